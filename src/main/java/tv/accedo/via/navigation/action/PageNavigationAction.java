/*
 * Opens PageActivity for the page id stored in an item's "pageId" attribute, after logging an
 * analytics event whose label depends on the "isRegularPage" flag in the extras. navigateTo opens
 * the same activity for a caller-supplied id and logs no event.
 */
package tv.accedo.via.navigation.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import tv.accedo.via.R;
import tv.accedo.via.activity.PageActivity;
import tv.accedo.via.model.Item;
import tv.accedo.via.util.AnalyticsManager;

public class PageNavigationAction implements NavigationAction {

	/**
	 * Extra key PageActivity reads its page id from; InternalUriAction also uses it for the start
	 * page.
	 */
	public static final String PAGE_ID_INTENT_KEY = "PAGE_ACTIVITY.PAGE_ID";
	public static final String PAGE_SHOULD_HIDE_NAVIGATIONS = "PAGE_ACTIVITY.HIDE_NAV";

	private static final String PAGE_ID = "pageId";

	@Override
	public boolean supports(Item item) {
		return item.getAttributes().containsKey(PAGE_ID);
	}

	@Override
	public void navigate(Item item, Context context, Parcelable extras) {
		// extras must be a Bundle, or the cast throws ClassCastException. A missing flag reads as
		// false, so the collection-page label is used.
		if (((Bundle) extras).getBoolean("isRegularPage")) {
			AnalyticsManager.INSTANCE.trackSelectContentEvent(context.getResources().getString(R.string.ga_regular_page_navigation_item), item.getTitle());
		} else {
			AnalyticsManager.INSTANCE.trackSelectContentEvent(context.getResources().getString(R.string.ga_collection_page_navigation_item), item.getTitle());
		}
		startPage(item, context);
	}

	public void navigateTo(String pageId, Context context) {
		Intent intent = new Intent(context, PageActivity.class);
		intent.putExtra(PAGE_ID_INTENT_KEY, pageId);
		context.startActivity(intent);
	}

	private void startPage(Item item, Context context) {
		// The id may be null if the attribute maps to null; it is passed along unchecked.
		String pageId = item.getAttributes().get(PAGE_ID);
		Intent intent = new Intent(context, PageActivity.class);
		intent.putExtra(PAGE_ID_INTENT_KEY, pageId);
		context.startActivity(intent);
	}
}
