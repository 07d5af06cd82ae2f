package app.device

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Picture-in-picture checks of the player screens: whether the device can show the player in a
 * PiP window, and whether the window hosting a view or fragment is in one now.
 */
object PipSupportChecker {

    /** Low-RAM devices don't offer picture-in-picture. */
    @JvmStatic
    fun isSupported(activity: Activity): Boolean =
        Build.VERSION.SDK_INT >= 26 &&
            (activity.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.isLowRamDevice != true

    @JvmStatic
    fun isInPip(view: View): Boolean = view.context.activity?.isInPictureInPictureMode == true

    @JvmStatic
    fun isInPipMode(fragment: Fragment): Boolean = fragment.activity?.isInPictureInPictureMode == true
}
