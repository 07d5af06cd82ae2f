/*
 * Forwards media client events to the activity. Status changes rerun updateControls, metadata
 * changes rerun updateTitle, and the start of loading puts the LOADING text in the device-name
 * label.
 */
package cast.controller;

import app.cast.CastStrings;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public final class RemoteMediaListener implements RemoteMediaClient.Callback {
    public final ExpandedControllerActivity activity;

    public RemoteMediaListener(ExpandedControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStatusUpdated() {
        ExpandedControllerActivity.refreshControls(this.activity);
    }

    @Override
    public final void onMetadataUpdated() {
        ExpandedControllerActivity.refreshTitle(this.activity);
    }

    @Override
    public final void onQueueStatusUpdated() {
        // Do nothing.
    }

    @Override
    public final void onLoadingStarted() {
        // The next updateDeviceName call replaces this text with the device name or clears it.
        ExpandedControllerActivity.getDeviceNameText(this.activity).setText(this.activity.getResources().getString(CastStrings.LOADING));
    }

    @Override
    public final void onLoadingFinished() {
        // Do nothing.
    }

    @Override
    public final void onPlaybackChanged() {
        RemoteMediaClient mediaClient = ExpandedControllerActivity.getMediaClient(this.activity);
        // When playback stops (no client, or a client neither playing nor paused), the activity
        // finishes unless isNotPlaying shows it was already idle at resume.
        if (mediaClient == null || (!mediaClient.isPlaying() && !mediaClient.isPaused())) {
            if (!this.activity.isNotPlaying) {
                this.activity.finish();
            }
        } else {
            // Any playing or paused state clears isNotPlaying, so a later stop does close the
            // controller.
            this.activity.isNotPlaying = false;
            ExpandedControllerActivity.refreshDeviceName(this.activity);
            ExpandedControllerActivity.refreshControls(this.activity);
        }
    }
}
