/*
 * Exercises offline downloads end to end under Robolectric. The @Before step makes the network
 * look like unmetered Wi-Fi and gives the data directory free space. startDownload then taps a
 * details screen's download button and runs the DownloadService that this starts, driving it with
 * startCommand as the system would. Progress and results are observed through the application's
 * broadcast intents and the offline catalog, and later starts sent by the downloads screen are
 * handed to the same service. One test routes media through a local proxy that holds back half the
 * body, so a pause catches a running download.
 */
package tv.accedo.via;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.accedo.via.StartSupport.container;
import static tv.accedo.via.StartSupport.launchStartPage;
import static tv.accedo.via.StartSupport.tap;
import static tv.accedo.via.StartSupport.texts;
import static tv.accedo.via.StartSupport.waitFor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brightcove.player.edge.OfflineCatalog;
import com.brightcove.player.view.BrightcoveVideoView;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import tv.accedo.via.activity.VideoDetailsActivity;
import tv.accedo.via.activity.VideoPlayerActivity;
import tv.accedo.via.activity.download.DownloadActivity;
import tv.accedo.via.service.DownloadService;
import tv.accedo.via.util.DownloadUtil;

/**
 * Downloads for offline viewing: the details screen's download button starts the download
 * service, which stores the video through the offline catalog; the player plays the stored copy
 * and the downloads screen deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest extends MiddlewareTest {

    @Before
    public void startMiddlewareOnWifi() throws Exception {
        // The download service allows no downloads over a metered network, as Robolectric's mobile
        // one is.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network, with subtype 0, marked available.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // and checks the free space first, which Robolectric's file system reports as none
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
    }

    @Test
    public void aDownloadCompletesAndThenPlaysOffline() throws Exception {
        download("Copper Valley");

        // Details is opened only after the download completes, so its play button starts the
        // stored copy.
        VideoDetailsActivity details = details("Copper Valley");
        waitFor(() -> details.findViewById(R.id.play_btn).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.play_btn).performClick();
        Intent playerIntent = waitFor(() -> shadowOf(details).getNextStartedActivity());
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, playerIntent).setup().get();
        BrightcoveVideoView video = player.findViewById(R.id.video_view);
        waitFor(video::isPlaying);

        String source = video.getCurrentVideo().getSourceUrl();
        // The source must be a file: URL inside the application's files directory, not a network
        // URL.
        assertTrue(source, source.startsWith("file:") && source.contains(RuntimeEnvironment.getApplication().getFilesDir().getPath()));
    }

    @Test
    public void deletingADownloadFromTheDownloadsScreenRemovesItsOfflineCopy() throws Exception {
        download("Copper Valley");
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        RecyclerView list = downloads.findViewById(R.id.download_list);
        assertTrue(texts(list).contains("Copper Valley"));

        // Tapping the circular control of the completed row opens a confirmation dialog, and its
        // positive button confirms the delete.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.progress_circular).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the looper so the list reacts to the deletion before the empty view is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, downloads.findViewById(R.id.download_empty_container).getVisibility());
        // A downloads screen built anew must also be empty, which shows the copy left storage and
        // not only the list on screen.
        DownloadActivity again = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.download_empty_container).getVisibility());
    }

    @Test
    public void theRequestOfAVideoAlreadyDownloadedStopsTheService() throws Exception {
        ServiceController<DownloadService> first = startDownload("Copper Valley");
        // The first run must report completion before a second service runs with the very same
        // Intent.
        waitFor(() -> broadcast(DownloadUtil.KEY_DOWNLOAD_RESULT, DownloadUtil.DownloadResult.RESULT_DOWNLOAD_COMPLETED));

        // A fresh service instance gets the first one's Intent and start id 1, and it must stop
        // itself instead of downloading again.
        ServiceController<DownloadService> again = Robolectric.buildService(DownloadService.class, first.getIntent())
                .create().startCommand(0, 1);
        waitFor(() -> shadowOf(again.get()).isStoppedBySelf());
    }

    @Test
    public void aRunningDownloadPausedFromTheDownloadsScreenStaysPausedAndCompletesWhenResumed() throws Exception {
        // The media comes through a proxy of the test that sends its first half and holds the
        // rest until released, so the download is running when the downloads screen pauses it.
        CountDownLatch held = new CountDownLatch(1);
        // Port 0 lets the system pick a free loopback port; a backlog of 0 leaves the default.
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", exchange -> {
            // Announces 2000 bytes but writes only the first 1000 before waiting on the latch, so
            // the download stalls at half.
            exchange.sendResponseHeaders(200, 2000);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[1000]);
                out.flush();
                held.await();
                out.write(new byte[1000]);
            } catch (InterruptedException e) {
                // HttpHandler.handle may only throw IOException, so the interruption is wrapped in
                // one.
                throw new IOException(e);
            }
        });
        proxy.start();
        // Keeps the default selector so the finally block can restore it for other tests.
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only paths under /media/ go through the proxy; every other request stays direct.
                return List.of(uri.getPath().startsWith("/media/") ? new Proxy(Proxy.Type.HTTP, proxy.getAddress()) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            ServiceController<DownloadService> service = startDownload("Copper Valley");
            // A null value matches any progress broadcast, which shows that data has begun to
            // arrive.
            waitFor(() -> broadcast(DownloadUtil.KEY_DOWNLOAD_PROGRESS_BROADCAST, null));
            DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
            RecyclerView list = downloads.findViewById(R.id.download_list);

            // On a running row, the circular control pauses the download.
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.progress_circular).performClick();
            // The screen's tap starts the service with a new Intent, which is delivered to the
            // running service with start id 2, as the system would.
            service.withIntent(nextDownloadServiceStart()).startCommand(0, 2);
            waitFor(() -> broadcast(DownloadUtil.KEY_DOWNLOAD_RESULT, DownloadUtil.DownloadResult.RESULT_DOWNLOAD_PAUSED));
            // The held half is released only after the paused result, so the blocked connection
            // ends while the item must stay paused.
            held.countDown();
            // A catalog opened on the downloads screen's context reads the stored status and
            // progress of asset-v3.
            OfflineCatalog catalog = new OfflineCatalog(downloads, null, "", "");
            waitFor(() -> DownloadUtil.getItemDownloadStatus(catalog, "asset-v3") == -4);
            shadowOf(Looper.getMainLooper()).idle();
            // Progress stays at exactly 50.0, the 1000 of 2000 bytes sent before the hold.
            assertEquals(50.0, DownloadUtil.getLastProgress(catalog, "asset-v3"), 0);
            assertEquals(View.VISIBLE, row(list).findViewById(R.id.paused_status_download).getVisibility());

            // Tapping the paused row resumes it, and the next start reaches the service with start
            // id 3.
            row(list).findViewById(R.id.progress_circular).performClick();
            service.withIntent(nextDownloadServiceStart()).startCommand(0, 3);
            waitFor(() -> broadcast(DownloadUtil.KEY_DOWNLOAD_RESULT, DownloadUtil.DownloadResult.RESULT_DOWNLOAD_COMPLETED));
            // The completed row shows its delete control, the video is in the catalog, and the
            // service has stopped itself.
            assertEquals(View.VISIBLE, row(list).findViewById(R.id.completed_status_delete).getVisibility());
            assertTrue(catalog.findOfflineVideoById("asset-v3") != null);
            assertTrue(shadowOf(service.get()).isStoppedBySelf());
        } finally {
            // Runs even when an assertion fails. It frees the blocked handler thread, restores the
            // process-wide selector and stops the proxy, so none of these leak into other tests.
            held.countDown();
            ProxySelector.setDefault(direct);
            proxy.stop(0);
        }
    }

    /** The list's first row, laid out anew after the changes that the list was told of. */
    private static View row(RecyclerView list) {
        // Measures and lays out the list at its current size, so changes the adapter was told of
        // since the last layout are bound before row 0 is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static boolean broadcast(String key, Object value) {
        // Searches every broadcast sent so far, not only new ones. A null value matches any
        // broadcast with the key; otherwise the extra must be that very object, compared with ==.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(intent ->
                intent.hasExtra(key) && (value == null || value == intent.getSerializableExtra(key)));
    }

    private static Intent nextDownloadServiceStart() throws InterruptedException {
        return waitFor(() -> {
            // getNextStartedService consumes each start it returns, so starts of other services
            // are dropped while polling.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            return started != null && started.getComponent().getClassName().equals(DownloadService.class.getName()) ? started : null;
        });
    }

    private static VideoDetailsActivity details(String title) throws Exception {
        // Downloads use the start page's second container (index 1), where these items sit.
        return Robolectric.buildActivity(VideoDetailsActivity.class, tap(container(launchStartPage(), 1), title)).setup().get();
    }

    /**
     * Taps the download button of the item's details and runs the service that this starts (as
     * the system does) until it tells of the completed download.
     */
    private static void download(String title) throws Exception {
        startDownload(title);
        waitFor(() -> broadcast(DownloadUtil.KEY_DOWNLOAD_RESULT, DownloadUtil.DownloadResult.RESULT_DOWNLOAD_COMPLETED));
    }

    private static ServiceController<DownloadService> startDownload(String title) throws Exception {
        VideoDetailsActivity details = details(title);
        View button = details.findViewById(R.id.video_details_download_container);
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        // Runs the service that the tap started with start id 1, as the system would on its first
        // start.
        return Robolectric.buildService(DownloadService.class, nextDownloadServiceStart()).create().startCommand(0, 1);
    }
}
