package tv.accedo.one.app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import com.fexy.gousatv.R;

import app.dialog.StillWatchingDialog;
import stubs.one.OneBackend;
import tv.accedo.one.app.OneStartSupport;
import tv.accedo.one.player.brightcove.OneBrightcovePlayerView;

/** The playback features at the end of an item (up next, the still-watching question on TV) and the playback notification. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PlaybackFeaturesTest {

    private OneBackend backend;

    @Before
    public void startBackend() {
        backend = OneStartSupport.startBackend();
        OneStartSupport.connect();
        // up next counts down 5 seconds on its cards, then plays the first
        backend.put("config", backend.document("config").replace("\"videoPlayer\": [",
                "\"upNext\": [{\"enabled\": true, \"key\": \"upNext\", \"properties\": {\"countdownTime\": 5}}], \"videoPlayer\": ["));
    }

    @After
    public void stopBackend() {
        backend.close();
    }

    /** Plays m1, the user watching without a touch for the given time, and lets it run to its end. */
    private static VideoPlayerActivity playToTheEnd(Duration untouched) throws InterruptedException {
        VideoPlayerActivity activity = PlaybackSupport.play("item", "m1");
        OneBrightcovePlayerView player = PlaybackSupport.player(activity);
        activity.onUserInteraction();
        shadowOf(Looper.getMainLooper()).idleFor(untouched);
        player.seekTo(player.getDuration() - 2_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    @Test
    public void upNextStartsTheNextItemAtTheEnd() throws Exception {
        VideoPlayerActivity activity = playToTheEnd(Duration.ZERO);
        OneStartSupport.waitFor(() -> OneStartSupport.texts(activity).contains("Night Harbour"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        OneStartSupport.waitFor(() -> {
            OneBrightcovePlayerView next = PlaybackSupport.find(activity);
            return next != null && next.getCurrentVideo() != null
                    && next.getCurrentVideo().getSourceUrl().endsWith("/media/m2") && next.isPlaying();
        });
    }

    @Test
    @Config(qualifiers = "television")
    public void stillWatchingStopsPlaybackWithoutAnAnswer() throws Exception {
        PlaybackSupport.television();
        backend.put("config", backend.document("config").replace("\"featureConfig\": {",
                "\"featureConfig\": {\"playback\": {\"stillWatching\": {\"enabled\": true, \"inactivityThreshold\": \"60s\"}}, "));
        VideoPlayerActivity activity = playToTheEnd(Duration.ofSeconds(61));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        StillWatchingDialog dialog = OneStartSupport.waitFor(() -> {
            Fragment fragment = PlaybackSupport.fragment(activity);
            if (fragment == null) {
                return null;
            }
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof StillWatchingDialog) {
                    return (StillWatchingDialog) child;
                }
            }
            return null;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // no answer: the next item never starts, the question stays
        VideoPlayerActivity.PlaybackExtras playing = activity.getIntent().getParcelableExtra("extra_playback");
        assertEquals("m1", playing.getVideoId());
        assertFalse(activity.isFinishing());
        assertTrue(dialog.isAdded());
    }

    /** The action of the playback notification with this title, once the notification shows it. */
    private static Notification.Action notificationAction(PlaybackNotificationService service, int title) throws InterruptedException {
        String text = service.getString(title);
        return OneStartSupport.waitFor(() -> {
            Notification shown = shadowOf(service).getLastForegroundNotification();
            for (Notification.Action action : shown == null || shown.actions == null ? new Notification.Action[0] : shown.actions) {
                if (text.contentEquals(action.title)) {
                    return action;
                }
            }
            return null;
        });
    }

    @Test
    @Config(shadows = {ShadowSessionService.class, ShadowSessionService.Commands.class})
    public void theNotificationsActionsPauseAndPlayThePlayer() throws Exception {
        // the system runs the notification service that the player binds to
        Application application = RuntimeEnvironment.getApplication();
        PlaybackNotificationService service = Robolectric.buildService(PlaybackNotificationService.class).create().get();
        Intent bind = new Intent(application, PlaybackNotificationService.class);
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(application, PlaybackNotificationService.class), service.onBind(bind));
        OneBrightcovePlayerView player = PlaybackSupport.player(PlaybackSupport.play("item", "m1"));
        notificationAction(service, R.string.cast_pause).actionIntent.send();
        OneStartSupport.waitFor(() -> !player.isPlaying());
        notificationAction(service, R.string.cast_play).actionIntent.send();
        OneStartSupport.waitFor(player::isPlaying);
    }
}
