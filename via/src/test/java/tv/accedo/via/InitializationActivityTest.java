/*
 * Drives the launcher activity against the local middleware server and checks where it ends up: on
 * the start page with its containers and menu, on a maintenance message, on an upgrade or error
 * dialog, or with its start and quit events sent. Each test picks the application through the
 * custom-app preferences before launching, so the launcher's configuration request already sees
 * the chosen key. Results arrive from the network, so every check goes through
 * StartSupport.waitFor, which idles the main looper until its supplier yields a value. An empty
 * next started activity is how a test proves that no page was opened.
 */
package tv.accedo.via;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.accedo.via.StartSupport.launch;
import static tv.accedo.via.StartSupport.launchStartPage;
import static tv.accedo.via.StartSupport.texts;
import static tv.accedo.via.StartSupport.useApplication;
import static tv.accedo.via.StartSupport.waitFor;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import tv.accedo.via.activity.InitializationActivity;
import tv.accedo.via.activity.PageActivity;

/**
 * The start of the program from its launcher, on the configurations and pages of the middleware
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InitializationActivityTest extends MiddlewareTest {

    @Test
    public void theStartPageShowsItsContainersWithTheirItems() throws Exception {
        PageActivity page = launchStartPage();

        // Returning null keeps waitFor polling, so the list is taken only once the last
        // container's item has loaded; the full list then goes into the failure message.
        List<String> texts = waitFor(() -> {
            List<String> shown = texts(page);
            return shown.contains("Copper Valley") ? shown : null;
        });
        assertTrue(texts.toString(), texts.containsAll(List.of("Home", "Featured", "The Long Harbour",
                "Night Train North", "Latest", "Copper Valley")));
    }

    @Test
    public void maintenanceShowsItsMessageAndNoPage() throws Exception {
        useApplication("via-maintenance");
        InitializationActivity launcher = launch();

        // The wait ends when the message view becomes visible, and its text is then compared with
        // the expected maintenance message.
        TextView message = waitFor(() -> {
            TextView view = launcher.findViewById(R.id.initialization_message);
            return view.getVisibility() == View.VISIBLE ? view : null;
        });
        assertEquals("We are improving the service. Please come back in an hour.", message.getText().toString());
        // No next started activity means the launcher never went on to a page.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void aRequiredUpgradeShowsItsDialogOnceAndNoPage() throws Exception {
        // An earlier launcher, whose application key was refused, is still open.
        useApplication("via-unknown");
        launch();
        // Waiting for the refusal dialog makes sure the first launcher is done with the refused
        // key before the preference is switched to the upgrade application.
        waitFor(ShadowDialog::getLatestDialog);
        useApplication("via-upgrade");
        InitializationActivity launcher = launch();

        String upgrade = launcher.getString(R.string.forceUpgradeAlertMessage);
        // The refusal dialog is already the latest one, so this lambda never reads a null dialog;
        // it returns the latest dialog only once that dialog carries the upgrade text.
        Dialog dialog = waitFor(() -> texts(ShadowDialog.getLatestDialog()).contains(upgrade) ? ShadowDialog.getLatestDialog() : null);
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // Exactly one shown dialog may hold the upgrade text, so the upgrade question comes up
        // once even with the earlier launcher still open.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(shown -> texts(shown).contains(upgrade)).count());
    }

    @Test
    public void anApplicationKeyThatTheMiddlewareRefusesShowsTheConfigurationError() throws Exception {
        useApplication("via-unknown");
        InitializationActivity launcher = launch();

        Dialog dialog = waitFor(ShadowDialog::getLatestDialog);
        assertTrue(texts(dialog).contains(launcher.getString(R.string.errorMessageNetwork)));
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void aFailingConfigurationRequestShowsTheNetworkError() throws Exception {
        // Stopping the server before the launch makes the configuration request itself fail.
        middleware.stop();
        InitializationActivity launcher = launch();

        String error = launcher.getString(R.string.errorMessageNetwork);
        // The network error is looked for among the launcher's own texts rather than in a dialog;
        // waitFor treats false as not yet.
        waitFor(() -> texts(launcher).contains(error));
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void theMenuListsTheConfigurationsEntries() throws Exception {
        PageActivity page = launchStartPage();

        RecyclerView menu = page.findViewById(R.id.left_drawer);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            // Each position gets a fresh holder of view type 0 that is bound directly, so every
            // entry is read whether or not the drawer has laid it out.
            RecyclerView.ViewHolder holder = menu.getAdapter().createViewHolder(menu, 0);
            menu.getAdapter().bindViewHolder(holder, i);
            entries.add(((TextView) holder.itemView.findViewById(R.id.navigation_menu_title)).getText().toString());
        }
        assertEquals(List.of("Log in", "Home", "Movies", "Search", "Help", "Settings"), entries);
    }

    @Test
    public void theMiddlewareIsToldWhenTheProgramStartsAndQuits() throws Exception {
        // setup() takes the launcher through create, start and resume, and the start event must
        // reach the server before the launcher is paused and stopped, which is expected to send
        // the quit event.
        ActivityController<InitializationActivity> launcher = Robolectric.buildActivity(InitializationActivity.class).setup();
        waitFor(() -> received("/event/start"));

        launcher.pause().stop();

        waitFor(() -> received("/event/quit"));
    }

    private boolean received(String path) {
        // Matches on the start of each received request, so a query after the path still counts.
        return middleware.getReceived().stream().anyMatch(request -> request.startsWith(path));
    }
}
