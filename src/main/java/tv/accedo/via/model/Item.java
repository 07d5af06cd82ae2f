/*
 * Describes one content entry with an id, title, type, navigation target, geo-block flag, country
 * code, string attributes, subtitles and a package list. The full constructor copies the given
 * attributes and subtitles into the item's own collections. It then builds the package list from a
 * JSON array stored under the "packages" attribute. getFavoriteItemFromCollection turns a Page
 * into a navigation item. writeToParcel and the Parcel constructor must keep the same field order.
 */
package tv.accedo.via.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class Item implements Parcelable {

    private final String mId;
    private final String mTitle;
    private final String mTypeId;
    private final String mNavigationId;
    private final boolean mIsGeoBlocked;
    private final String mCountryCode;
    /**
     * These collections are created here and filled by copying, so later changes to the caller's
     * map or list do not reach the item.
     */
    private final Map<String, String> mAttributes = new HashMap<>();
    private final List<Subtitle> mSubtitlesList = new ArrayList<>();
    /**
     * Not final because the full constructor replaces it with the list derived from the
     * attributes.
     */
    private List<String> mPackages = new ArrayList<>();

    /**
     * The read order must match writeToParcel: four strings, the attribute count and pairs, the
     * geo byte, the country code, subtitles and packages.
     */
    private Item(Parcel in) {
        mId = in.readString();
        mTitle = in.readString();
        mTypeId = in.readString();
        mNavigationId = in.readString();

        // Attributes Map
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            mAttributes.put(in.readString(), in.readString());
        }

        // Any non-zero byte means geo-blocked; writeToParcel writes 1 or 0.
        mIsGeoBlocked = in.readByte() != 0;

        mCountryCode = in.readString();
        in.readList(mSubtitlesList, Subtitle.class.getClassLoader());
        in.readList(mPackages,ClassLoader.getSystemClassLoader());

    }

    /**
     * The argument order here is id, typeId, title, unlike the full constructor. Attributes,
     * subtitles and packages stay empty, and the navigation id and country code are empty strings.
     */
    public Item(String id, String typeId, String title){
    	mId = id;
    	mTitle = title;
    	mTypeId = typeId;
    	mNavigationId = "";
    	mIsGeoBlocked = false;
    	mCountryCode = "";
    }
    
    public Item(
            String id,
            String title,
            String typeId,
            String navId,
            Map<String, String> attributes,
            boolean isGeoBlocked,
            String countryCode,
            List<Subtitle> subtitleList) {
        mId = id;
        mTitle = title;
        mTypeId = typeId;
        mNavigationId = navId;
        // The attributes map and subtitle list must not be null, because copying them from null
        // throws a NullPointerException.
        mAttributes.putAll(attributes);
        mIsGeoBlocked = isGeoBlocked;
        mCountryCode = countryCode;
        mSubtitlesList.addAll(subtitleList);
        // Packages are derived from the copied attributes, so they reflect the map as it was at
        // construction.
        mPackages = extractPackages(mAttributes);
    }

    public static Item getFavoriteItemFromCollection(Page page) {

        // Copying the page's attributes keeps the page's own map unchanged; the page must have a
        // non-null attribute map.
        Map<String, String> attributes = new HashMap<>(page.getAttributes());
        String id = page.getId();
        attributes.put("pageAlias", page.getTitle());
        attributes.put("pageId", page.getId());
        // When the page has an "image" attribute, the same value is also stored as
        // "image-background".
        if(attributes.get("image") != null) {
            attributes.put("image-background", attributes.get("image"));
        }

        // The page id serves as both the item id and the navigation id, and the item is never
        // geo-blocked.
        return new Item(id, page.getTitle(), "go-item-navigation", id, attributes, false, "", new ArrayList<Subtitle>());
    }

    public String getId() {
        return mId;
    }
    public String getTitle() {
        return mTitle;
    }
    public String getTypeId() {
        return mTypeId;
    }
    public String getNavigationId() { return this.mNavigationId; }
    public boolean getIsGeoBlocked() { return mIsGeoBlocked; }
    public String getCountryCode() { return mCountryCode; }
    /**
     * Returns the item's own map, so a caller's changes affect this item and what it later writes
     * to a parcel.
     */
    public Map<String, String> getAttributes() {
        return mAttributes;
    }
    public List<Subtitle> getSubtitlesList() {
        return mSubtitlesList;
    }
    public List<String> getPackagesList() {return mPackages;}

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeString(mTypeId);
        dest.writeString(mNavigationId);

        // Attributes Map
        dest.writeInt(mAttributes.size());
        for (Map.Entry<String, String> entry : mAttributes.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }

        // Written as 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte((byte) (mIsGeoBlocked ? 1 : 0));
        dest.writeString(mCountryCode);
        dest.writeList(mSubtitlesList);
        dest.writeList(mPackages);
    }


    // Reads the JSON array stored under the "packages" attribute
    private List<String> extractPackages(Map<String, String> attributes){
        List<String> packages = new ArrayList<>();
        // Map keys are unique, so at most one entry matches "packages"; a map without that key
        // yields an empty list.
        for (Map.Entry<String, String> entry : attributes.entrySet())
        {
            if(entry.getKey().equals("packages")){
                try {
                    // Each element becomes a string via toString. For example, ["gold",5] gives
                    // "gold" and "5".
                    JSONArray tags = new JSONArray(entry.getValue());
                    for (int i = 0; i < tags.length(); i++) {
                        packages.add(tags.get(i).toString());
                    }
                }catch (Exception e){
                    Log.e("Offers", e.getMessage());
                }
            }
        }
        return packages;
    }
}
