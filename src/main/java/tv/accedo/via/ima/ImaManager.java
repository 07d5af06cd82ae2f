package tv.accedo.via.ima;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.brightcove.ima.GoogleIMAComponent;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.mediacontroller.BrightcoveMediaController;
import com.brightcove.player.mediacontroller.BrightcoveSeekBar;
import com.brightcove.player.view.BaseVideoView;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import java.util.ArrayList;
import java.util.List;

import tv.accedo.via.R;
import tv.accedo.via.configuration.translation.Translations;

/**
 * Static holder for the IMA setup of one player; its component, listener and ad counters are
 * shared globally, so a second setupIma call replaces them.
 */
public final class ImaManager {
    private static GoogleIMAComponent mGoogleIMAComponent;

    private static OnAdListener mOnAdListener;

    public static boolean hasPostRollAds;
    public static int adsBreaks;

    private ImaManager() {
    }

    public static void setupIma(BaseVideoView videoView, String adRulesUrl, OnAdListener onAdListener) {
        // The listener is kept statically and read from inside the ad event callback.
        mOnAdListener = onAdListener;
        videoView.setClickable(false);
        videoView.setFocusableInTouchMode(false);

        // Instantiate and establish the video controller which renders
        // the cue points on the progress bar.
        BrightcoveMediaController mc = new BrightcoveMediaController(videoView);
        videoView.setMediaController(mc);

        // Set up a listener for initializing AdsPlugin objects.
        mc.addListener("adsManagerLoaded", new AdsManagerLoadedEventListener(mc));

        // Set up a listener for notifying the AdsPlugin to request ads.
        final ImaSdkFactory sdkFactory = ImaSdkFactory.getInstance();
        ImaSdkSettings imaSdkSettings = sdkFactory.createImaSdkSettings();
        // Passes a two-letter language code to the IMA SDK.
        imaSdkSettings.setLanguage(getUserLocale(videoView.getContext()));


        EventEmitter eventEmitter = videoView.getEventEmitter();
        mGoogleIMAComponent = new GoogleIMAComponent(videoView, eventEmitter, true, imaSdkSettings);

        AdsRequestForVideoEventListener adsRequestForVideoEventListener = new AdsRequestForVideoEventListener(sdkFactory, mGoogleIMAComponent, videoView, adRulesUrl, eventEmitter);
        eventEmitter.on("adsRequestForVideo", adsRequestForVideoEventListener);
    }

    /**
     * Returns the language stored in the settings by the user if present, otherwise the first
     * language from the translations (or "en" when that one is malformed).
     * Without translation languages, the stored language or "en" is used.
     */
    private static String getUserLocale(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        if (Translations.getLanguageValues().length > 0) {
            try {
                // The stored setting wins; the first translation language is cut to its first two
                // characters, and a value shorter than two characters falls back to "en".
                return sharedPreferences.getString(context.getString(R.string.key_language), Translations.getLanguageValues()[0].subSequence(0, 2).toString()); // returns language 2 char ISO code
            } catch (StringIndexOutOfBoundsException e) {
                //this means the Locale specified is malformed
                return "en";
            }
        } else {
            // A stored value shorter than two characters makes substring throw here, as this
            // branch has no catch.
            return sharedPreferences.getString(context.getString(R.string.key_language), "en").substring(0, 2);
        }
    }

    /**
     * Event listener class that registers the ad event listener once the ads manager
     * has been loaded and marks the ad cue points on the seek bar.
     */
    private static class AdsManagerLoadedEventListener implements EventListener {
        private BrightcoveMediaController mMediaController;

