/*
 * Opens TextItemActivity for items whose navigation id matches the text-detail type, logging an
 * analytics event labeled by the "isRegularPage" flag and forwarding the original extras.
 */
package tv.accedo.via.navigation.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import tv.accedo.via.R;
import tv.accedo.via.activity.TextItemActivity;
import tv.accedo.via.model.Item;
import tv.accedo.via.util.AnalyticsManager;

public class TextNavigationAction implements NavigationAction {

	private static final String NAVIGATION_TYPE_ID = "via.navigation.text.detail";

	@Override
	public boolean supports(Item item) {
		// Calling equals on the constant makes a null navigation id simply unsupported.
		return NAVIGATION_TYPE_ID.equals(item.getNavigationId());
	}

	@Override
	public void navigate(Item item, Context context, Parcelable extras) {
		// A missing flag defaults to false, which selects the collection-page label.
		if (((Bundle) extras).getBoolean("isRegularPage")) {
			AnalyticsManager.INSTANCE.trackSelectContentEvent(context.getResources().getString(R.string.ga_regular_page_text_item), item.getTitle());
		} else {
			AnalyticsManager.INSTANCE.trackSelectContentEvent(context.getResources().getString(R.string.ga_collection_page_text_item), item.getTitle());
		}

		// The whole extras Parcelable is forwarded under EXTRAS along with the item.
		context.startActivity(new Intent(context, TextItemActivity.class)
			.putExtra(EXTRAS, extras)
			.putExtra("tv.accedo.via.intent.extra.Item", item));
	}

}
