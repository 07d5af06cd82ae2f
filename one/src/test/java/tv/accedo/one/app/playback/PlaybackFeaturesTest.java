/*
 * Checks the features around the player: up next and binge watch at the end of an item, the
 * still-watching question on television, the pause-screen ad, the notification's actions and the
 * TV provider's Watch Next row. Each test edits the backend's config or playback document before
 * playback starts. prepare adds an up-next entry with a 5-second countdown, so every test has one.
 * Time is moved by idling the main looper for set durations, so countdowns and inactivity timers
 * run without real waiting. playToTheEnd and nextItemPlaysAfterItsCountdown chain these steps in
 * the order the flow needs.
 */
package tv.accedo.one.app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
import app.playback.VideoPlaybackViewModel;
import tv.accedo.one.app.OneBackendTest;
import tv.accedo.one.app.OneStartSupport;
import tv.accedo.one.player.brightcove.OneBrightcovePlayerView;

/** The playback features: up next and the still-watching question at the end of an item, the pause-screen ad, the notification, Watch Next on TV. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PlaybackFeaturesTest extends OneBackendTest {

    @Before
    public void prepare() {
        // up next counts down 5 seconds on its cards, then plays the first
        backend.put("config", backend.document("config").replace("\"videoPlayer\": [",
                "\"upNext\": [{\"enabled\": true, \"key\": \"upNext\", \"properties\": {\"countdownTime\": 5}}], \"videoPlayer\": ["));
    }

    /** Plays m1, the user watching without a touch for the given time, and lets it run to its end once the next items are known. */
    private static VideoPlayerActivity playToTheEnd(Duration untouched) throws InterruptedException {
        VideoPlayerActivity activity = PlaybackSupport.play("item", "m1");
        OneBrightcovePlayerView player = PlaybackSupport.player(activity);
        OneStartSupport.waitFor(player::isPlaying);
        VideoPlaybackViewModel viewModel = new ViewModelProvider(PlaybackSupport.fragment(activity)).get(VideoPlaybackViewModel.class);
        // The next items load separately from playback. Waiting for them means the item ends with
        // something to offer.
        OneStartSupport.waitFor(() -> viewModel.getPlayNextItems().getValue() != null && !viewModel.getPlayNextItems().getValue().isEmpty());
        // The interaction restarts the inactivity clock, so untouched is measured from here. ZERO
        // leaves the user active, and the still-watching test's 61 s passes its 60 s threshold.
        activity.onUserInteraction();
        shadowOf(Looper.getMainLooper()).idleFor(untouched);
        // Seeks to two seconds before the end, then idles three seconds so the item finishes.
        player.seekTo(player.getDuration() - 2_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    /** The next item's card (m2, "Night Harbour") shows, and once its countdown (5 s) is over the player plays m2. */
    private static void nextItemPlaysAfterItsCountdown(VideoPlayerActivity activity) throws InterruptedException {
        OneStartSupport.waitFor(() -> OneStartSupport.texts(activity).contains("Night Harbour"));
        // Six seconds of looper time is one more than the 5-second countdown, so the countdown has
        // run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        OneStartSupport.waitFor(() -> {
            // The player is looked up again instead of reusing a held reference, and it must
            // report m2's media and be playing.
            OneBrightcovePlayerView next = PlaybackSupport.find(activity);
            return next != null && next.getCurrentVideo() != null
                    && next.getCurrentVideo().getSourceUrl().endsWith("/media/m2") && next.isPlaying();
        });
    }

    @Test
    public void upNextStartsTheNextItemAtTheEnd() throws Exception {
        VideoPlayerActivity activity = playToTheEnd(Duration.ZERO);
        // The Up next heading shows at the end, before the countdown runs.
        OneStartSupport.waitFor(() -> OneStartSupport.texts(activity).contains("Up next"));
        nextItemPlaysAfterItsCountdown(activity);
    }

    @Test
    public void bingeWatchOffersTheNextItemOnceTheItemIsFullyWatched() throws Exception {
        // Adds a binge-watch entry with the same 5-second countdown in front of the up-next entry
        // that prepare added.
        backend.put("config", backend.document("config").replace("\"upNext\": [",
                "\"bingeWatch\": [{\"enabled\": true, \"key\": \"bingeWatch\", \"properties\": {\"countdownTime\": 5}}], \"upNext\": ["));
        VideoPlayerActivity activity = PlaybackSupport.play("item", "m1");
        OneBrightcovePlayerView player = PlaybackSupport.player(activity);
        OneStartSupport.waitFor(player::isPlaying);
        // m1 counts as fully watched from 5700 s of its 5940 s, before its end
        player.seekTo(5_710_000);
        nextItemPlaysAfterItsCountdown(activity);
    }

    @Test
    @Config(qualifiers = "television")
    public void stillWatchingStopsPlaybackWithoutAnAnswer() throws Exception {
        PlaybackSupport.television();
        // A 60-second inactivity threshold. playToTheEnd leaves the user untouched for 61 s, so
        // the threshold has passed when the item ends.
        backend.put("config", backend.document("config").replace("\"featureConfig\": {",
                "\"featureConfig\": {\"playback\": {\"stillWatching\": {\"enabled\": true, \"inactivityThreshold\": \"60s\"}}, "));
        VideoPlayerActivity activity = playToTheEnd(Duration.ofSeconds(61));
        // Six more seconds pass the 5-second up-next countdown, the point at which m2 would
        // otherwise start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The dialog is a child fragment of the playback fragment, which may not be there yet,
        // hence the null check.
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
        // The dialog's texts in order: the question, then its two buttons.
        assertEquals(List.of("Are you still watching?", "Continue watching", "Back"), OneStartSupport.texts(dialog.requireView()));
    }

    /** The action of the playback notification with this title, once the notification shows it. */
    private static Notification.Action notificationAction(PlaybackNotificationService service, int title) throws InterruptedException {
        // The label is read from the service's resources, so it matches the text in the
        // notification. A missing notification, or one without actions, yields null and the wait
        // goes on.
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
        // The service is created directly and its binder is registered for the bind intent, so the
        // player binds to this instance, whose notifications the test reads.
        PlaybackNotificationService service = Robolectric.buildService(PlaybackNotificationService.class).create().get();
        Intent bind = new Intent(application, PlaybackNotificationService.class);
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(application, PlaybackNotificationService.class), service.onBind(bind));
        OneBrightcovePlayerView player = PlaybackSupport.player(PlaybackSupport.play("item", "m1"));
        // Sending the action's PendingIntent acts as a tap on the notification. Pause and then
        // play must each reach the player.
        notificationAction(service, R.string.cast_pause).actionIntent.send();
        OneStartSupport.waitFor(() -> !player.isPlaying());
        notificationAction(service, R.string.cast_play).actionIntent.send();
        OneStartSupport.waitFor(player::isPlaying);
    }

    @Test
    @Config(qualifiers = "television")
    public void pauseScreenAdLoadsAndShowsOnPause() throws Exception {
        PlaybackSupport.television();
        // Adds one ad entry with a pause-screen request. Its {{server}} URL reaches the backend,
        // as the request log checked below shows.
        backend.put("playback/m1", backend.document("playback/m1").replace("\"advertisements\": []",
                "\"advertisements\": [{\"type\": \"GOOGLE_IMA_DAI\", \"extras\": {\"taglessRequests\": "
                        + "{\"pauseAdScreen\": {\"enabled\": true, \"url\": \"{{server}}/ads/pause\"}}}}]"));
        VideoPlayerActivity activity = PlaybackSupport.play("item", "m1");
        OneBrightcovePlayerView player = PlaybackSupport.player(activity);
        WebView ad = OneStartSupport.waitFor(() -> {
            // the ad's WebView lies right above the player view
            ViewGroup frame = (ViewGroup) player.getParent();
            // getChildAt returns null when the player is the last child, which fails the
            // instanceof check and keeps the wait going.
            View above = frame.getChildAt(frame.indexOfChild(player) + 1);
            return above instanceof WebView && String.valueOf(shadowOf((WebView) above).getLastLoadedUrl()).endsWith("/ads/pause") ? (WebView) above : null;
        });
        // Robolectric's WebView loads nothing: the test asks the ad's client for the page, as the WebView does
        Uri url = Uri.parse(shadowOf(ad).getLastLoadedUrl());
        // An anonymous request gives the client a main-frame GET for the URL, with no headers.
        WebResourceResponse page = shadowOf(ad).getWebViewClient().shouldInterceptRequest(ad, new WebResourceRequest() {
            public Uri getUrl() { return url; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
        // The client served HTML after exactly one backend request, to ads/pause. The ad stays
        // hidden while the item plays.
        assertEquals("text/html", page.getMimeType());
        assertEquals(List.of("ads/pause"), backend.getAdRequests());
        assertEquals(View.INVISIBLE, ad.getVisibility());
        player.pause();
        // Pausing shows the ad and reports an impression to the backend.
        OneStartSupport.waitFor(() -> ad.getVisibility() == View.VISIBLE && backend.getAdRequests().contains("ads/impression"));
    }

    /** The content ids in the TV provider's Watch Next row. */
    private static List<String> watchNext() {
        List<String> ids = new ArrayList<>();
        // Reads the content id of every Watch Next row through the content resolver.
        // Try-with-resources closes the cursor.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(TvContract.WatchNextPrograms.CONTENT_URI, null, null, null, null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(cursor.getColumnIndexOrThrow(TvContract.WatchNextPrograms.COLUMN_CONTENT_ID)));
            }
        }
        return ids;
    }

    @Test
    @Config(qualifiers = "television")
    public void watchNextHoldsThePlayedItemAndLosesItWhenFinished() throws Exception {
        PlaybackSupport.television();
        // Registers WatchNextProvider under the TV provider's authority, so the app's writes and
        // the query in watchNext() both reach it.
        Robolectric.setupContentProvider(WatchNextProvider.class, TvContract.AUTHORITY);
        backend.put("config", backend.document("config").replace("\"videoPlayer\": [",
                "\"watchNext\": [{\"enabled\": true, \"key\": \"watchNext\"}], \"videoPlayer\": ["));
        VideoPlayerActivity activity = PlaybackSupport.play("item", "m1");
        OneBrightcovePlayerView player = PlaybackSupport.player(activity);
        // the item counts as started after two minutes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        OneStartSupport.waitFor(() -> watchNext().equals(List.of("m1")));
        // Playing the item to its end must remove it from the row.
        player.seekTo(player.getDuration() - 2_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        OneStartSupport.waitFor(() -> watchNext().isEmpty());
    }
}
