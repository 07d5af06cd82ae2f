/*
 * Robolectric shadow of MediaDrm whose property lookup answers L3 for securityLevel. It takes
 * effect only where a test's configuration lists it.
 */
package tv.accedo.one.app;

import android.media.MediaDrm;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's Widevine DRM module, which Robolectric's host lacks (its MediaDrm
 * reads no properties): the device reports software-secure decryption, level L3.
 */
@Implements(MediaDrm.class)
public class ShadowWidevineDrm {

    @Implementation
    protected String getPropertyString(String propertyName) {
        return "securityLevel".equals(propertyName) ? "L3" : "";
    }
}
