/*
 * Starts playback of a playlist item. navigate records the context and item, drops repeated
 * clicks, and logs analytics. It then either reports an invalid asset or hands off to
 * PlaybackEntitlementsLifecycleManager.prePlayDeviceCheck. playClip is the override that finally
 * opens VideoPlayerActivity once the base class flow calls it.
 */
package tv.accedo.via.navigation.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import tv.accedo.via.R;
import tv.accedo.via.activity.VideoPlayerActivity;
import tv.accedo.via.model.Item;
import tv.accedo.via.repository.RepositoryHolder;
import tv.accedo.via.util.AnalyticsManager;
import tv.accedo.via.util.DialogUtil;
import tv.accedo.via.util.ExtensionUtil;
import tv.accedo.via.util.playback.PlaybackEntitlementsLifecycleManager;

public class PlayListNavigationAction extends ClipNavigationActionBase {

	public PlayListNavigationAction(RepositoryHolder repositoryHolder) {
		super(repositoryHolder);
	}

	@Override
	public String getNAVIGATION_TYPE_ID() {
		return "via.navigation.playlist.player";
	}

	@Override
	public void navigate(Item item, Context context, Parcelable extras) {
		// These are stored before the debounce check, so even an ignored click replaces the
		// remembered context and item.
		mContext = context;
		mItem = item;

		//ignore clicks within 2 seconds of the last one
		if ((SystemClock.elapsedRealtime() - mLastClickTime) < 2000) {
			return;
		}
		// The timestamp advances only on accepted clicks. With clicks at 0 ms, 1500 ms and 2500
		// ms, the second is ignored and the third is accepted, because 2500 - 0 is at least 2000.
		mLastClickTime = SystemClock.elapsedRealtime();


		// extras must be a Bundle; a missing flag counts as a collection page.
		if (((Bundle) extras).getBoolean("isRegularPage")) {
			AnalyticsManager.INSTANCE.trackSelectContentEvent(context.getResources().getString(R.string.ga_regular_page_clip_playlist_item), mItem.getTitle());
		} else {
			AnalyticsManager.INSTANCE.trackSelectContentEvent(context.getResources().getString(R.string.ga_collection_page_clip_playlist_item), mItem.getTitle());
		}

		String playListId = (String) item.getAttributes().get("playlistId");

		if (TextUtils.isEmpty(playListId)) {     // if playlist id is unavailable
			// When the id is empty, the device check is skipped and playback never starts.
			onInvalidAssetError(context, item);
		} else {
			//Device check - if device is blocked for playback
			PlaybackEntitlementsLifecycleManager.prePlayDeviceCheck(mContext, item);
		}
	}

	@Override
	protected void playClip(Context context, Item item, boolean rentSVODClip) {
		// Connectivity is checked at launch time, so a device that goes offline after the
		// entitlement checks gets the offline dialog instead.
		if (!ExtensionUtil.isOnline(context)) {
			DialogUtil.showOfflineDialog(context, false);
		} else {
			// The rentSVODClip argument is what the player receives as "shouldPlayAds".
			context.startActivity(new Intent(context, VideoPlayerActivity.class)
				.putExtra("tv.accedo.via.intent.extra.Item", item)
				.putExtra("shouldPlayAds", rentSVODClip));
		}
	}

}
