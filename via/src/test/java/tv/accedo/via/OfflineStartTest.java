package tv.accedo.via;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.accedo.via.StartSupport.launchStartPage;
import static tv.accedo.via.StartSupport.texts;
import static tv.accedo.via.StartSupport.waitFor;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.accedo.via.activity.PageActivity;
import tv.accedo.via.application.ViaApplication;

/**
 * A process started while the device has no network, which the program goes on with once the
 * network is back. Alone in its class (and so in its JVM): the program's registries outlive a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfflineStartTest.OfflineApplication.class)
public class OfflineStartTest extends MiddlewareTest {

    /** The program's application, started on a device whose network is gone. */
    public static class OfflineApplication extends ViaApplication {
        static NetworkInfo network;

        @Override
        public void onCreate() {
            ConnectivityManager connectivity = getSystemService(ConnectivityManager.class);
            network = connectivity.getActiveNetworkInfo();
            shadowOf(connectivity).setActiveNetworkInfo(null);
            super.onCreate();
        }
    }

    @Test
    public void aProcessStartedOfflineRendersPagesOnceTheNetworkIsBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(OfflineApplication.network);

        PageActivity page = launchStartPage();

        assertTrue(waitFor(() -> texts(page).contains("Copper Valley")));
    }
}
