/*
 * Checks the More tab: the rows built from the configuration, and the autoplay switch and
 * video-quality option kept in the app's settings preferences. It also covers the privacy opt-out,
 * which is kept and turns analytics off, and the About sub-list and Website link. A second
 * launchTab in the same test acts as a fresh start that can only read what was stored. View
 * helpers find rows by their text: find walks the view tree depth-first, switchOf climbs from a
 * title to the row holding its switch, and scrollToEnd lays out rows below the screen so they can
 * be tapped.
 */
package tv.accedo.one.app.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.fexy.gousatv.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import com.google.android.gms.analytics.GoogleAnalytics;

import app.consent.ConsentManagementFactory;
import tv.accedo.one.app.AccountSupport;
import tv.accedo.one.app.OneBackendTest;
import tv.accedo.one.app.OneStartSupport;
import tv.accedo.one.app.bootstrap.BootstrapActivity;

/** The More menu built from the config's items, and the settings its rows keep. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MoreFragmentTest extends OneBackendTest {

    @Test
    public void theMenuListsTheConfiguredItems() throws Exception {
        BootstrapActivity activity = AccountSupport.launchTab("More");
        // Waiting for High, the last option, means the whole list has bound before its order is
        // checked.
        List<String> texts = OneStartSupport.waitFor(() -> {
            List<String> shown = OneStartSupport.texts(activity);
            return shown.contains("High") ? shown : null;
        });
        // The sublist from Account to High inclusive pins the exact order and ignores texts shown
        // before the menu.
        assertEquals(List.of("Account", "Log in", "Playback", "Autoplay", "Video quality", "Automatic", "High"),
                texts.subList(texts.indexOf("Account"), texts.indexOf("High") + 1));
    }

    @Test
    public void aSwitchAndAnOptionAreKeptAcrossAStart() throws Exception {
        BootstrapActivity activity = AccountSupport.launchTab("More");
        OneStartSupport.waitFor(() -> OneStartSupport.texts(activity).contains("Autoplay"));
        CompoundButton autoplay = switchOf(activity, "Autoplay");
        // Autoplay starts on. Clicking it turns it off and clicking High picks that quality, and
        // both choices are stored before the restart.
        assertTrue(autoplay.isChecked());
        autoplay.performClick();
        find(activity.getWindow().getDecorView(), "High").performClick();

        // A new launch must read the choices back from storage, not from the first activity's
        // views.
        BootstrapActivity restarted = AccountSupport.launchTab("More");
        OneStartSupport.waitFor(() -> OneStartSupport.texts(restarted).contains("Autoplay"));
        assertFalse(switchOf(restarted, "Autoplay").isChecked());
        // The option rows can bind later than the switch rows, so the radio button is waited for.
        RadioButton high = OneStartSupport.waitFor(() -> find(restarted.getWindow().getDecorView(), "High"));
        assertTrue(high.isChecked());
        // The file name is the package plus :settings. The default of true in getBoolean means a
        // false result can only come from a stored value.
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName() + ":settings", Context.MODE_PRIVATE);
        assertFalse(settings.getBoolean("autoplay", true));
    }

    @Test
    public void thePrivacyOptOutIsKeptAcrossAStartAndStopsAnalytics() throws Exception {
        // what a process keeps in static state starts afresh, as in a new process, at each start
        ConsentManagementFactory.Companion.setPlugin(null);
        BootstrapActivity activity = AccountSupport.launchTab("More");
        // The privacy row sits below the screen, so the list is scrolled first to lay it out.
        scrollToEnd(activity);
        AccountSupport.tap(activity, "Do not sell or share my personal information");

        ConsentManagementFactory.Companion.setPlugin(null);
        // Clearing the analytics opt-out before the restart means a true value afterwards can only
        // come from the stored privacy choice being applied again at start.
        GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).setAppOptOut(false);
        BootstrapActivity restarted = AccountSupport.launchTab("More");
        scrollToEnd(restarted);
        OneStartSupport.waitFor(() -> OneStartSupport.texts(restarted).contains("Do not sell or share my personal information"));
        assertTrue(switchOf(restarted, "Do not sell or share my personal information").isChecked());
        assertTrue(GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getAppOptOut());
    }

    @Test
    public void aSubListOpensWithItsItemsAndALinkOpensItsUrl() throws Exception {
        BootstrapActivity activity = AccountSupport.launchTab("More");
        scrollToEnd(activity);
        AccountSupport.tap(activity, "About");
        List<String> texts = OneStartSupport.waitFor(() -> {
            List<String> shown = OneStartSupport.texts(activity);
            // Requiring Autoplay to be gone proves that the sub-list replaced the main menu
            // instead of being added below it.
            return shown.contains("Version") && !shown.contains("Autoplay") ? shown : null;
        });
        // The message prints every shown text if the assertion fails.
        assertTrue(texts.toString(), texts.containsAll(List.of("Version", "1.0", "Help")));

        // Back returns from the sub-list to the main menu, whose lower rows must be scrolled to
        // again.
        activity.getOnBackPressedDispatcher().onBackPressed();
        scrollToEnd(activity);
        AccountSupport.tap(activity, "Website");
        // The link row starts an ACTION_VIEW intent for its configured URL instead of showing the
        // page inside the app.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com", opened.getDataString());
    }

    /** Scrolls the menu's list to its last row, as a user does to reach the rows below the screen. */
    private static void scrollToEnd(BootstrapActivity activity) throws InterruptedException {
        RecyclerView list = OneStartSupport.waitFor(() -> activity.findViewById(R.id.more_recyclerView));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Idling the main looper runs the scroll and layout, so the newly shown rows exist before
        // the caller searches for them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The switch in the row of the title. */
    private static CompoundButton switchOf(BootstrapActivity activity, String title) {
        // Starts from the TextView holding the title and climbs through its parents until one
        // contains the switch, because the title and the switch sit in different branches of the
        // same row.
        android.view.View row = find(activity.getWindow().getDecorView(), title, android.widget.TextView.class);
        while (row.findViewById(R.id.text_box_switch) == null) {
            row = (android.view.View) row.getParent();
        }
        return row.findViewById(R.id.text_box_switch);
    }

    private static RadioButton find(android.view.View view, String text) {
        return find(view, text, RadioButton.class);
    }

    /**
     * Depth-first search for the first view of the given type whose text equals text.
     * contentEquals accepts any CharSequence, so styled text matches too. It returns null when
     * nothing matches, which lets callers keep polling.
     */
    private static <T extends android.widget.TextView> T find(android.view.View view, String text, Class<T> type) {
        if (type.isInstance(view) && text.contentEquals(((T) view).getText())) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), text, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
