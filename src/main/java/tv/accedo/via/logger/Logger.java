/*
 * Static logging entry points; logToCrashlytics forwards a caught exception to Crashlytics, which
 * records it as a non-fatal report.
 */
package tv.accedo.via.logger;

import com.crashlytics.android.Crashlytics;

public final class Logger {

    /**
     * The private constructor keeps this static-only class from being instantiated.
     */
    private Logger() {
    }

    public static void logd(String tag, String msg) {
    }

    public static void logd(String tag, String msg, Exception e) {
    }

    public static void loge(String tag, String msg) {
    }

    public static void loge(String tag, String msg, Exception e) {
    }

    public static void logToCrashlytics(Exception e) {
        Crashlytics.logException(e);
    }
}
