/*
 * Opens an item's externalUri attribute through CustomTabsManager. Before opening, it logs an
 * analytics event that tells regular pages apart from collection pages.
 */
package tv.accedo.via.navigation.action;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import tv.accedo.via.R;
import tv.accedo.via.model.Item;
import tv.accedo.via.util.AnalyticsManager;
import tv.accedo.via.util.CustomTabsManager;

/**
 * A concrete implementation of {@link NavigationAction} that takes care of {@link NavigationManager#navigate(Context, Item, Parcelable)} calls
 * with {@link Item#attributes} contains an entry with key equals to {@link ExternalUriAction#EXTERNAL_URI}.
 */
public class ExternalUriAction implements NavigationAction {

    private static String EXTERNAL_URI = "externalUri";

    @Override
    public boolean supports(Item item) {
        // Only the presence of the key counts, so an entry whose value is null or empty is still
        // accepted here.
        return item.getAttributes().containsKey(EXTERNAL_URI);
    }

    @Override
    public void navigate(Item item, Context context, Parcelable extras) {

        // extras must be a Bundle and context must be an Activity, since both are cast.
        boolean isRegularPage = ((Bundle) extras).getBoolean("isRegularPage");
        if (isRegularPage) {
            AnalyticsManager.INSTANCE.trackSelectContentEvent(context.getResources().getString(R.string.ga_regular_page_external_uri_item), item.getTitle());
        } else {
            AnalyticsManager.INSTANCE.trackSelectContentEvent(context.getResources().getString(R.string.ga_collection_page_external_uri_item), item.getTitle());
        }

        String uri = (String) item.getAttributes().get(EXTERNAL_URI);

        // Both calls go to the shared CustomTabsManager instance, which receives the uri through
        // addMayLaunchUri before it is opened.
        CustomTabsManager.getInstance().addMayLaunchUri(uri);
        CustomTabsManager.getInstance().openCustomTabsIntent((Activity) context, uri);
    }
}
