/*
 * Declares callbacks for app start, which receive an activity, context and intent, and for session
 * end.
 */
package tv.accedo.via.util

import android.app.Activity
import android.content.Context
import android.content.Intent

interface ApplicationLifecycleAnalyticsTracker {
    fun applicationStarted(activity: Activity, context: Context, intent: Intent)

    fun applicationSessionEnded(context: Context)
}
