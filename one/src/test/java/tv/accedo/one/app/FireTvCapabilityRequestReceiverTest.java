/*
 * Boots the program on a device that declares the TV feature and waits for the capability receiver
 * to register. It then broadcasts the launcher's request and checks the reply's package and
 * extras.
 */
package tv.accedo.one.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import tv.accedo.one.app.bootstrap.BootstrapActivity;

/** On a Fire TV, the program answers the launcher's request for its capabilities. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FireTvCapabilityRequestReceiverTest extends OneBackendTest {

    @Test
    public void aCapabilityRequestGetsTheSignInTarget() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Declared before launch, so the program sees the feature while it starts.
        shadowOf(application.getPackageManager()).setSystemFeature("amazon.hardware.fire_tv", true);
        OneStartSupport.launch();
        // Registration happens some time after launch, so the request is sent only once the
        // receiver is present.
        OneStartSupport.waitFor(() -> shadowOf(application).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.getBroadcastReceiver() instanceof FireTvCapabilityRequestReceiver));
        // Drops broadcasts sent during boot, so the reply found below can only answer this
        // request.
        shadowOf(application).clearBroadcastIntents();

        application.sendBroadcast(new Intent("com.amazon.device.REQUEST_CAPABILITIES"));
        // Delivers the broadcast to the receiver on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Intent answer = OneStartSupport.waitFor(() -> shadowOf(application).getBroadcastIntents().stream()
                .filter(intent -> "com.amazon.device.CAPABILITIES".equals(intent.getAction())).findFirst().orElse(null));
        // no user is logged in and the config offers accounts: the launcher gets the sign-in target
        assertEquals("com.amazon.tv.launcher", answer.getPackage());
        assertEquals(BootstrapActivity.class.getName(), answer.getStringExtra("amazon.intent.extra.SIGNIN_INTENT_CLASS"));
        assertEquals("one", answer.getStringExtra("amazon.intent.extra.PARTNER_ID"));
    }
}
