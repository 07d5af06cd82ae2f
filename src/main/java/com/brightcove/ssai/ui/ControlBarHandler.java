package com.brightcove.ssai.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Emits;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.mediacontroller.MediaControllerConfig;
import com.brightcove.player.mediacontroller.MediaControllerKeyDispatcher;
import com.brightcove.player.util.StringUtil;
import com.brightcove.ssai.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Configures ui elements that relate to the control bar.
 * <p>
 * This component emits the following events:
 * <ul>
 * <li><code>setMediaControllerConfig</code></li>
 * <li><code>restoreDefaultMediaController</code></li>
 * </ul>
 * <p>
 * This component listens for the following events:<br>
 * <ul>
 * </ul>
 */
@Emits(events = {
        "setMediaControllerConfig",
        "restoreDefaultMediaController"
})
@ListensFor(events = {})
class ControlBarHandler extends AbstractComponent implements AdOverlayConfigListener {

    private AdOverlayConfig mAdOverlayConfig = new AdOverlayConfig.Builder().build();

    private MediaControllerKeyDispatcher mMediaControllerKeyDispatcher;

    // Text view which displays the number of ads in a pod
    private TextView mTextAdNumberCountdown;

    // Text view which displays the remaining amount of the currently playing ad
    private TextView mTextAdDurationCountdown;

    ControlBarHandler(MediaControllerKeyDispatcher mediaControllerKeyDispatcher, EventEmitter eventEmitter) {
        super(eventEmitter, ControlBarHandler.class);
        mMediaControllerKeyDispatcher = mediaControllerKeyDispatcher;
    }

    void onControlBarChange(final boolean isAdPlaying, final long duration, final long playheadPosition) {
        // Casting to int overflows for positions or durations beyond about 24.8 days in
        // milliseconds; normal ad and content times fit.
        final MediaControllerConfig mediaControllerConfig = createMediaControllerConfig(isAdPlaying,
                (int) duration, (int) playheadPosition);
        final Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("mediaControllerConfig", mediaControllerConfig);

        // While an ad plays the ad layout config is pushed; otherwise the default controller is
        // restored, and the config built without an ad layout is still sent.
        if (isAdPlaying) {
            eventEmitter.emit("setMediaControllerConfig", properties);
        } else {
            eventEmitter.emit("restoreDefaultMediaController", properties);
        }
    }

    private MediaControllerConfig createMediaControllerConfig(final boolean isAdPlaying, final int duration,
            final int playheadPosition) {

        final MediaControllerConfig.Builder builder = new MediaControllerConfig.Builder()
                .setInitialDuration(duration)
                .setInitialPlayheadPosition(playheadPosition)
                .setShowControlsOnCreation(false)
                .setMediaControllerKeyDispatcher(mMediaControllerKeyDispatcher);

        if (isAdPlaying) {
            builder.setLayoutId(R.layout.default_ssai_ad_media_controller);
        }

        return builder.build();
    }

    /**
     * Updates the ad duration countdown
     * @param rootView the root view containing the views holding the count downs
     */
    void updateAdDurationCountdown(final View rootView) {
        // Views are looked up again each time because the controller layout can be rebuilt; either
        // may be null if the current layout lacks it.
        mTextAdNumberCountdown = (TextView) rootView.findViewById(R.id.text_ad_number_countdown);
        mTextAdDurationCountdown = (TextView) rootView.findViewById(R.id.text_single_ad_duration_countdown);
        // Visibility is reapplied so a freshly found view follows the current overlay config.
        updateAdViews();
    }

    /**
     * Updates the remaining ads message in the pod
     * @param currentAd the current ad being played
     * @param adCount the total ads in the current pod
     */
    void updateAdNumberCountdownMessage(final int currentAd, final int adCount) {
        // Does nothing until updateAdDurationCountdown has found the view in the ad layout.
        if (mTextAdNumberCountdown != null) {
            final Context context = mTextAdNumberCountdown.getContext();
            final String message = context.getResources().getString(R.string.ssai_message_ad_number_countdown,
                    currentAd, adCount);
            mTextAdNumberCountdown.setText(message);
        }
    }

    /**
     * Updates the remaining amount of time of the ad being played
     * @param playheadPosition the remaining play time
     */
    void updateAdDurationCountdownMessage(final long playheadPosition) {
        if (mTextAdDurationCountdown != null) {
            final Context context = mTextAdDurationCountdown.getContext();
            final String message = context.getResources().getString(R.string.ssai_message_ad_duration_countdown,
                    StringUtil.stringForTime(playheadPosition));
            mTextAdDurationCountdown.setText(message);
        }
    }

    @Override
    public void onAdOverlayConfigChanged(AdOverlayConfig adOverlayConfig) {
        // Applied immediately if the views exist; otherwise it takes effect on the next
        // updateAdDurationCountdown.
        mAdOverlayConfig = adOverlayConfig;
        updateAdViews();
    }

    private void updateAdViews() {
        if (mTextAdNumberCountdown != null) {
            // GONE rather than INVISIBLE lets the other countdown take the freed space.
            final int visibility = mAdOverlayConfig.isNumberOfRemainingAdsEnabled() ? View.VISIBLE : View.GONE;
            mTextAdNumberCountdown.setVisibility(visibility);
        }

        if (mTextAdDurationCountdown != null) {
            final int visibility = mAdOverlayConfig.isRemainingAdDurationEnabled() ? View.VISIBLE : View.GONE;
            mTextAdDurationCountdown.setVisibility(visibility);
        }
    }
}
