/*
 * Checks the beacon path from start to end under Robolectric. Playback progress saved while the
 * network lacks internet is stored as a beacon event. The beacon work then runs once internet
 * returns, fails against the backend's failing endpoint, and waits to retry with the event still
 * stored. After the endpoint recovers, the retry posts the same event again. internet() swaps the
 * active network's capabilities, beaconsStored() reads secure storage through a blocking
 * coroutine, and beaconsRetried() reads the unique work's state; the test polls the last two
 * through OneStartSupport.waitFor. The steps must run in this order, because each one waits on the
 * state that the step before it left.
 */
package tv.accedo.one.app.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.time.Duration;
import java.util.concurrent.ExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import securestorage.SecureFileStorage;
import tv.accedo.one.app.OneBackendTest;
import tv.accedo.one.app.OneStartSupport;
import tv.accedo.one.app.playback.PlaybackSupport;

/**
 * Beacons: progress kept offline is sent by the beacon work through WorkManager. Alone in its class,
 * as WorkManager is one per process and keeps what it found at its first start.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BeaconWorkerTest extends OneBackendTest {

    /** The device's network reaches the internet or not. */
    private static void internet(boolean reached) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A new capabilities object starts with no capabilities, so with false the active network
        // reports neither INTERNET nor VALIDATED.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (reached) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        // Replaces the capabilities of whichever network is active at the time, so the test sets
        // up the active network before the first call.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** Whether the program's storage holds beacon events. */
    private static boolean beaconsStored() {
        SecureFileStorage storage = new SecureFileStorage(RuntimeEnvironment.getApplication());
        try {
            // runBlocking bridges the suspending exists call: the lambda receives the continuation
            // as done and passes it straight on, so the boolean result comes back on this thread.
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> storage.exists("beacons", done));
        } catch (InterruptedException e) {
            // Rethrown unchecked because the method declares no exceptions and is passed as a
            // method reference to waitFor.
            throw new IllegalStateException(e);
        }
    }

    /** Whether the beacon work failed once and waits to be run again. */
    private static boolean beaconsRetried() {
        try {
            // Matches only while the unique work is ENQUEUED after exactly one run, which is a
            // first attempt that asked for a retry. Work that is running, has succeeded or has
            // already retried twice does not match. get() blocks on the returned future.
            return WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork("updateBeacons").get()
                    .stream().anyMatch(work -> work.getState() == WorkInfo.State.ENQUEUED && work.getRunAttemptCount() == 1);
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void progressStoredOfflineIsSentAsBeaconsAndAFailedSendKeepsThem() throws Exception {
        // WorkManager runs work only in the app's own process, named as the app's package by
        // default, which Robolectric's application info leaves unnamed
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = RuntimeEnvironment.getApplication().getPackageName();
        // Puts an analytics event batch entry first inside featureConfig, which points the beacon
        // endpoint at the backend's beacons path. The replace works only if the config document
        // contains that exact text.
        backend.put("config", backend.document("config").replace("\"featureConfig\": {",
                "\"featureConfig\": {\"analytics\": {\"eventBatch\": {\"endpoint\": \"beacons\"}}, "));
        // the device is connected (WorkManager waits for that), and its network reaches the internet
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        internet(true);
        // Failing the endpoint before anything is sent makes the first send attempt fail.
        backend.fail("beacons");
        // Starts playback of m1 and waits for its player, which gives the watch history progress
        // to save.
        PlaybackSupport.player(PlaybackSupport.play("item", "m1"));
        // offline, the watch history's next save stores the progress as a beacon event
        internet(false);
        // Robolectric's main looper runs delayed tasks only when the test idles it, so 16 seconds
        // of virtual time brings that pending save due while the network is offline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        OneStartSupport.waitFor(BeaconWorkerTest::beaconsStored);
        internet(true);
        // Enqueued only once the network reaches the internet again, so the run that follows meets
        // the failing endpoint.
        BeaconWorker.Companion.enqueue(RuntimeEnvironment.getApplication());
        // the send fails: the worker is to retry, the event staying stored
        OneStartSupport.waitFor(BeaconWorkerTest::beaconsRetried);
        // Exactly one request reached the backend, the failed attempt, which the backend still
        // records.
        assertEquals(1, backend.getBeacons().size());
        // after the back-off, the retry sends it again
        backend.recover("beacons");
        // Idling the main looper for longer than the back-off lets WorkManager run the delayed
        // retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        OneStartSupport.waitFor(() -> backend.getBeacons().size() == 2);
        // The retry posts the same body as the failed attempt, so a failed send neither drops nor
        // changes the stored event.
        assertEquals(backend.getBeacons().get(0), backend.getBeacons().get(1));
        assertTrue(backend.getBeacons().get(1).toString().contains("\"objectId\":\"m1\""));
    }
}
