package tv.accedo.one.core.plugins.interfaces;

import android.content.Context;

import kotlin.coroutines.Continuation;

import java.util.Map;

import app.ads.PlayerControls;

/**
 * Extension for a VideoAds plugin.
 */
public interface AdsExtension {
    /**
     * Creates the extension for a context and key.
     */
    interface Factory {
        AdsExtension create(Context context, String key);
    }

    /**
     * Attaches the extension to the player, its controls and the ads plugin.
     */
    void attach(VideoPlayer videoPlayerPlugin, PlayerControls playerControls, VideoAds adsPlugin);

    /**
     * Builds the key and value parameters for the ad request from the media metadata, as a
     * suspending call that completes through the continuation.
     */
    Object buildAdParams(VideoAds.MediaMetadata metadata, Continuation<? super Map<String, String>> continuation);

    boolean isOverlayShowing();
}
