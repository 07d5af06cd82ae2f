/*
 * Opens VideoDetailsActivity for items whose navigation id matches the video-detail type, logging
 * an analytics event labeled by the "isRegularPage" flag and forwarding the original extras and
 * the item.
 */
package tv.accedo.via.navigation.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import tv.accedo.via.R;
import tv.accedo.via.activity.VideoDetailsActivity;
import tv.accedo.via.model.Item;
import tv.accedo.via.util.AnalyticsManager;

public class VideoNavigationAction implements NavigationAction {

	private static final String NAVIGATION_TYPE_ID = "via.navigation.video.detail";

	@Override
	public boolean supports(Item item) {
		// Calling equals on the constant makes a null navigation id simply unsupported.
		return NAVIGATION_TYPE_ID.equals(item.getNavigationId());
	}

	@Override
	public void navigate(Item item, Context context, Parcelable extras) {
		// Unlike the text action, a missing flag defaults to true, so the regular-page label is
		// used.
		if (((Bundle) extras).getBoolean("isRegularPage", true)) {
			AnalyticsManager.INSTANCE.trackSelectContentEvent(context.getResources().getString(R.string.ga_regular_page_video_item), item.getTitle());
		} else {
			AnalyticsManager.INSTANCE.trackSelectContentEvent(context.getResources().getString(R.string.ga_collection_page_video_item), item.getTitle());
		}

		context.startActivity(new Intent(context, VideoDetailsActivity.class)
			.putExtra(EXTRAS, extras)
			.putExtra("tv.accedo.via.intent.extra.Item", item));
	}

}
