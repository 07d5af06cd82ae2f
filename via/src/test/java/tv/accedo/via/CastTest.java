package tv.accedo.via;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.cast.framework.CastOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.via.MiddlewareServer;
import tv.accedo.via.chromecast.CastOptionsProvider;
import tv.accedo.via.chromecast.expandedcontrols.ExpandedControlsActivity;

/**
 * Casting: the cast framework needs Google Play services and a device, which are not here; what
 * the program hands the framework is tested.
 */
@RunWith(RobolectricTestRunner.class)
public class CastTest {

    private MiddlewareServer middleware;

    @Before
    public void startMiddleware() throws Exception {
        middleware = StartSupport.startMiddleware();
    }

    @After
    public void stopMiddleware() {
        middleware.stop();
    }

    @Test
    public void theCastOptionsNameTheConfiguredReceiverAndTheExpandedControls() throws Exception {
        StartSupport.launchStartPage();

        CastOptions options = new CastOptionsProvider().getCastOptions(RuntimeEnvironment.getApplication());

        assertEquals("VIARECV1", options.getReceiverApplicationId());
        assertEquals(ExpandedControlsActivity.class.getName(), options.getCastMediaOptions().getExpandedControllerActivityClassName());
        assertEquals(ExpandedControlsActivity.class.getName(),
                options.getCastMediaOptions().getNotificationOptions().getTargetActivityClassName());
    }
}
