/*
 * Checks which screen each kind of tap opens: items of one showcase container, entries of the side
 * drawer and of the bottom bar, and deep links handed to the launcher. Every tap goes through
 * StartSupport.tap, which clicks the view showing a text and returns the intent that click
 * started, so most tests only inspect that intent's component, action or page id. Where the target
 * page's content matters, the intent is built into a PageActivity with openPage. Deep links are
 * built by the link helper from the program's scheme and host resources.
 */
package tv.accedo.via;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.accedo.via.StartSupport.container;
import static tv.accedo.via.StartSupport.launch;
import static tv.accedo.via.StartSupport.launchStartPage;
import static tv.accedo.via.StartSupport.openPage;
import static tv.accedo.via.StartSupport.tap;
import static tv.accedo.via.StartSupport.texts;
import static tv.accedo.via.StartSupport.useApplication;
import static tv.accedo.via.StartSupport.waitFor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.accedo.via.activity.ArticleActivity;
import tv.accedo.via.activity.InitializationActivity;
import tv.accedo.via.activity.MoreMenuActivity;
import tv.accedo.via.activity.PageActivity;
import tv.accedo.via.activity.SearchResultsActivity;
import tv.accedo.via.activity.SettingsActivity;
import tv.accedo.via.activity.TextItemActivity;
import tv.accedo.via.activity.VideoDetailsActivity;
import tv.accedo.via.activity.VideoPlayerActivity;
import tv.accedo.via.activity.download.DownloadActivity;
import tv.accedo.via.activity.favorites.FavoritesActivity;
import tv.accedo.via.activity.history.WatchHistoryActivity;
import tv.accedo.via.activity.user.LoginActivity;
import tv.accedo.via.activity.user.SubscriptionsActivity;
import tv.accedo.via.navigation.action.PageNavigationAction;

/**
 * Taps on items, menu entries and deep links, and the screens they open.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends MiddlewareTest {

    @Test
    public void eachItemOpensTheTargetOfTheActionThatSupportsIt() throws Exception {
        StartSupport.launchStartPage();
        PageActivity page = openPage("showcase");
        // Container 17 of the showcase page holds every item tapped below, so all taps start from
        // the same view.
        View list = container(page, 17);
        // A LinkedHashMap keeps the taps in insertion order, so a failure points at the first item
        // whose target is wrong; the item's text is the assertion message.
        Map<String, Class<? extends Activity>> targets = new LinkedHashMap<>();
        targets.put("Night Train North", VideoDetailsActivity.class);
        targets.put("Harbour trailer", VideoPlayerActivity.class);
        targets.put("Making the storm", ArticleActivity.class);
        targets.put("Festival trailers", VideoPlayerActivity.class);
        targets.put("House rules", TextItemActivity.class);
        targets.put("Search the catalogue", SearchResultsActivity.class);
        targets.put("Settings", SettingsActivity.class);
        targets.put("Sign in", LoginActivity.class);
        targets.put("Subscribe", SubscriptionsActivity.class);
        targets.put("My favourites", FavoritesActivity.class);
        targets.put("Continue watching", WatchHistoryActivity.class);
        targets.put("My downloads", DownloadActivity.class);
        for (Map.Entry<String, Class<? extends Activity>> target : targets.entrySet()) {
            // tap moves the clock past the previous tap each time, so taps in quick succession are
            // not dropped as repeats.
            assertEquals(target.getKey(), target.getValue().getName(), tap(list, target.getKey()).getComponent().getClassName());
        }

        // Page actions open PageActivity itself and differ only in the page id extra.
        Intent movies = tap(list, "All movies");
        assertEquals(PageActivity.class.getName(), movies.getComponent().getClassName());
        assertEquals("movies", movies.getStringExtra(PageNavigationAction.PAGE_ID_INTENT_KEY));
        Intent start = tap(list, "Back to the start");
        assertEquals("home", start.getStringExtra(PageNavigationAction.PAGE_ID_INTENT_KEY));
        // An external link opens as a view intent of its address, and the session extra marks it
        // as a Custom Tabs intent rather than a plain browser one.
        Intent external = tap(list, "Festival programme");
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("https://festival.example/programme", external.getDataString());
        assertTrue(external.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }

    @Test
    public void theMenuOpensAPage() throws Exception {
        PageActivity home = launchStartPage();

        // The drawer entry is found by its text, and the page named by the returned intent must
        // then show its title, a container and an item.
        Intent movies = tap(home.findViewById(R.id.left_drawer), "Movies");

        assertTrue(texts(openPage(movies)).containsAll(List.of("Movies", "Classics", "Silent Orchard")));
    }

    @Test
    public void theBottomMenuOpensItsEntriesAndGathersTheRestUnderMore() throws Exception {
        // This application's configuration puts the menu in a bottom bar instead of the drawer.
        useApplication("via-bottom");
        PageActivity home = launchStartPage();
        View menu = home.findViewById(R.id.bottom_navigation);

        // The bar shows four entries followed by More, and More opens MoreMenuActivity for
        // whatever entries remain.
        assertEquals(List.of("Home", "Movies", "Archive", "Search", "More"), texts(menu));
        assertEquals("archive", tap(menu, "Archive").getStringExtra(PageNavigationAction.PAGE_ID_INTENT_KEY));
        assertEquals(MoreMenuActivity.class.getName(), tap(menu, "More").getComponent().getClassName());
    }

    @Test
    public void aDeepLinkOpensItsPage() throws Exception {
        // launch(Uri) sends the link as an ACTION_VIEW intent, as a tap on a link would.
        InitializationActivity launcher = launch(Uri.parse(link("page/movies")));

        Intent page = waitFor(() -> shadowOf(launcher).getNextStartedActivity());

        assertEquals("movies", page.getStringExtra(PageNavigationAction.PAGE_ID_INTENT_KEY));
    }

    @Test
    public void aDeepLinkToAMissingPageOpensTheStartPageWithItsMessage() throws Exception {
        InitializationActivity launcher = launch(Uri.parse(link("page/no-such-page")));

        // The launcher still starts a page for an unknown id; opening it shows which page it fell
        // back to and whether the invalid link message is on it.
        PageActivity page = openPage(waitFor(() -> shadowOf(launcher).getNextStartedActivity()));

        assertEquals("home", page.getIntent().getStringExtra(PageNavigationAction.PAGE_ID_INTENT_KEY));
        assertTrue(texts(page).contains(page.getString(R.string.invalidDynamicLinkMessage)));
    }

    private static String link(String path) {
        Context context = RuntimeEnvironment.getApplication();
        return context.getString(R.string.scheme) + "://" + context.getString(R.string.host) + "/" + path;
    }
}
