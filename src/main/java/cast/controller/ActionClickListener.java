/*
 * Handles taps on the skip-ad label. It asks the current RemoteMediaClient to skip the ad, but
 * only after updateCountdown has made the label clickable.
 */
package cast.controller;

import android.view.View;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public final class ActionClickListener implements View.OnClickListener {
    public final ExpandedControllerActivity activity;

    public ActionClickListener(ExpandedControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The label's clickable flag is the gate, so taps during the countdown do nothing. Without
        // a connected client (null) the tap is also ignored.
        if (ExpandedControllerActivity.getSkipAdText(this.activity).isClickable()) {
            RemoteMediaClient remoteMediaClient = ExpandedControllerActivity.getMediaClient(this.activity);
            if (remoteMediaClient != null) {
                remoteMediaClient.skipAd();
            }
        }
    }
}
