/*
 * Starts video playback for clip items. navigate debounces repeated taps, logs an analytics event,
 * rejects items without an assetId, and then hands the item and this action to
 * PlaybackEntitlementsLifecycleManager for geo-restriction and entitlement checks. playClip, an
 * override from ClipNavigationActionBase, checks connectivity and launches VideoPlayerActivity
 * with the ads flag and one chosen subtitle. The subtitle list is stored during navigate and read
 * later, when playClip builds the intent.
 */
package tv.accedo.via.navigation.action;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.List;

import tv.accedo.via.R;
import tv.accedo.via.activity.VideoPlayerActivity;
import tv.accedo.via.model.Item;
import tv.accedo.via.model.Subtitle;
import tv.accedo.via.repository.RepositoryHolder;
import tv.accedo.via.util.AnalyticsManager;
import tv.accedo.via.util.DialogUtil;
import tv.accedo.via.util.ExtensionUtil;
import tv.accedo.via.util.SingleLiveEvent;
import tv.accedo.via.util.playback.PlaybackEntitlementsLifecycleManager;

/**
 * A concrete implementation of {@link NavigationAction} that takes care of {@link NavigationManager#navigate(Context, Item, Parcelable)} calls
 * with {@link Item#navigationId} value is {@link #getNAVIGATION_TYPE_ID()}.
 */
public class ClipNavigationAction extends ClipNavigationActionBase {

    /**
     * The subtitles of the item being navigated to; while empty, no subtitle is passed to the player.
     */
    private List<Subtitle> mSubtitles;

    public ClipNavigationAction(RepositoryHolder repositoryHolder) {
        super(repositoryHolder);
    }

    @Override
    public void navigate(Item item, Context context, Parcelable extras) {

        // Context, item and subtitles are stored before the debounce check, so even an ignored tap
        // replaces them.
        mContext = context;
        mItem = item;
        mSubtitles = item.getSubtitlesList();

        // Taps within 2000 ms of the last accepted tap are dropped. For example, if a tap was
        // accepted at 10000 ms, a tap at 11500 ms (1500 ms later) returns here, while one at 12100
        // ms proceeds.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000L) return;
        mLastClickTime = SystemClock.elapsedRealtime();

        boolean isRegularPage = ((Bundle) extras).getBoolean("isRegularPage");
        if (isRegularPage) {
            AnalyticsManager.INSTANCE.trackSelectContentEvent(context.getResources().getString(R.string.ga_regular_page_clip_item), item.getTitle());
        } else {
            AnalyticsManager.INSTANCE.trackSelectContentEvent(context.getResources().getString(R.string.ga_collection_page_clip_item), item.getTitle());
        }

        // An item without a non-empty assetId attribute is routed to the error path instead of the
        // entitlement check.
        if(TextUtils.isEmpty((String) item.getAttributes().get("assetId"))) {
            onInvalidAssetError(context, item);
            return;
        }

        PlaybackEntitlementsLifecycleManager.geoRestrictionAndPrePlayEntitlementsCheck(
                item, this, new SingleLiveEvent<>());

    }

    @Override
    protected void playClip(Context context, Item item, boolean shouldPlayAds) {
        if (!ExtensionUtil.isOnline(context)) {
            //We do not want to show the programmes when no internet connection is available
            DialogUtil.showOfflineDialog(context, false);
            return;
        }

        context.startActivity(
                new Intent(context, VideoPlayerActivity.class)
                        .putExtra("tv.accedo.via.intent.extra.Item", item)
                        .putExtra("shouldPlayAds", shouldPlayAds)
                        .putExtra("Subtitles", getSubtitleForPlayback(context))
        );
    }

    /**
     * Picks the subtitle in three steps: first the one whose source language matches the saved
     * captioning_locale, ignoring case; otherwise the first marked as default; otherwise null. For
     * example, with locale "de" and subtitles French (default) and English, nothing matches and
     * French is returned.
     */
    private Subtitle getSubtitleForPlayback(Context context) {
        if (mSubtitles != null && !mSubtitles.isEmpty()) {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String captioningLocale = prefs.getString("captioning_locale", "");
            for (Subtitle subtitle : mSubtitles) {
                if (captioningLocale.equalsIgnoreCase(subtitle.getSourceLanguage())) {
                    return subtitle;
                }
            }

            for (Subtitle subtitle : mSubtitles) {
                if (subtitle.isDefaultSubtitle()) return subtitle;
            }
        }
        return null;
    }

    @Override
    public String getNAVIGATION_TYPE_ID() {
        return "via.navigation.clip.player";
    }
}
