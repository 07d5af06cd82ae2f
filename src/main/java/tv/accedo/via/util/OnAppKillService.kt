/*
 * A started, unbindable service that stamps the current time as the launch time each time it
 * starts, and stops itself once the app's task is removed.
 */
package tv.accedo.via.util

import android.app.Service
import android.content.Intent
import android.os.IBinder
import java.util.Date

class OnAppKillService : Service() {

    companion object {

        /**
         * Milliseconds since the epoch, 0 until first set; held in the companion, so it is shared
         * by every instance and any caller of the setter.
         */
        private var timeAppLaunched: Long = 0
        @JvmStatic
        fun setTimeAppLaunched(timeAppLaunched: Long) {
            OnAppKillService.timeAppLaunched = timeAppLaunched
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        setTimeAppLaunched(Date().time)
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        stopSelf()
    }
}
