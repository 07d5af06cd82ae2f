/*
 * Timer task for the ad countdown. On each tick from the Timer's background thread, it hands the
 * activity and client to an UpdateRunnable on the main looper.
 */
package cast.controller;

import android.os.Looper;

import com.google.android.gms.internal.cast.zzdm;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.TimerTask;

public final class ProgressTimerTask extends TimerTask {
    public final ExpandedControllerActivity activity;
    public final RemoteMediaClient client;

    public ProgressTimerTask(ExpandedControllerActivity activity, RemoteMediaClient remoteMediaClient) {
        this.activity = activity;
        this.client = remoteMediaClient;
    }

    @Override
    public final void run() {
        // Views may be changed only on the main thread, so the refresh is posted rather than
        // called directly.
        new zzdm(Looper.getMainLooper()).post(new UpdateRunnable(this));
    }
}
