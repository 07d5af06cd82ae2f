/*
 * Launches the program under Robolectric, opens the Search screen and reads what reached the
 * analytics and logging plugins that the start set up. GA trackers and Firebase events are read
 * back from the library instances kept per process. For that reason prepare() clears them and the
 * consent plugin before each test, so no hits, trackers or opt-out from an earlier test leak in.
 * tracker() and firebaseEvents() filter that shared record, and page views are polled by screen
 * name because they arrive after the screen opens.
 */
package tv.accedo.one.core.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.Pair;


import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import app.consent.ConsentManagementFactory;
import app.logging.Logger;
import app.logging.LoggerPluginTree;
import app.storage.SettingsStore;
import timber.log.Timber;
import tv.accedo.one.analytics.google.GoogleAnalyticsPlugin;
import tv.accedo.one.analytics.v2.google.GoogleAnalytics4Plugin;
import tv.accedo.one.app.OneBackendTest;
import tv.accedo.one.app.OneStartSupport;
import tv.accedo.one.app.bootstrap.BootstrapActivity;
import tv.accedo.one.app.search.SearchFragmentTest;

/**
 * The analytics and logging plugins that the start sets up from the config and the string
 * resources, fed by the screens' events.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class OneAnalyticsTest extends OneBackendTest {

    @Before
    public void prepare() {
        // what a process keeps in static state starts afresh, as in a new process
        ConsentManagementFactory.Companion.setPlugin(null);
        // An opt-out left behind by the consent test would otherwise block every later GA hit.
        GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).setAppOptOut(false);
        GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).trackers.clear();
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events.clear();
    }

    private static Tracker tracker() {
        List<Tracker> trackers = GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).trackers;
        // The last tracker in the list, or null while none has been created yet, so callers can
        // poll until one exists.
        return trackers.isEmpty() ? null : trackers.get(trackers.size() - 1);
    }

    private static List<Pair<String, Bundle>> firebaseEvents(String name) {
        List<Pair<String, Bundle>> events = new ArrayList<>();
        // Keeps the events with the given name in the order they were logged; the list is empty
        // when none match.
        for (Pair<String, Bundle> event : FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events) {
            if (event.first.equals(name)) {
                events.add(event);
            }
        }
        return events;
    }

    @Test
    public void thePluginsNamedByTheResourcesAreCreatedAndOthersSkipped() throws Exception {
        OneAnalytics analytics = SearchFragmentTest.openSearch(OneStartSupport.launch()).analytics;
        // "google" names a plugin in the resources for both versions; "adobe" names none
        assertEquals(1, analytics.getPlugins().size());
        // Exactly one plugin per version: the v1 list holds pairs whose first element is the
        // plugin, and the v2 list holds wrappers whose getPlugin returns it.
        assertTrue(analytics.getPlugins().get(0).getFirst() instanceof GoogleAnalyticsPlugin);
        assertEquals(1, analytics.getPluginsV2().size());
        assertTrue(analytics.getPluginsV2().get(0).getPlugin() instanceof GoogleAnalytics4Plugin);
    }

    @Test
    public void aPageViewReachesBothPluginsWithTheResolvedFields() throws Exception {
        SearchFragmentTest.openSearch(OneStartSupport.launch());
        Map<String, String> hit = OneStartSupport.waitFor(() -> {
            Tracker tracker = tracker();
            // Searches every hit of the newest tracker, because other screens' page views arrive
            // too; returning null keeps the poll going until the Search hit exists.
            return tracker == null ? null : tracker.hits.stream().filter(sent -> "Search".equals(sent.get("&screenTitle"))).findFirst().orElse(null);
        });
        // GA v3: the screen's title and type (the fields the config lists for the event), as hit parameters
        assertEquals("Search", hit.get("&screenTitle"));
        assertEquals("search", hit.get("&screenType"));
        assertEquals("UA-000000-1", tracker().trackingId);
        // GA4: the config's event map, its expressions resolved
        Bundle params = OneStartSupport.waitFor(() -> firebaseEvents("screen_view").stream()
                .filter(event -> "Search".equals(event.second.getString("screen_name"))).findFirst().map(event -> event.second).orElse(null));
        // The GA4 screen_view is polled the same way and matched on screen_name; its screen_class
        // holds the screen type that the config's expression resolved to.
        assertEquals("search", params.getString("screen_class"));
    }

    @Test
    public void withAnalyticsConsentRefusedNothingIsSent() throws Exception {
        BootstrapActivity activity = OneStartSupport.launch();
        // the start has set up the consent plugin
        OneStartSupport.waitFor(() -> ConsentManagementFactory.Companion.getPlugin());
        // the user opts out (CCPA) in the settings, after the start
        new SettingsStore(RuntimeEnvironment.getApplication()).putBoolean("ccpa", true);
        // The opt-out is stored only after the wait above has seen the consent plugin; waiting for
        // GA's app opt-out shows the change took effect before the hits are counted.
        OneStartSupport.waitFor(() -> GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getAppOptOut());
        // The number of hits already sent before the opt-out, or zero when no tracker exists yet.
        int sent = tracker() == null ? 0 : tracker().hits.size();
        SearchFragmentTest.openSearch(activity);
        // the Search screen's page view went to GA4, which the code doesn't opt out, but to no GA tracker
        OneStartSupport.waitFor(() -> firebaseEvents("screen_view").stream().anyMatch(event -> "Search".equals(event.second.getString("screen_name"))));
        // The GA4 page view proves that the Search screen's page view was dispatched, so an
        // unchanged GA count means the hit was held back rather than not yet sent.
        assertEquals(sent, tracker() == null ? 0 : tracker().hits.size());
    }

    @Test
    public void logLinesReachTheLogPlugins() throws Exception {
        SearchFragmentTest.openSearch(OneStartSupport.launch());
        LoggerPluginTree tree = null;
        // The loop keeps the last LoggerPluginTree planted; the test needs the start to have
        // planted at least one.
        for (Timber.Tree planted : Timber.forest()) {
            if (planted instanceof LoggerPluginTree) {
                tree = (LoggerPluginTree) planted;
            }
        }
        // a plugin as the start loads one that a log_* resource names (the tree carries no plugin class)
        List<String> lines = new ArrayList<>();
        // Adds a recording plugin straight to the tree's list; it keeps only the message.
        tree.plugins.add((priority, tag, message, throwable) -> lines.add(message));
        Logger.warn("Catalog refresh took long.");
        // The collected lines serve as the failure message, so a miss shows what did arrive.
        assertTrue(lines.toString(), lines.stream().anyMatch(line -> line.contains("Catalog refresh took long.")));
    }
}
