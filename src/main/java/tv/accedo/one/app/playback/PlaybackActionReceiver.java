/*
 * Turns in-app broadcast actions for play, pause, rewind and fast-forward into media session
 * transport commands on a VideoPlayer. The receiver registers itself for the four actions each
 * time the player's view is attached to a window, and unregisters when the view is detached, so it
 * gets actions only while that view is on screen. The companion exposes the shared filter used for
 * registration and builds the PendingIntents that send these broadcasts, addressed to this app's
 * package.
 */
package tv.accedo.one.app.playback;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.device.DeviceUtils;

import tv.accedo.one.core.plugins.interfaces.VideoPlayer;

public final class PlaybackActionReceiver extends BroadcastReceiver {
    public static final ActionReceiverCompanion Companion = new ActionReceiverCompanion(null);
    /**
     * Built once in the static block; these action strings must stay identical to the ones matched
     * in onReceive, or an action would be delivered and then dropped by the default branch.
     */
    public static final IntentFilter actionFilter;
    /**
     * Held in a field so the same listener instance is the one removed and added on the player's
     * view.
     */
    public final View.OnAttachStateChangeListener attachStateListener;
    public final VideoPlayer videoPlayer;

    public static final class ActionReceiverCompanion {
        public ActionReceiverCompanion() {
        }

        public ActionReceiverCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public final IntentFilter getActionFilter() {
            return PlaybackActionReceiver.actionFilter;
        }

        /**
         * Setting the package keeps the broadcast inside this app, which a receiver registered as
         * not exported on API 33 and above still receives.
         */
        public final PendingIntent createActionPendingIntent(Context context, int requestCode, String action) {
            // FLAG_CANCEL_CURRENT, plus FLAG_IMMUTABLE from API 23
            PendingIntent broadcast = PendingIntent.getBroadcast(context, requestCode, new Intent(action).setPackage(context.getPackageName()), Build.VERSION.SDK_INT >= 23 ? 335544320 : 268435456);
            return broadcast;
        }
    }

    static {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.fexy.gousatv.ACTION_PLAY");
        intentFilter.addAction("com.fexy.gousatv.ACTION_PAUSE");
        intentFilter.addAction("com.fexy.gousatv.ACTION_REWIND");
        intentFilter.addAction("com.fexy.gousatv.ACTION_FAST_FORWARD");
        actionFilter = intentFilter;
    }

    public PlaybackActionReceiver(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
        this.attachStateListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The context is fetched from the player's view at each callback instead of being
                // stored, and detach uses the same source, so register and unregister work on the
                // same context.
                Context context = PlaybackActionReceiver.this.getVideoPlayer().getView().getContext();
                // From API 33 a receiver registered at runtime must state whether it is exported;
                // not exported limits it to broadcasts from this app and the system.
                if (Build.VERSION.SDK_INT >= 33) {
                    context.registerReceiver(PlaybackActionReceiver.this, PlaybackActionReceiver.Companion.getActionFilter(), Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(PlaybackActionReceiver.this, PlaybackActionReceiver.Companion.getActionFilter());
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                Context context = PlaybackActionReceiver.this.getVideoPlayer().getView().getContext();
                DeviceUtils.unregisterReceiverSafely(context, PlaybackActionReceiver.this);
            }
        };
        videoPlayer.getView().removeOnAttachStateChangeListener(this.attachStateListener);
        videoPlayer.getView().addOnAttachStateChangeListener(this.attachStateListener);
    }

    public final VideoPlayer getVideoPlayer() {
        return this.videoPlayer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long position;
        String action = intent != null ? intent.getAction() : null;
        // A null intent, a null action or a null context is ignored without touching the player.
        if (context != null && action != null) {
            // The controls are looked up from the player's media session on every broadcast, so
            // they follow whatever session the player holds at that moment.
            MediaControllerCompat.TransportControls transportControls = this.videoPlayer.getMediaSession().getController().getTransportControls();
            switch (action) {
                case "com.fexy.gousatv.ACTION_REWIND":
                    // Rewind and fast-forward shift the current position by 10000 in the units
                    // getCurrentPosition returns, then break to the shared seekTo below; e.g.
                    // 25000 rewinds to 15000 and fast-forwards to 35000.
                    position = this.videoPlayer.getCurrentPosition() - 10000;
                    break;
                case "com.fexy.gousatv.ACTION_PLAY":
                    // Play and pause return at once, so they never reach the seekTo after the
                    // switch.
                    transportControls.play();
                    return;
                case "com.fexy.gousatv.ACTION_FAST_FORWARD":
                    position = this.videoPlayer.getCurrentPosition() + 10000;
                    break;
                case "com.fexy.gousatv.ACTION_PAUSE":
                    transportControls.pause();
                    return;
                default:
                    return;
            }
            transportControls.seekTo(position);
        }
    }
}
