/*
 * Tracks launch and usage history in shared preferences through static helpers. The first-launch
 * flag and the last-launch timestamp are kept in the calling activity's private preferences. The
 * total active seconds are kept in the app's default shared preferences. isFirstAppLaunch and
 * getDaysSinceLastAppLaunch both read their stored value and then overwrite it, so a second call
 * in the same launch returns false or about zero days.
 */
package tv.accedo.via.util

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class AppSessionManager {

    companion object {

        private const val FIRST_APP_LAUNCH = "first_app_launch"
        private const val LAST_APP_LAUNCH = "last_app_launch"
        private const val APP_ACTIVE_SECONDS = "app_active_seconds"

        /**
         * Checks if this is the first time that the app has been launched.
         *
         * @return boolean
         */
        @JvmStatic
        fun isFirstAppLaunch(activity: Activity): Boolean {
            // The flag is read and then cleared, so only the first call ever returns true, because
            // the flag defaults to true when no value is stored.
            val firstAppLaunch = getFirstAppLaunchPref(activity)
            if (firstAppLaunch) {
                setFirstAppLaunchPref(activity, false)
            }
            return firstAppLaunch
        }

        private fun getFirstAppLaunchPref(activity: Activity?): Boolean {
            // A null activity and a missing key both count as a first launch.
            return activity?.getPreferences(Context.MODE_PRIVATE)?.getBoolean(FIRST_APP_LAUNCH, true)
                    ?: true
        }

        private fun setFirstAppLaunchPref(activity: Activity?, firstAppLaunch: Boolean) {
            val editor = activity?.getPreferences(Context.MODE_PRIVATE)?.edit()
            editor?.putBoolean(FIRST_APP_LAUNCH, firstAppLaunch)
            editor?.apply()
        }

        private fun getDifferenceInDays(dateToCompare: Long): Long {
            // abs makes a timestamp in the future still give a positive span, and the conversion
            // truncates, so 47 hours becomes 1 day.
            val diff = abs(Date().time - dateToCompare)
            return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)
        }

        private fun getLastAppLaunchPref(activity: Activity?): Long {
            // Falling back to the current time means a missing timestamp yields zero days.
            return activity?.getPreferences(Context.MODE_PRIVATE)
                    ?.getLong(LAST_APP_LAUNCH, Date().time)
                    ?: Date().time
        }

        private fun setLastAppLaunchPref(activity: Activity?, lastAppLaunch: Long) {
            val editor = activity?.getPreferences(Context.MODE_PRIVATE)?.edit()
            editor?.putLong(LAST_APP_LAUNCH, lastAppLaunch)
            editor?.apply()
        }

        /**
         * Gets the number of days that have passed since the app was last opened.
         */
        @JvmStatic
        fun getDaysSinceLastAppLaunch(activity: Activity): Long {
            val lastAppLaunch = getLastAppLaunchPref(activity)
            // Now is stored before the difference is computed, so the next call measures from this
            // launch.
            setLastAppLaunchPref(activity, Date().time)

            return getDifferenceInDays(lastAppLaunch)
        }

        /**
         * Calculates the time in seconds that the app has been active per session.
         */
        @JvmStatic
        fun calculateAppActiveSeconds(appStartedOn: Long): Long {
            // The conversion truncates toward zero, so a 2,500 ms span gives 2 seconds.
            val diff = abs(Date().time - appStartedOn)
            return TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS)
        }

        /**
         * sets the total app active seconds
         *
         * @param context
         * @param appActiveSeconds
         */
        @JvmStatic
        fun setAppActiveSecondsPref(context: Context, appActiveSeconds: Long) {
            val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
            editor.putLong(APP_ACTIVE_SECONDS, appActiveSeconds)
            editor.apply()
        }

        @JvmStatic
        fun getAppActiveSecondsPref(context: Context): Long {
            // Returns 0 when no value has been stored yet.
            return PreferenceManager.getDefaultSharedPreferences(context)?.getLong(APP_ACTIVE_SECONDS,
                    0) ?: 0
        }
    }
}
