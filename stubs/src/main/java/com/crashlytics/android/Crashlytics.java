package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics (crash reporting is not rebuilt here): logged exceptions go nowhere.
 */
public class Crashlytics extends Kit {

    /**
     * Drops the throwable here, whereas Crashlytics records it as a non-fatal issue for its next
     * report.
     */
    public static void logException(Throwable throwable) {
    }
}
