/*
 * Restarts or keeps the app depending on BackgroundTimerListener: if it reports a config fetch is
 * due, the process kills itself (finishing the given activity first in the second overload),
 * otherwise its timer is cancelled.
 */
package tv.accedo.via.util.configuration;

import android.app.Activity;
import android.os.Process;

import tv.accedo.via.configuration.refetch.BackgroundTimerListener;

public final class ConfigUtils {
    public static void refetchConfig() {
        if (BackgroundTimerListener.getInstance().isShouldFetchConfig())
            Process.killProcess(Process.myPid());
        else
            BackgroundTimerListener.getInstance().cancelTimer();
    }

    public static void refetchConfig(Activity currentActivity) {
        if (BackgroundTimerListener.getInstance().isShouldFetchConfig()) {
            // The activity is finished before the kill because killing the process with its own
            // pid ends it at once and runs no further lifecycle callbacks.
            currentActivity.finish();
            Process.killProcess(Process.myPid());
        } else
            BackgroundTimerListener.getInstance().cancelTimer();
    }
}
