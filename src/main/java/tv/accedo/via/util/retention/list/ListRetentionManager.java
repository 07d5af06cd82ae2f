/*
 * Keeps list scroll state in static memory for the life of the process. It holds a per-position
 * StateModel map that callers install through updateCache, and a per-page scroll position map
 * keyed by page id. Nothing is persisted, and reads made before any write come back as zeros.
 */
package tv.accedo.via.util.retention.list;

import java.util.HashMap;
import java.util.Map;

public class ListRetentionManager {

    /**
     * Null until updateCache installs a map. The caller's map object itself is held, so writes
     * made through updateState also show up in it.
     */
    private static Map<Integer, StateModel> sStateCache;

    private static Map<String, Integer> sScrollPositions = new HashMap<>();

    private ListRetentionManager() { };

    public static void updateCache(Map<Integer, StateModel> cacheState) {
        sStateCache = cacheState;
    }

    public static Map<Integer, StateModel> getCache() {
        return sStateCache;
    }

    public static void updateState(int position, StateModel stateModel) {
        // While no cache has been installed, writes are dropped silently.
        if (sStateCache != null) {
            sStateCache.put(position, stateModel);
        }
    }

    public static StateModel getState(int position) {
        StateModel stateModel = null;
        if (sStateCache != null) {
            stateModel = sStateCache.get(position);
        }
        // A position that is missing, or asked for while no cache exists, yields a fresh all-zero
        // StateModel, so callers never receive null.
        if (stateModel == null){
            stateModel = new StateModel(0, 0, 0, 0);
        }
        return stateModel;
    }

    public static class StateModel {
        private int mScrollOffset, mPositionOffset, mFirstIndex, mLastIndex;

        /**
         * The Y offset is stored as the scroll offset and the X offset as the position offset.
         */
        public StateModel(int scrollYOffset, int scrollXOffset, int firstIndex, int lastIndex) {
            mScrollOffset = scrollYOffset;
            mPositionOffset = scrollXOffset;
            mFirstIndex = firstIndex;
            mLastIndex = lastIndex;
        }

        public int getScrollOffset() {
            return mScrollOffset;
        }

        public int getPositionOffset() {
            return mPositionOffset;
        }

        public int getFirstIndex() {
            return mFirstIndex;
        }

        public int getLastIndex() {
            return mLastIndex;
        }

        @Override public String toString() {
            return mScrollOffset + ", " + mPositionOffset + ", " + mFirstIndex + ", " + mLastIndex;
        }
    }

    public static void setPageScrollPosition(String pageId, int position) {
        sScrollPositions.put(pageId, position);
    }

    public static int getPageScrollPosition(String pageId) {
        // Checked first so an unknown page returns 0 instead of unboxing a null Integer.
        if (!sScrollPositions.containsKey(pageId)) {
            return 0;
        }
        return sScrollPositions.get(pageId);
    }
}
