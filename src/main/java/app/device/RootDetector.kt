package app.device

import android.content.Context
import android.os.Build
import java.io.File

/**
 * Tells whether the device is rooted: a build signed with test keys, or an su binary in one of the
 * usual places.
 */
object RootDetector {

    private val suPaths = listOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
        "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
    )

    fun isDeviceRooted(context: Context): Boolean =
        Build.TAGS?.contains("test-keys") == true || suPaths.any { File(it).exists() }
}
