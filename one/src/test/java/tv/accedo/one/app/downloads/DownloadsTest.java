/*
 * Tests downloads from start to end under Robolectric. A subscriber logs in from More, the
 * activity is rebuilt and sent a details link through its controller, and the page's Download
 * button fetches the item's descriptor and stream from the test backend. network() sets the shadow
 * ConnectivityManager to Wi-Fi, metered mobile data or no network, before or during a test;
 * prepare() makes Wi-Fi the starting state. The downloads list is found by walking nested fragment
 * managers for DownloadsFragment, and helpers built on waitFor poll the rendered texts. controller
 * keeps the rebuilt activity so the offline playback test can open the player from it.
 */
package tv.accedo.one.app.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.fexy.gousatv.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import tv.accedo.one.app.AccountSupport;
import tv.accedo.one.app.OneBackendTest;
import tv.accedo.one.app.OneStartSupport;
import tv.accedo.one.app.bootstrap.BootstrapActivity;
import tv.accedo.one.app.playback.PlaybackSupport;
import tv.accedo.one.app.playback.VideoPlayerActivity;
import tv.accedo.one.core.model.OneActionNavigateInternal;
import tv.accedo.one.player.brightcove.OneBrightcovePlayerView;

/**
 * Downloads from the start: the subscriber downloads an item with its page's download button,
 * finds it in the downloads list and plays the downloaded copy.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class DownloadsTest extends OneBackendTest {

    /**
     * Set by openItemPage, and read later by the offline playback test to open the player from the
     * same activity.
     */
    private ActivityController<BootstrapActivity> controller;

    @Before
    public void prepare() {
        // Downloads run on Wi-Fi by default, so every test starts there and switches only when it
        // needs another network.
        network(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * The device is on Wi-Fi, over which downloads run by default, on mobile data (metered), over
     * which they wait by default, or (-1) has no network at all.
     */
    private static void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type clears the active network, so the device has none.
        if (type < 0) {
            shadowOf(connectivity).setActiveNetworkInfo(null);
            return;
        }
        // Sets both the NetworkInfo and the capabilities, so code using either API sees the same
        // network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Any type other than Wi-Fi gets the cellular transport; with no NOT_METERED capability
        // added, the network counts as metered.
        shadowOf(capabilities).addTransportType(type == ConnectivityManager.TYPE_WIFI
                ? NetworkCapabilities.TRANSPORT_WIFI : NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /**
     * Logs the subscriber in from the More menu; the next start of the program, which refreshes the
     * user's profile and entitlements, then opens the item's page as a details link does.
     */
    private BootstrapActivity openItemPage(String id) throws InterruptedException {
        BootstrapActivity first = AccountSupport.launchTab("More");
        AccountSupport.logIn(first, "viewer@example.com", "watch-1234");
        // The login screen is finished before the next activity is built, which then runs the
        // program's start again.
        first.finish();
        controller = Robolectric.buildActivity(BootstrapActivity.class).setup();
        BootstrapActivity activity = controller.get();
        OneStartSupport.showWindow(activity);
        waitForText(activity, "Home");
        // newIntent delivers the details link to the running activity; the path carries the
        // template, the type and the id.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("one://app/details/movie/item/" + id)));
        // The Download text shows the item's page is open and ready for the tap.
        waitForText(activity, "Download");
        return activity;
    }

    private static List<String> waitForText(BootstrapActivity activity, String text) throws InterruptedException {
        // Returns all the texts once one of them matches, so callers can read the positions around
        // it, as the episode test does.
        return OneStartSupport.waitFor(() -> {
            List<String> shown = OneStartSupport.texts(activity);
            return shown.contains(text) ? shown : null;
        });
    }

    /** The view of the downloads list once it shows a row, or its empty state. */
    private static android.view.View downloadsList(BootstrapActivity activity) throws InterruptedException {
        return OneStartSupport.waitFor(() -> {
            android.view.View view = downloads(activity.getSupportFragmentManager().getFragments());
            // Ready when a row exists or the no-result view is visible; until then the list may
            // still be loading.
            return view != null && (view.findViewById(R.id.root_container) != null
                    || view.findViewById(R.id.no_result_view).getVisibility() == android.view.View.VISIBLE) ? view : null;
        });
    }

    /**
     * Searches depth first through child managers and returns the first DownloadsFragment whose
     * view exists, or null.
     */
    private static android.view.View downloads(List<androidx.fragment.app.Fragment> fragments) {
        for (androidx.fragment.app.Fragment fragment : fragments) {
            if (fragment instanceof DownloadsFragment && fragment.getView() != null) {
                return fragment.getView();
            }
            android.view.View found = downloads(fragment.getChildFragmentManager().getFragments());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Downloads the item from its page, then opens the downloads list from the downloaded item's button. */
    private BootstrapActivity download(String id) throws InterruptedException {
        BootstrapActivity activity = openItemPage(id);
        AccountSupport.tap(activity, "Download");
        // The Downloaded text replaces Download once the file is complete, and tapping it opens
        // the downloads list.
        waitForText(activity, "Downloaded");
        AccountSupport.tap(activity, "Downloaded");
        return activity;
    }

    @Test
    public void aDownloadedItemIsListedWithItsState() throws Exception {
        BootstrapActivity activity = download("m1");
        android.view.View list = downloadsList(activity);
        List<String> row = OneStartSupport.texts(list.findViewById(R.id.root_container));
        assertEquals("The Long Road", row.get(0));
        // the stand-in's stream (64 KiB) and the item's duration; the descriptor's expiry, 30 days on
        assertTrue(row.get(1), row.get(1).matches("6\\d kB • 1h 39min"));
        // Only the prefix is checked, because the date shown depends on the test's clock.
        assertTrue(row.get(2), row.get(2).startsWith("Expires "));
        assertTrue(OneStartSupport.texts(list).contains("Downloads"));
    }

    @Test
    public void aDownloadedEpisodeIsListedUnderItsShowAndSeason() throws Exception {
        BootstrapActivity activity = download("e1");
        android.view.View show = downloadsList(activity).findViewById(R.id.root_container);
        assertEquals("Lighthouse Keepers", OneStartSupport.texts(show).get(0));
        // A show row counts its downloaded episodes, so one download reads 1 episode beside the
        // size.
        assertTrue(OneStartSupport.texts(show).get(1), OneStartSupport.texts(show).get(1).matches("6\\d kB • 1 episode"));
        // the row's arrow: opening the show lists its episodes by season
        assertNotNull(((android.widget.ImageView) show.findViewById(R.id.icon)).getDrawable());
        show.performClick();
        List<String> season = waitForText(activity, "Season 1");
        // The first text after the season header is the episode, shown with its number and title.
        assertEquals("1. Arrival", season.get(season.indexOf("Season 1") + 1));
    }

    @Test
    public void aDownloadAskedForOnMobileDataStartsOnceOnWifi() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        BootstrapActivity activity = openItemPage("m1");
        AccountSupport.tap(activity, "Download");
        // On metered data the download waits as Queued; switching to Wi-Fi must start it without
        // another tap.
        waitForText(activity, "Queued");
        network(ConnectivityManager.TYPE_WIFI);
        waitForText(activity, "Downloaded");
    }

    @Test
    public void withWifiOnlyTurnedOffInTheMoreMenuADownloadOnMobileDataStartsAtOnce() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        BootstrapActivity more = AccountSupport.launchTab("More");
        // Tapping the switch turns off the Wi-Fi only setting, which is on by default.
        AccountSupport.tap(more, "Download over Wi-Fi only");
        more.finish();
        // the choice holds through the next starts
        BootstrapActivity activity = openItemPage("m1");
        AccountSupport.tap(activity, "Download");
        waitForText(activity, "Downloaded");
    }

    @Test
    public void aDeletedDownloadLeavesTheList() throws Exception {
        BootstrapActivity activity = download("m1");
        android.view.View screen = downloadsList(activity);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // the list's swipe to the left, as the touch helper reports it
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        // No downloads appears once the only row is removed.
        OneStartSupport.waitFor(() -> OneStartSupport.texts(screen).contains("No downloads"));
        assertTrue(!OneStartSupport.texts(screen).contains("The Long Road"));
    }

    @Test
    public void anExpiredDownloadShowsAsExpired() throws Exception {
        // Puts a validity block with an expiry in the past at the start of the descriptor's JSON,
        // so the copy is expired as soon as it is downloaded.
        backend.put("download/m1", backend.document("download/m1").replaceFirst("\\{",
                "{\"validity\": {\"expiresAt\": \"2020-01-01T00:00:00Z\", \"expiresAtEpoch\": 1577836800},"));
        BootstrapActivity activity = openItemPage("m1");
        AccountSupport.tap(activity, "Download");
        // For an expired copy, the page's button reads Renew download.
        waitForText(activity, "Renew download");
        // Opens the downloads screen with an internal navigate action, because the Downloaded
        // button is not shown for an expired copy.
        activity.onAction(OneActionNavigateInternal.Companion.instance("DOWNLOADS"));
        List<String> row = OneStartSupport.texts(downloadsList(activity).findViewById(R.id.root_container));
        // The third text in the row holds the expiry state.
        assertEquals("Expired", row.get(2));
    }

    @Test
    public void aDescriptorWithNoStreamShowsTheDownloadError() throws Exception {
        // A descriptor with an empty stream list leaves nothing to fetch, so the download must end
        // in the error message.
        backend.put("download/m1", "{\"downloadInfo\": {\"videoStreams\": []}}");
        AccountSupport.tap(openItemPage("m1"), "Download");
        // the screen the user logged in from is not destroyed here: either running screen shows it
        OneStartSupport.waitFor(() -> ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).stream()
                .anyMatch(screen -> OneStartSupport.texts(screen).contains("The Long Road could not be downloaded.")));
    }

    @Test
    public void aDownloadedItemPlaysItsOfflineCopyWithoutNetwork() throws Exception {
        download("m1");
        // With no network, the player has only the stored file to play from.
        network(-1);
        VideoPlayerActivity player = PlaybackSupport.open(controller.get(), "item", "m1");
        OneBrightcovePlayerView view = PlaybackSupport.player(player);
        assertTrue(view.getCurrentVideo().isOfflineCopy());
        // The file: scheme shows the source is on local storage.
        assertTrue(view.getCurrentVideo().getSourceUrl(), view.getCurrentVideo().getSourceUrl().startsWith("file:"));
        // 5,940,000 ms is 99 minutes, the same 1h 39min the list shows for this item.
        assertEquals(5940_000, view.getDuration());
    }

    @Test
    public void openedInTheBackgroundWithoutNetworkTheProgramShowsTheDownloads() throws Exception {
        // Finishing the activity leaves none running before the next start.
        download("m1").finish();
        network(-1);
        // the app's process is in the background, as when the system starts the launcher for it
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        // IMPORTANCE_CACHED, with the package listed in pkgList, makes the app's process read as
        // in the background to code that inspects running processes.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        process.pkgList = new String[]{RuntimeEnvironment.getApplication().getPackageName()};
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(List.of(process));
        // A plain launch with no link: in the background and with no network, the start shows the
        // downloads list rather than the start page.
        BootstrapActivity activity = Robolectric.buildActivity(BootstrapActivity.class).setup().get();
        OneStartSupport.showWindow(activity);
        List<String> row = OneStartSupport.texts(downloadsList(activity).findViewById(R.id.root_container));
        assertEquals("The Long Road", row.get(0));
    }
}
