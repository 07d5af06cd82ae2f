package tv.accedo.via.util.initialization;

import android.app.Activity;
import android.content.Intent;

import tv.accedo.via.activity.InitializationActivity;

/**
 * Utility class that handles initialization states.
 */
public final class InitializationHelper {

    /**
     * Static, so it resets to false when the process is recreated, which sends a restored activity
     * back through initialization.
     */
    private static boolean hasInitialized;

    private InitializationHelper() {

    }

    /**
     * Sets the internal state to {@code true}.
     */
    public static void setHasInitialized() {
        InitializationHelper.hasInitialized = true;
    }

    /**
     * Checks if the app has initialized.
     * If not, clears the activity stack, restart and return to the {@link InitializationActivity}.
     *
     * @param activity - The activity that called this method.
     * @return The current internal state.
     */
    public static boolean isAppInitialized(Activity activity) {
        if (!hasInitialized) {
            // Clears this task's activity stack before starting initialization, so back navigation
            // cannot return to an uninitialized screen.
            activity.finishAffinity();
            activity.startActivity(new Intent(activity, InitializationActivity.class));
        }
        // Returns false after a redirect; callers should stop their own setup when they get false.
        return hasInitialized;
    }
}
