/*
 * Looks views up by id for binding code and accepts a null root by returning null. The generic
 * result is an unchecked cast, so a wrong expected type fails with ClassCastException where the
 * caller assigns it, not here.
 */
package views;

import android.view.View;

/**
 * Finds the views of an inflated layout for the view-binding classes.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    /**
     * The view with the given id in the tree of rootView (rootView itself included), or null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public static View find(View rootView, int id) {
        return findChildViewById(rootView, id);
    }
}
