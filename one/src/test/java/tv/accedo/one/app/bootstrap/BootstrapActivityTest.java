/*
 * Robolectric tests that launch the app with OneStartSupport.launch and poll with waitFor until
 * the expected views appear, then assert on the navigation, dialogs or image loader that the boot
 * produced. Before launching, a test may rewrite a backend document through the inherited backend
 * field, either by storing a string-replaced copy with put or by making the request fail. The boot
 * then reads the altered config. Dialogs are found by the fragment tags TAG_EXIT_APP and
 * TAG_FORCE_UPDATE. Phone and television layouts are both looked up by the same menu_view id.
 */
package tv.accedo.one.app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;

import androidx.navigation.fragment.NavHostFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import tv.accedo.one.app.OneBackendTest;
import tv.accedo.one.app.OneStartSupport;
import tv.accedo.one.app.navigation.views.OneTopNavigationView;

/**
 * The start from the launcher: the boot fetches from the backend stand-in, runs its gates and
 * builds the main navigation from the menu.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BootstrapActivityTest extends OneBackendTest {

    /**
     * Collects the item titles in index order, so the comparison in the first test also checks the
     * order of the entries; an empty menu gives an empty list.
     */
    private static List<String> titles(Menu menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        return titles;
    }

    @Test
    public void coldBootBuildsTheBottomNavigationFromTheMenu() throws Exception {
        BootstrapActivity activity = OneStartSupport.launch();
        // The supplier returns null until the menu has at least one item, so waitFor keeps polling
        // past a view that is inflated but not yet filled.
        BottomNavigationView navigation = OneStartSupport.waitFor(() -> {
            BottomNavigationView view = activity.findViewById(com.fexy.gousatv.R.id.menu_view);
            return view != null && view.getMenu().size() > 0 ? view : null;
        });
        assertEquals(List.of("Home", "Movies", "Search", "More"), titles(navigation.getMenu()));
    }

    @Test
    @Config(qualifiers = "television")
    public void coldBootOnTvBuildsTheTopNavigation() throws Exception {
        BootstrapActivity activity = OneStartSupport.launch();
        OneTopNavigationView navigation = OneStartSupport.waitFor(() -> {
            OneTopNavigationView view = activity.findViewById(com.fexy.gousatv.R.id.menu_view);
            // The top navigation is not read as a Menu, so readiness is judged by its rendered
            // texts containing the first entry's title.
            return view != null && OneStartSupport.texts(view).contains("Home") ? view : null;
        });
        assertTrue(OneStartSupport.texts(navigation).contains("Movies"));
    }

    @Test
    public void aStartEntryOtherThanTheFirstGivesWayToTheNextEntryChosen() throws Exception {
        // the home page is the second entry's, which the start shows
        backend.put("config", backend.document("config").replace("\"HOME\": \"home\"", "\"HOME\": \"movies\""));
        BootstrapActivity activity = OneStartSupport.launch();
        // Waiting for the Movies page description confirms that the start opened the entry set as
        // HOME before the selection below.
        OneStartSupport.waitFor(() -> OneStartSupport.texts(activity).contains("Every film in the catalogue, newest first."));
        BottomNavigationView navigation = activity.findViewById(com.fexy.gousatv.R.id.menu_view);
        // Index 2 is the third entry, Search in the order asserted in the first test; idling the
        // main looper runs the resulting fragment transaction before the count.
        navigation.setSelectedItemId(navigation.getMenu().getItem(2).getItemId());
        shadowOf(Looper.getMainLooper()).idle();
        // Counts the NavHostFragments among the activity's top-level fragments that are not
        // detached; exactly one means switching away from the start entry left a single host
        // showing.
        long shown = activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof NavHostFragment && !fragment.isDetached()).count();
        assertEquals(1, shown);
    }

    @Test
    public void imagesLoadThroughTheProgramsGlideModule() throws Exception {
        BootstrapActivity activity = OneStartSupport.launch();
        // OneGlideModule's loader: image URLs are fetched with OkHttp and its cache
        assertTrue(Glide.get(activity).getRegistry().getModelLoaders(new GlideUrl("http://127.0.0.1/logo.png")).get(0)
                instanceof OkHttpUrlLoader);
    }

    @Test
    public void aFailingConfigStopsTheBootWithAnErrorThatClosesTheApp() throws Exception {
        // The failed config request must end in a dialog tagged TAG_EXIT_APP, and the wait passes
        // only once that dialog exists.
        backend.fail("config");
        BootstrapActivity activity = OneStartSupport.launch();
        assertNotNull(OneStartSupport.waitFor(() -> OneStartSupport.dialog(activity, "TAG_EXIT_APP")));
    }

    @Test
    public void maintenanceStopsTheBootWithItsMessage() throws Exception {
        // Every quoted ACTIVE in the config becomes MAINTENANCE, and the exit dialog must then
        // carry the maintenance text, not merely exist.
        backend.put("config", backend.document("config").replace("\"ACTIVE\"", "\"MAINTENANCE\""));
        BootstrapActivity activity = OneStartSupport.launch();
        OneStartSupport.waitFor(() -> OneStartSupport.dialog(activity, "TAG_EXIT_APP"));
        assertTrue(OneStartSupport.texts(OneStartSupport.dialog(activity, "TAG_EXIT_APP").requireView())
                .contains("The service is under maintenance. Please come back later."));
    }

    @Test
    public void anOlderVersionThanTheRequiredOneAsksForTheUpdate() throws Exception {
        // Raises the required version to 99.0.0; the test expects the version check to stop the
        // boot at the dialog tagged TAG_FORCE_UPDATE.
        backend.put("config", backend.document("config").replace("\"minimumRequiredAppVersion\": \"1.0.0\"",
                "\"minimumRequiredAppVersion\": \"99.0.0\""));
        BootstrapActivity activity = OneStartSupport.launch();
        assertNotNull(OneStartSupport.waitFor(() -> OneStartSupport.dialog(activity, "TAG_FORCE_UPDATE")));
    }
}
