/*
 * Two Android helpers: one reaches the child fragment manager of the primary navigation fragment,
 * null when none is set, and one starts a VIEW intent for a URI and logs a warning instead of
 * crashing when no activity resolves it.
 */
package util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentManager
import app.logging.Logger

/** The fragment manager of this manager's primary navigation fragment, where navigation happens. */
fun FragmentManager.navigationChildFragmentManager(): FragmentManager? = primaryNavigationFragment?.childFragmentManager

/** Opens [uri] with whatever app handles it; nothing happens when none does. */
fun Activity.openUri(uri: Uri) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    } catch (e: ActivityNotFoundException) {
        Logger.w(e, "No app can open $uri.")
    }
}
