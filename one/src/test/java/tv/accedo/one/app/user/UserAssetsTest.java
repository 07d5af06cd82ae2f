package tv.accedo.one.app.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.fexy.gousatv.R;

import java.time.Duration;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import tv.accedo.one.app.AccountSupport;
import tv.accedo.one.app.OneBackendTest;
import tv.accedo.one.app.OneStartSupport;
import tv.accedo.one.app.bootstrap.BootstrapActivity;
import tv.accedo.one.app.playback.VideoPlayerActivity;

/** The logged-in user's favourites and watch history, as links into the running program open them. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class UserAssetsTest extends OneBackendTest {

    /**
     * The bootstrap activity that start() builds and resumes; every link goes to this same
     * instance, never to a fresh activity.
     */
    private ActivityController<BootstrapActivity> controller;

    private void start() throws InterruptedException {
        // Sets up the androidx.startup provider before the activity is built, so the initializers
        // it runs are in place when the start begins.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.fexy.gousatv.androidx-startup");
        controller = Robolectric.buildActivity(BootstrapActivity.class).setup();
        OneStartSupport.showWindow(controller.get());
        // The start counts as done once the menu view shows at least one entry; the helpers send
        // links only from that point on.
        OneStartSupport.waitFor(() -> !OneStartSupport.texts(controller.get().findViewById(R.id.menu_view)).isEmpty());
    }

    /** Starts the program and logs the stored user in from the More menu, which a link opens. */
    private void startLoggedIn() throws InterruptedException {
        start();
        // The "settings" link opens the More menu, where AccountSupport finds the login.
        link("settings");
        AccountSupport.logIn(controller.get(), "viewer@example.com", "watch-1234");
    }

    /** Opens "one://app/{path}" in the running program, as a link does. */
    private void link(String path) {
        // newIntent hands the intent to the activity already running, as a link followed while the
        // program is open would, instead of building a new activity.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("one://app/" + path)));
    }

    private static Set<String> storedFavourites() {
        // The preferences file is named after the package plus ":user"; getStringSet returns the
        // given empty set while no favourite ids are stored, so callers get an empty set rather
        // than null.
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName() + ":user", Context.MODE_PRIVATE);
        return user.getStringSet("favoriteItemIds", Set.of());
    }

    /** Opens the item's page from a link and taps the favourite button, until the program has stored the change. */
    private void favourite(String id, String title, String button, boolean stored) throws InterruptedException {
        link("details/video/item/" + id);
        // Waiting for the caller's button label as well as the title means the tap goes to the
        // button in the state the caller expects.
        OneStartSupport.waitFor(() -> OneStartSupport.texts(controller.get()).containsAll(List.of(title, button)));
        AccountSupport.tap(controller.get(), button);
        // Polls the stored ids until they match; for example, with id "m1" and stored false, it
        // returns once m1 has left the set.
        OneStartSupport.waitFor(() -> storedFavourites().contains(id) == stored);
    }

    @Test
    public void favouritesAddedAndRemovedShowAfterAReload() throws Exception {
        startLoggedIn();
        // Each add is stored before the next one starts, so both ids are present when the list
        // opens.
        favourite("m1", "The Long Road", "Add to my list", true);
        favourite("m2", "Night Harbour", "Add to my list", true);
        link("favorites");
        OneStartSupport.waitFor(() -> OneStartSupport.texts(controller.get()).containsAll(List.of("My list", "The Long Road", "Night Harbour")));

        // "The Long Road" is in the list at this point, so its page offers the remove label.
        favourite("m1", "The Long Road", "Remove from my list", false);
        link("favorites");
        // waitFor hands back the lambda's first non-null result, here the texts once Night Harbour
        // shows, so the assertion reads a loaded list.
        List<String> shown = OneStartSupport.waitFor(() -> {
            List<String> texts = OneStartSupport.texts(controller.get());
            return texts.contains("Night Harbour") ? texts : null;
        });
        assertFalse(shown.contains("The Long Road"));
    }

    @Test
    public void theHistoryListsWhatTheUserWatched() throws Exception {
        startLoggedIn();
        link("playback/item/m2");
        // Robolectric records the player intent instead of starting it, so the test builds the
        // player from that intent itself.
        Intent player = OneStartSupport.waitFor(() -> shadowOf(controller.get()).getNextStartedActivity());
        VideoPlayerActivity playing = Robolectric.buildActivity(VideoPlayerActivity.class, player).setup().get();
        // the player reports its position every 15 s (the config's watch history interval)
        OneStartSupport.waitFor(() -> {
            // Each poll moves the main looper's clock on by one second so the player's timers
            // fire; about fifteen polls pass before the first report reaches the backend.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return backend.getWatchedSeconds().containsKey("m2");
        });
        // Finishing the player leaves the bootstrap activity to receive the history link.
        playing.finish();
        link("history");
        List<String> shown = OneStartSupport.waitFor(() -> {
            List<String> texts = OneStartSupport.texts(controller.get());
            return texts.contains("Night Harbour") ? texts : null;
        });
        assertTrue(shown.contains("Watch history"));
        // m1, "The Long Road", was never played in this test, so the history must not list it.
        assertFalse(shown.contains("The Long Road"));
    }

    @Test
    public void aFavouritesPageNamedByTheConfigTakesThePlaceOfTheFallback() throws Exception {
        // The config must change before start() so the start loads the changed version; the
        // replace adds FAVORITES mapped to the movies page as the first key of "pages", and
        // inserts nothing if the config lacks that exact text.
        backend.put("config", backend.document("config").replace("\"pages\": {", "\"pages\": {\"FAVORITES\": \"movies\", "));
        start();
        link("favorites");
        // The movies page's description shows in place of the fallback favourites list.
        OneStartSupport.waitFor(() -> OneStartSupport.texts(controller.get()).contains("Every film in the catalogue, newest first."));
    }

    @Test
    public void withoutANetworkTheListShowsTheOfflineView() throws Exception {
        startLoggedIn();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // An empty NetworkCapabilities carries no capabilities, so the active network counts as
        // having no internet; this is set after login, which needed the backend.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        link("favorites");
        OneStartSupport.waitFor(() -> OneStartSupport.texts(controller.get()).containsAll(List.of("No connection", "Go to downloads")));
    }
}
