/*
 * Checks on a Robolectric TV device that tracking leaves the program in two ways. A screen view
 * from the settings screen must reach the middleware's collect path as a Google Analytics hit.
 * Starting playback must record a Jump play event naming the title. startOnATv runs before each
 * test and sets the collect URL system property and the television UI mode before any activity is
 * built.
 */
package tv.accedo.via;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.accedo.via.StartSupport.container;
import static tv.accedo.via.StartSupport.launchStartPage;
import static tv.accedo.via.StartSupport.openPage;
import static tv.accedo.via.StartSupport.tap;
import static tv.accedo.via.StartSupport.waitFor;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jump.JumpKit;
import jump.insights.models.api.JKEvent;
import jump.insights.models.contextinformation.JKContextContent;
import jump.insights.models.track.events.JKClickEventType;
import tv.accedo.via.activity.SettingsActivity;
import tv.accedo.via.activity.VideoPlayerActivity;

/**
 * The trackers that the program registers on a TV from the configuration's TV settings: Google
 * Analytics (its hits sent to the collect URL setting, here the middleware stand-in) and Jump.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackersTest extends MiddlewareTest {

    @Before
    public void startOnATv() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The collect URL is the middleware endpoint string with "collect" appended. The first
        // test finds the hits among the middleware's received lines by their "/collect " prefix.
        System.setProperty("via.gaCollectUrl", context.getString(R.string.middleware_endpoint) + "collect");
        // Robolectric's UiModeManager shadow is switched to television mode, so the program sees a
        // TV device.
        shadowOf((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
    }

    @Test
    public void aScreenViewReachesGoogleAnalyticsWithTheTvTrackingId() throws Exception {
        launchStartPage();

        Robolectric.buildActivity(SettingsActivity.class).setup();

        // Hit parameters are form-encoded, so spaces in the screen name become "+"; a name "My
        // Settings" would be matched as "cd=My+Settings".
        String screen = "cd=" + RuntimeEnvironment.getApplication().getString(R.string.ga_settings).replace(" ", "+");
        // The supplier returns null until a collect line for that screen has been received.
        String hit = waitFor(() -> middleware.getReceived().stream()
                .filter(line -> line.startsWith("/collect ") && line.contains(screen)).findFirst().orElse(null));
        // The whole hit is the assertion message, so a failure shows which parameter differed.
        assertTrue(hit, hit.contains("tid=UA-VIA-TV") && hit.contains("t=pageview") && hit.contains("ds=Android+TV"));
    }

    @Test
    public void playingAVideoTellsJumpWhatIsPlayed() throws Exception {
        launchStartPage();
        // Tapping the titled item in container 17 of the showcase page only yields the player
        // intent; the next line builds that activity.
        Intent playerIntent = tap(container(openPage("showcase"), 17), "Festival trailers");

        Robolectric.buildActivity(VideoPlayerActivity.class, playerIntent).setup();

        // The first recorded Jump event is taken as soon as the list is non-empty.
        JKEvent event = waitFor(() -> JumpKit.insights.events.isEmpty() ? null : JumpKit.insights.events.get(0));
        assertEquals(JKClickEventType.PLAY_BUTTON, event.getType());
        assertEquals("Festival trailers", ((JKContextContent) event.getContent()).getTitle());
    }
}
