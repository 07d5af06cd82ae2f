/*
 * Checks the cast options that the program's provider hands to the cast framework once the start
 * page has launched: the receiver application id, and the activity that both the expanded
 * controller and the media notification open.
 */
package tv.accedo.via;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.cast.framework.CastOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.accedo.via.chromecast.CastOptionsProvider;
import tv.accedo.via.chromecast.expandedcontrols.ExpandedControlsActivity;

/**
 * Casting: the cast framework needs Google Play services and a device, which are not here; what
 * the program hands the framework is tested.
 */
@RunWith(RobolectricTestRunner.class)
public class CastTest extends MiddlewareTest {

    @Test
    public void theCastOptionsNameTheConfiguredReceiverAndTheExpandedControls() throws Exception {
        StartSupport.launchStartPage();

        CastOptions options = new CastOptionsProvider().getCastOptions(RuntimeEnvironment.getApplication());

        assertEquals("4F8B3A2C", options.getReceiverApplicationId());
        // Both the expanded controller and the notification's tap target must name the same
        // activity, so a tap on either one lands on the expanded controls.
        assertEquals(ExpandedControlsActivity.class.getName(), options.getCastMediaOptions().getExpandedControllerActivityClassName());
        assertEquals(ExpandedControlsActivity.class.getName(),
                options.getCastMediaOptions().getNotificationOptions().getTargetActivityClassName());
    }
}
