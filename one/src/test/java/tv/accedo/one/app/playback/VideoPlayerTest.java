/*
 * Robolectric tests that start playback with PlaybackSupport.play for an item type and id, take
 * the player view once it has a video and a positive duration, and then drive the controls and
 * lifecycle. They check the stream URL and duration, pause with a 10-second fast forward, and
 * choosing a subtitle track in the track dialog. They also check resuming from the position saved
 * to the backend's watch history, removal of progress listeners when the activity is destroyed,
 * and the subscription error of an entitled item.
 */
package tv.accedo.one.app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fexy.gousatv.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import tv.accedo.one.app.OneBackendTest;
import tv.accedo.one.app.OneStartSupport;
import tv.accedo.one.player.brightcove.OneBrightcovePlayerView;
import tv.accedo.one.playercontrols.one.TrackSelectorDialogFragment;

/**
 * Playback from the start: a playback link opens the player on the item's stream from the backend
 * stand-in, its controls drive the player stand-in, and the position is kept for the next time.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class VideoPlayerTest extends OneBackendTest {

    /**
     * The id must name a TextView in the activity's current layout.
     */
    private static String text(VideoPlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aPlaybackLinkPlaysTheItemsStream() throws Exception {
        VideoPlayerActivity activity = PlaybackSupport.play("item", "m1");
        OneBrightcovePlayerView player = PlaybackSupport.player(activity);
        // 5940_000 ms is 99 minutes, the duration expected for this item's media.
        assertTrue(player.getCurrentVideo().getSourceUrl().endsWith("/media/m1"));
        assertEquals(5940_000, player.getDuration());
        assertTrue(player.isPlaying());
        assertTrue(OneStartSupport.texts(activity).contains("The Long Road"));
    }

    @Test
    public void theControlsPauseSeekAndPlay() throws Exception {
        VideoPlayerActivity activity = PlaybackSupport.play("item", "m1");
        OneBrightcovePlayerView player = PlaybackSupport.player(activity);
        activity.findViewById(R.id.play_pause_button).performClick();
        assertFalse(player.isPlaying());
        // The position is read after pausing, so the fast forward below starts from a fixed point
        // and only the seek moves it.
        int paused = player.getCurrentPosition();
        activity.findViewById(R.id.fast_forward_button).performClick();
        // Two seconds of idle let the seek apply and the label refresh. The label shows whole
        // seconds: a pause at 65 400 ms moves to 75 400 ms, and formatElapsedTime(75) gives 01:15.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(paused + 10_000, player.getCurrentPosition());
        assertEquals(android.text.format.DateUtils.formatElapsedTime((paused + 10_000) / 1000),
                text(activity, R.id.position_text));
        activity.findViewById(R.id.play_pause_button).performClick();
        assertTrue(player.isPlaying());
    }

    @Test
    public void aChosenSubtitleTrackIsSelected() throws Exception {
        VideoPlayerActivity activity = PlaybackSupport.play("item", "m1");
        OneBrightcovePlayerView player = PlaybackSupport.player(activity);
        activity.findViewById(R.id.audio_subtitles_button).performClick();
        // Accepts the track dialog's list only when all three rows exist; a dialog whose view is
        // not created yet is skipped.
        RecyclerView subtitles = OneStartSupport.waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof TrackSelectorDialogFragment && fragment.getView() != null) {
                    RecyclerView list = fragment.getView().findViewById(R.id.chapter_list);
                    return list.getChildCount() == 3 ? list : null;
                }
            }
            return null;
        });
        assertEquals(List.of("Off", "English", "Svenska"), OneStartSupport.texts(subtitles));
        // Child 2 is the third row, Svenska; the wait passes once getSelectedTrack(3) reports 1.
        subtitles.getChildAt(2).performClick();
        OneStartSupport.waitFor(() -> player.getSelectedTrack(3) == 1);
    }

    @Test
    public void playingAgainResumesWhereTheUserLeft() throws Exception {
        VideoPlayerActivity activity = PlaybackSupport.play("item", "m1");
        OneBrightcovePlayerView player = PlaybackSupport.player(activity);
        OneStartSupport.waitFor(player::isPlaying);
        // two minutes, a watch history save (every 15 s) at a time: saves sent at once may reach the backend out of order
        for (int second = 15; second <= 120; second += 15) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            // Each step waits only for the save of the step before: at second 30 a stored 15 or
            // more passes, since the newest save may still be in flight. -1 stands for no entry
            // yet.
            int saved = second - 15;
            OneStartSupport.waitFor(() -> backend.getWatchedSeconds().getOrDefault("m1", -1) >= saved);
        }
        activity.findViewById(R.id.play_pause_button).performClick();
        // Position in whole seconds at the pause, at least 120 after the eight 15-second steps.
        int left = player.getCurrentPosition() / 1000;
        assertTrue(left >= 120);
        // the pause sends the interrupt with the position after its throttle; progress saves that
        // race it may land a save interval (15 s) earlier
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A null means the backend has no save for m1 yet, so polling goes on.
        OneStartSupport.waitFor(() -> {
            Integer seconds = backend.getWatchedSeconds().get("m1");
            return seconds != null && seconds >= left - 15;
        });
        activity.finish();

        // The same item started again must resume between 15 s before and 5 s after the left
        // position; with left at 121, 106 000 up to just under 126 000 ms passes.
        VideoPlayerActivity again = PlaybackSupport.play("item", "m1");
        OneBrightcovePlayerView resumed = PlaybackSupport.player(again);
        OneStartSupport.waitFor(() -> resumed.getCurrentPosition() >= (left - 15) * 1000);
        assertTrue(resumed.getCurrentPosition() < (left + 5) * 1000);
    }

    @Test
    public void closingThePlayerWhilePlayingStopsFollowingItsProgress() throws Exception {
        VideoPlayerActivity activity = PlaybackSupport.play("item", "m1");
        OneBrightcovePlayerView player = PlaybackSupport.player(activity);
        OneStartSupport.waitFor(player::isPlaying);
        // Uses the controller kept by PlaybackSupport to pause, stop and destroy the player opened
        // last; afterwards no PlaybackProgress may remain among the player's listeners.
        PlaybackSupport.controller.pause().stop().destroy();
        assertFalse(player.getListeners().stream().anyMatch(listener -> listener instanceof PlaybackProgress));
    }

    @Test
    public void anItemNeedingASubscriptionShowsTheEntitlementError() throws Exception {
        // m7 is expected to need a subscription. The dialog is the first DialogFragment with a
        // view found three fragment levels below the activity.
        VideoPlayerActivity activity = PlaybackSupport.play("item", "m7");
        View dialog = OneStartSupport.waitFor(() -> {
            for (Fragment host : activity.getSupportFragmentManager().getFragments()) {
                for (Fragment fragment : host.getChildFragmentManager().getFragments()) {
                    for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                        if (child instanceof androidx.fragment.app.DialogFragment && child.getView() != null) {
                            return child.getView();
                        }
                    }
                }
            }
            return null;
        });
        assertTrue(OneStartSupport.texts(dialog).contains("This title needs a subscription."));
    }
}
