package tv.accedo.via.util.orientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

import tv.accedo.via.R;
import tv.accedo.via.configuration.ConfigManager;

public class OrientationLocker {

    private OrientationLocker() {

    }

    /**
     * If not a tablet and landscape is not allowed, then we should lock the phone in portrait mode.
     * @param activity The activity that should be locked.
     */
    public static void lockOrientation(Activity activity) {
        final Resources resources = activity.getResources();
        // Locks whatever the current orientation, so an activity already in portrait also stays
        // in portrait.
        if (mayLockPortrait(
                ConfigManager.getInstance().isLandscapeAllowed(),
                resources)) {
            // Sensor portrait still allows upside-down portrait, unlike fixed portrait.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    private static boolean mayLockPortrait(boolean isLandscapeAllowed, Resources resources) {
        // Tablets are never locked, whatever the landscape config says.
        return !resources.getBoolean(R.bool.isTablet) && !isLandscapeAllowed;
    }
}
