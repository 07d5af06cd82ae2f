/*
 * Builds the intent that restarts the app. The caller starts it.
 */
package launcher

import android.content.Context
import android.content.Intent

/**
 * Starts the app over from its launcher activity in a fresh task, as after a language change.
 */
object AppRestart {
    fun intentFor(context: Context): Intent {
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent(Intent.ACTION_MAIN).setPackage(context.packageName)
        // makeRestartActivityTask adds FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK, so the
        // launcher activity opens in a fresh task with the old ones cleared.
        return Intent.makeRestartActivityTask(launchIntent.component)
    }
}
