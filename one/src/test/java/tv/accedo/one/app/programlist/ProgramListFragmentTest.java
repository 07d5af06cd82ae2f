/*
 * A Robolectric test, run with the television resource qualifier, that opens the Guide from the
 * menu and checks the program guide against the backend's channels and schedules. It checks the
 * channel list and the first channel's programmes for today. It then checks that tomorrow's tab
 * adds a programme that airs only then, and that a tap on another channel replaces the schedule
 * with that channel's programmes.
 */
package tv.accedo.one.app.programlist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.fexy.gousatv.R;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import tv.accedo.one.app.AccountSupport;
import tv.accedo.one.app.OneBackendTest;
import tv.accedo.one.app.OneStartSupport;
import tv.accedo.one.app.bootstrap.BootstrapActivity;

/** The program guide from the TV menu's Guide entry, on the channels and schedules of the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "television")
public class ProgramListFragmentTest extends OneBackendTest {


    /**
     * The result is empty while the schedule list is not in the layout, so waits can poll it
     * before the guide has opened.
     */
    private static List<String> schedule(BootstrapActivity activity) {
        View list = activity.findViewById(R.id.recyclerview_schedule);
        return list == null ? List.of() : OneStartSupport.texts(list);
    }

    @Test
    public void theGuideShowsTheChannelsAndTheSelectedChannelsProgrammesOfTheSelectedDay() throws Exception {
        // the device reports the television mode that the "television" resources stand for
        shadowOf((UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        // The UI mode is set before launch, so it is in place from the app's first screen.
        BootstrapActivity activity = OneStartSupport.launch();
        AccountSupport.tap(activity, "Guide");
        // the channels, and today's programmes of the first one
        OneStartSupport.waitFor(() -> schedule(activity).contains("Evening Bulletin")
                && OneStartSupport.texts(activity.findViewById(R.id.recyclerview_channels)).containsAll(List.of("Harbour News", "Cinema One")));
        // These are checked only after the wait, so they must already be in the list once Evening
        // Bulletin has shown. Election Special must be missing from today's list.
        assertTrue(schedule(activity).containsAll(List.of("Morning Desk", "Newsroom Live")));
        assertFalse(schedule(activity).contains("Election Special"));

        // tomorrow's tab adds the programme that airs then only
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // The second tab is selected in code; select() notifies the tab listeners as a tap would.
        tabs.getTabAt(1).select();
        OneStartSupport.waitFor(() -> schedule(activity).contains("Election Special"));

        // another channel shows its own programmes
        AccountSupport.tap(activity.findViewById(R.id.recyclerview_channels), "Cinema One");
        // Night Harbour appearing while Evening Bulletin is gone shows that the list was replaced,
        // not appended to.
        OneStartSupport.waitFor(() -> schedule(activity).contains("Night Harbour"));
        assertFalse(schedule(activity).contains("Evening Bulletin"));
    }
}
