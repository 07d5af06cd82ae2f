package tv.accedo.via.fragment;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import tv.accedo.via.model.Page;

/**
 * Class that manages fragments in the application. This is a singleton instance. Contains an internal mapping of id strings (keys) to corresponding fragments,
 * pages and collection pages.
 */

public class FragmentManager {
    private static FragmentManager sFragmentManager;

    private final Map<String, Fragment> mFragments = new HashMap<>();
    private final Map<String, Page> mPages = new HashMap<>();
    private final Map<String, Page> mCollectionPages = new HashMap<>();

    /**
     * Returns the single instance of this class.
     * @return the single instance
     */
    public static synchronized FragmentManager getInstance() {
        if(sFragmentManager == null) {
            sFragmentManager = new FragmentManager();
        }
        return sFragmentManager;
    }

    /**
     * Returns a fragment with the given id string, null if no fragment exists.
     * @param fragmentId the id string of the fragment
     * @return the fragment with the corresponding id, or null if none exists
     */
    public Fragment getFragment(final String fragmentId) {
        if(mFragments.containsKey(fragmentId)) {
            return mFragments.get(fragmentId);
        } else {
            return null;
        }
    }

    /**
     * Adds a fragment with the given id string.
     * @param fragmentId the id string of the fragment
     * @param fragment the fragment
     */
    public void addFragment(final String fragmentId, final Fragment fragment) {
        if(mFragments.containsKey(fragmentId)) {
            return;
        }
        mFragments.put(fragmentId, fragment);
    }

    /**
     * Returns a page with the given id string, null if no page exists.
     * @param pageId the id string of the page
     * @return the page with the corresponding id, or null if none exists
     */
    public Page getPage(final String pageId) {
        if(mPages.containsKey(pageId)) {
            return mPages.get(pageId);
        }
        return null;
    }

    /**
     * Adds a page with the given id string.
     * @param pageId the id string of the page
     * @param page the page
     */
    public void addPage(final String pageId, final Page page) {
        if(mPages.containsKey(pageId)) {
            return;
        }
        mPages.put(pageId, page);
    }

    /**
     * Returns a collection page with the given id string, null if no page exists.
     * @param collectionsId the id string of the collection page
     * @return the page with the corresponding id, or null if none exists
     */
    public Page getCollectionPage(final String collectionsId) {
        if(mCollectionPages.containsKey(collectionsId)) {
            return mCollectionPages.get(collectionsId);
        }
        return null;
    }

    /**
     * Adds a collection page with the given id string.
     * @param collectionsId the id string of the collection page
     * @param page the collection page
     */
    public void addCollectionPage(final String collectionsId, final Page page) {
        if(mCollectionPages.containsKey(collectionsId)) {
            return;
        }
        mCollectionPages.put(collectionsId, page);
    }

    /**
     * Only used within the class to ensure that only one instance exists.
     */
    private FragmentManager() {
    }
}
