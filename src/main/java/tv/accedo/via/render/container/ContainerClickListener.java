/*
 * Attaches click handlers to item views. Each handler opens an item through a NavigationManager,
 * with one variant for regular pages and one for related-content shelves. Both variants share the
 * static sLastClickTime, so a click on any registered view is dropped if it comes less than one
 * second after the last accepted click on any other. The related variant also reports an analytics
 * event and notifies its callback before it navigates.
 */
package tv.accedo.via.render.container;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import tv.accedo.via.R;
import tv.accedo.via.activity.related.RelatedShelfAdapter;
import tv.accedo.via.model.Item;
import tv.accedo.via.navigation.NavigationManager;
import tv.accedo.via.util.AnalyticsManager;

/**
 * Responsible for creating separate on-click routines for containers
 */
public final class ContainerClickListener {

    /**
     * Bundle key that registerNavigationClickListeners uses to pass isRegularPage into the
     * navigation call; registerRelatedClickListener never sets it.
     */
    public static final String IS_REGULAR_PAGE = "isRegularPage";

    /**
     * Elapsed-realtime timestamp in milliseconds of the last accepted click, shared by every
     * listener built here; the starting value of 0 lets the first click through.
     */
    private static long sLastClickTime = 0;

    private ContainerClickListener() {
        //Suppress default constructor for non instantiability
    }

    /**
     * Sets a listener on v that navigates to item with extras holding isRegularPage; it does
     * nothing when v is null and replaces any listener v already had.
     */
    public static void registerNavigationClickListeners(final NavigationManager navigationManager,
                                                        final Context context,
                                                        View v,
                                                        final Item item,
                                                        final ViewGroup parent,
                                                        final boolean isRegularPage) {
        if (null == v) {
            return;
        }

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce check: after a click accepted at 5000 ms, a click at 5800 ms (gap 800)
                // is ignored, while one at 6000 ms (gap 1000, not below 1000) goes through and
                // becomes the new timestamp.
                if (SystemClock.elapsedRealtime() - sLastClickTime < 1000) {
                    return;
                }
                sLastClickTime = SystemClock.elapsedRealtime();

                Bundle extras = new Bundle();
                extras.putBoolean(IS_REGULAR_PAGE, isRegularPage);

                navigationManager.navigate(context, item, extras);
            }
        });
    }

    /**
     * Works like registerNavigationClickListeners, but an accepted click first logs a
     * select-content event with the item title and calls relatedItemClick, then navigates with an
     * empty bundle.
     */
    public static void registerRelatedClickListener(final NavigationManager navigationManager,
                                                    final Context context,
                                                    View v,
                                                    final Item item,
                                                    final ViewGroup parent,
                                                    final RelatedShelfAdapter.RelatedItemClick relatedItemClick) {
        if (null == v) {
            return;
        }
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - sLastClickTime < 1000) {
                    return;
                }
                sLastClickTime = SystemClock.elapsedRealtime();

                AnalyticsManager.INSTANCE.trackSelectContentEvent( context.getResources().
                        getString(R.string.ga_video_details_related_content), item.getTitle());
                relatedItemClick.onRelatedItemClick();

                Bundle extras = new Bundle();
                navigationManager.navigate(context, item, extras);
            }
        });
    }

}
