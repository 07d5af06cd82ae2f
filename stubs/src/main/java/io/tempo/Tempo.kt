// Stand-in for the Tempo time-sync library (io.tempo), which no registry here serves: only the
// members the program calls. There is no time source to sync with here, so once started it gives
// the device clock.
package io.tempo

import android.app.Application

/** Sync settings; refreshInterval is in seconds. */
data class TempoConfig(val refreshInterval: Long = 60L)

object Tempo {
    internal var config: TempoConfig? = null

    /** The synced time in milliseconds, or null before Tempo is started. */
    @JvmStatic
    fun getTime(): Long? = if (config != null) System.currentTimeMillis() else null
}

/** Starts the time sync for the application. */
fun startTempo(application: Application, config: TempoConfig) {
    Tempo.config = config
}
