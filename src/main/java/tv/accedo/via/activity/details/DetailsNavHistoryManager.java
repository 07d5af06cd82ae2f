/*
 * Keeps one process-wide, insertion-ordered record of details-page items keyed by id, so back
 * navigation can return to earlier items. Re-adding an id moves it to the end, getItem reads and
 * drops an entry, and getLastItem peeks at the newest one without removing it.
 */
package tv.accedo.via.activity.details;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.accedo.via.model.Item;

public class DetailsNavHistoryManager {

    /**
     * Static instance of this class
     */
    private static DetailsNavHistoryManager sDetailsNavHistoryManager;

    /**
     * Holds the navigation history items, keyed by item id, in insertion order
     */
    private final LinkedHashMap<String, Item> mItems = new LinkedHashMap<>();

    public static synchronized DetailsNavHistoryManager getInstance() {
        if (sDetailsNavHistoryManager == null) {
            sDetailsNavHistoryManager = new DetailsNavHistoryManager();
        }
        return sDetailsNavHistoryManager;
    }

    public Item getItem(String key) {
        Item item = null;
         if(mItems.containsKey(key)){
            item = mItems.get(key);
            // Reading pops the entry, so the same id is returned only once; a missing key returns
            // null and leaves the map untouched.
            removeItem(key);
        }
        return item;
    }

    public Item getLastItem() {
        if(mItems.isEmpty()){
            return null;
        }
        // LinkedHashMap values iterate in insertion order, so the last list element is the most
        // recently added item.
        final List<Item> itemList = new ArrayList<>(mItems.values());
        return itemList.get(mItems.size()-1);
    }

    public void removeItem(String key){
        if(mItems.isEmpty()){
            return;
        }
        Iterator iterator = mItems.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry pair = (Map.Entry) iterator.next();
            String itemId = (String) pair.getKey();
            if (itemId.equals(key)) {
                iterator.remove();
            }
        }
    }

    public void addItem(Item item){
        if(mItems.containsKey(item.getId())){
            // Removing first makes the later put append the item at the end; a plain put on an
            // existing key would keep its old position in the LinkedHashMap.
            removeItem(item.getId());
        }
        mItems.put(item.getId(), item);
    }

    /*
         * Action for the back press to navigate from details page
         */
    public static final String ACTION_BACK_HISTORY =
            "DetailsNavHistoryManager.PRESS_BACK";

    public boolean isBackStackAvailable(){
        return !mItems.isEmpty();
    }

    /**
     * Private constructor making this a singleton class
     */
    private DetailsNavHistoryManager() {
    }
}
