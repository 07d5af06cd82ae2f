/*
 * Decides whether a forced app update applies by turning dotted version strings into comparable
 * integers. isUpdateRequired first checks the device SDK level against the configured minimum OS
 * version. It then compares the configured minimum app version with the installed versionName
 * through parseVersionCode. Any failure along the way is logged and treated as no update.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import tv.accedo.one.core.model.config.ForceUpdate;

public final class ForceUpdateKt {
    public static final int parseVersionCode(String version) {
        boolean isDot;
        Intrinsics.checkNotNullParameter(version, "version");
        int dotCount = 0;
        for (int index = 0; index < version.length(); index++) {
            if (version.charAt(index) == '.') {
                isDot = true;
            } else {
                isDot = false;
            }
            if (isDot) {
                dotCount++;
            }
        }
        if (dotCount == 2) {
            Object[] array = StringsKt.split(new Regex("[a-zA-Z_-]").replace(version, ""), new String[]{"."}, false, 0).toArray(new String[0]);
            String[] parts = (String[]) array;
            // Packs major, minor and patch into one int with a factor of 1000 per level; for
            // example the regex removes "-beta" from "2.3.14-beta", leaving "2.3.14", which yields
            // 2003014.
            return (Integer.parseInt(parts[0]) * 1000 * 1000) + (Integer.parseInt(parts[1]) * 1000) + Integer.parseInt(parts[2]);
        }
        throw new RuntimeException("ForcedUpdate: Version " + version + " of invalid format. Skipping.");
    }

    public static final boolean isUpdateRequired(ForceUpdate forceUpdate, Context context, int sdkVersion) {
        Intrinsics.checkNotNullParameter(forceUpdate, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        // A device whose sdkVersion is below the configured minimum OS version gets false before
        // any version is parsed; for example a minimum of 26 with sdkVersion 24 returns false.
        if (forceUpdate.getProperties().getMinimumRequiredOSVersion() > sdkVersion) {
            return false;
        }
        boolean updateRequired = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                String minimumRequiredAppVersion = forceUpdate.getProperties().getMinimumRequiredAppVersion();
                String versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
                // Example: a minimum of "2.1.0" gives 2001000 and an installed "2.0.5" gives
                // 2000005, so an update is required; equal versions give false.
                if (parseVersionCode(minimumRequiredAppVersion) > parseVersionCode(versionName)) {
                    updateRequired = true;
                }
                return updateRequired;
            }
            throw new RuntimeException("ForcedUpdate: Failed to acquire PackageManager (?).");
        } catch (Exception e) {
            timber.log.Timber.w(e);
            return false;
        }
    }

    /**
     * Bit 2 of mask marks sdkVersion as omitted, and the running device's SDK_INT is then used.
     */
    public static boolean isUpdateRequired$default(ForceUpdate forceUpdate, Context context, int sdkVersion, int mask, Object obj) {
        if ((mask & 2) != 0) {
            sdkVersion = Build.VERSION.SDK_INT;
        }
        return isUpdateRequired(forceUpdate, context, sdkVersion);
    }
}
