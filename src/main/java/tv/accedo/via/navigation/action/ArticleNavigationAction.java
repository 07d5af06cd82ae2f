/*
 * Opens ArticleActivity for items whose navigation id equals the article detail id. Before
 * opening, it logs an analytics selection event that tells regular pages apart from collection
 * pages.
 */
package tv.accedo.via.navigation.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import tv.accedo.via.R;
import tv.accedo.via.activity.ArticleActivity;
import tv.accedo.via.model.Item;
import tv.accedo.via.util.AnalyticsManager;

/**
 * A concrete implementation of {@link NavigationAction} that takes care of {@link NavigationManager#navigate(Context, Item, Parcelable)} calls
 * with {@link Item#navigationId} value is {@link ArticleNavigationAction#NAVIGATION_TYPE_ID}.
 */

public class ArticleNavigationAction implements NavigationAction {

    private static final String NAVIGATION_TYPE_ID = "via.navigation.article.detail";

    @Override
    public boolean supports(Item item) {
        return NAVIGATION_TYPE_ID.equals(item.getNavigationId());
    }

    @Override
    public void navigate(Item item, Context context, Parcelable extras) {

        // extras must be a Bundle. A missing isRegularPage flag reads as false, so the
        // collection-page event is logged.
        boolean isRegularPage = ((Bundle) extras).getBoolean("isRegularPage");
        if (isRegularPage) {
            AnalyticsManager.INSTANCE.trackSelectContentEvent(context.getResources().getString(R.string.ga_regular_page_article_item), item.getTitle());
        } else {
            AnalyticsManager.INSTANCE.trackSelectContentEvent(context.getResources().getString(R.string.ga_collection_page_article_item), item.getTitle());
        }

        // Forwards the caller's extras bundle unchanged along with the item, so the article screen
        // receives the same isRegularPage flag.
        context.startActivity(new Intent(context, ArticleActivity.class)
                .putExtra("extras", extras)
                .putExtra("tv.accedo.via.intent.extra.Item", item)
        );
    }
}