        /**
         * AdEvent listener for determining when ads start and complete.
         */
        private AdEvent.AdEventListener adEventListener = new AdEvent.AdEventListener() {
            public void onAdEvent(AdEvent adEvent) {
                // The control bar is hidden when an ad starts and is not shown again here on
                // completion.
                if (adEvent.getType().equals(AdEvent.AdEventType.STARTED)) {
                    mMediaController.getBrightcoveControlBar().setVisibility(View.GONE);
                    if (mOnAdListener != null) {
                        mOnAdListener.onAdStarted(mGoogleIMAComponent);
                    }
                } else if (adEvent.getType().equals(AdEvent.AdEventType.COMPLETED)) {
                    if (mOnAdListener != null) {
                        mOnAdListener.onAdCompleted(mGoogleIMAComponent);
                    }
                }
            }
        };

        public AdsManagerLoadedEventListener(BrightcoveMediaController brightcoveMediaController) {
            this.mMediaController = brightcoveMediaController;

        }

        /**
         * This is the "main" method of this listener. Once the plugin and SDK
         * have loaded, the plugin publishes an event indicating that an
         * AdsManager is available.
         */
        @Override
        public void processEvent(Event event) {
            // The cue point list holds times in seconds: positive values are mid-rolls, zero is a
            // pre-roll and negative marks a post-roll.
            AdsManager adsManager = (AdsManager) event.properties.get("adsManager");
            adsManager.addAdEventListener(adEventListener);

            List<Float> adCuePoints = adsManager.getAdCuePoints();
            BrightcoveSeekBar brightcoveSeekBar = mMediaController.getBrightcoveSeekBar();
            // adsBreaks counts every cue point, including pre- and post-rolls.
            adsBreaks = adsManager.getAdCuePoints().size();
            for (Float adCuePoint : adCuePoints) {
                if (adCuePoint > 0) {
                    // A cue at 30.5 seconds becomes a marker at 30500 ms; pre-rolls at zero get no
                    // marker.
                    brightcoveSeekBar.addMarker((int) (adCuePoint * 1000)); // convert second to millisec
                } else if (adCuePoint < 0) {
                    // This flag stays true once set, since nothing here resets it between videos.
                    hasPostRollAds = true;
                }
            }
        }
    }

    /**
     * Listener for adsRequestForVideo that builds the ads request for the ad rules URL
     * and hands it back to the IMA plugin.
     */
     private static class AdsRequestForVideoEventListener implements EventListener {
        private GoogleIMAComponent mGoogleIMAComponent;
        private ImaSdkFactory mSdkFactory;
        private String mAdRulesUrl;
        private BaseVideoView mVideoView;
        private EventEmitter mEventEmitter;

        public AdsRequestForVideoEventListener(ImaSdkFactory sdkFactory, GoogleIMAComponent googleIMAComponent, BaseVideoView videoView, String adTagUrl, EventEmitter eventEmitter) {
            this.mSdkFactory = sdkFactory;
            this.mGoogleIMAComponent = googleIMAComponent;
            this.mVideoView = videoView;
            this.mAdRulesUrl = adTagUrl;
            this.mEventEmitter = eventEmitter;
        }

        public void processEvent(Event event) {
            AdDisplayContainer adDisplayContainer = mSdkFactory.createAdDisplayContainer();
            adDisplayContainer.setPlayer(mGoogleIMAComponent.getVideoAdPlayer());
            adDisplayContainer.setAdContainer(mVideoView);

            AdsRequest adsRequest = mSdkFactory.createAdsRequest();
            adsRequest.setAdTagUrl(mAdRulesUrl);
            adsRequest.setAdDisplayContainer(adDisplayContainer);

            List<AdsRequest> adsRequests = new ArrayList<>(1);
            adsRequests.add(adsRequest);
            // The plugin reads the request list from the event under "adsRequests", and respond
            // hands the event back so it can continue.
            event.properties.put("adsRequests", adsRequests);
            mEventEmitter.respond(event);
        }
    }

    public interface OnAdListener {
        void onAdStarted(GoogleIMAComponent googleIMAComponent);

        void onAdCompleted(GoogleIMAComponent googleIMAComponent);
    }
}
