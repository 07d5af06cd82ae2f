/*
 * Checks for root in two steps and stops at the first hit: the build tags, then whether any listed
 * su or Superuser path exists. A false result means only that none of these signs was found.
 */
package tv.accedo.via.util;

import android.os.Build;

import java.io.File;

/**
 * Tells whether the device is rooted: a build signed with test keys, or an su binary in one of
 * the usual places.
 */
public final class RootUtils {

    private static final String[] SU_PATHS = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su",
            "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};

    private RootUtils() {
    }

    public static boolean isDeviceRooted() {
        // Build.TAGS can be null, hence the null check; tags such as "release-keys" pass on to the
        // path check.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
