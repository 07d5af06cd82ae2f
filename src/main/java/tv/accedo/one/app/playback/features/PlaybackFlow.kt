/*
 * Turns player state changes and lifecycle start and stop events into delayed resume and interrupt
 * reports sent through the view model. Both sources call requestStatus, which records a pending
 * status and the content position, then reschedules one main-thread runnable. The runnable reports
 * only when the pending status differs from the last one it applied. The lifecycle observer also
 * adds the player listener on create and removes it on destroy.
 */
package tv.accedo.one.app.playback.features

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.playback.VideoPlaybackViewModel
import app.playback.PlaybackUtilsKt
import app.player.PluginLoader
import tv.accedo.one.core.plugins.interfaces.VideoPlayer

class PlaybackFlow(val lifecycleOwner: LifecycleOwner,
                   val viewModel: VideoPlaybackViewModel,
                   val player: PluginLoader.PlayerBundle) : VideoPlayer.PlayerListener {
    companion object {
        private const val UNKNOWN = 0
        private const val RESUMED = 1
        private const val INTERRUPTED = 2
        const val THROTTLE_TIMING = 1500L
    }
    /**
     * Set at the ended state and cleared on ready, so an interrupt applied after the end is
     * reported without a position.
     */
    private var hasEnded: Boolean = false
    private val handler: Handler = Handler(Looper.getMainLooper())
    private var currentStatus = UNKNOWN
    private var pendingStatus = UNKNOWN
    private var pendingContentPosition = 0

    /**
     * Each requestStatus call cancels any queued run, so within 1500 ms only the last request
     * counts; a stop followed by a start 1 s later sends nothing if the last applied status was
     * already RESUMED.
     */
    private var runnable = Runnable {
        if (currentStatus != pendingStatus) {
            currentStatus = pendingStatus
            pendingStatus = UNKNOWN
            when (currentStatus) {
                RESUMED -> viewModel.sendPlaybackResume()
                INTERRUPTED -> if (hasEnded) {
                    viewModel.sendInterruptAtEnd()
                } else {
                    viewModel.sendPlaybackInterrupt(pendingContentPosition)
                }
            }
        }
    }

    private val lifecycleEventObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> player.videoPlayer.addListener(this)
                Lifecycle.Event.ON_START -> {
                    // Lifecycle events report only after the player has set a first status.
                    if (currentStatus != UNKNOWN) {
                        requestStatus(RESUMED)
                    }
                }
                Lifecycle.Event.ON_STOP -> {
                    if (currentStatus != UNKNOWN) {
                        requestStatus(INTERRUPTED)
                    }
                }
                Lifecycle.Event.ON_DESTROY -> player.videoPlayer.removeListener(this)
                else -> { }
            }
    }

    init {
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
    }

    private fun requestStatus(status: Int, throttle: Boolean = true) {
        pendingContentPosition = PlaybackUtilsKt.toContentTimeSecond(player, player.videoPlayer.currentPosition / 1000)
        pendingStatus = status
        handler.removeCallbacks(runnable)
        if (throttle) {
            handler.postDelayed(runnable, THROTTLE_TIMING)
        } else if (!throttle) {
            handler.post(runnable)
        }
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)
        // playbackState 3 = ready, 4 = ended
        if (playbackState == 3) hasEnded = false
        // Resume is never the first report, since leaving UNKNOWN needs a paused ready state or
        // the end.
        if (playbackState == 3 && playWhenReady && currentStatus != UNKNOWN) {
            requestStatus(RESUMED)
        } else if (playbackState == 3 && !playWhenReady && currentStatus != INTERRUPTED) {
            requestStatus(INTERRUPTED)
        } else if (playbackState == 4) {
            hasEnded = true
            // Posted without the delay, so the end is reported at once.
            requestStatus(INTERRUPTED, false)
        }
    }

}
