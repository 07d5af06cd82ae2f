/*
 * Ties audio focus to the player's playback, reacting as both a player listener and the
 * focus-change listener of a single focus request built at construction. Playback becoming ready
 * with play-when-ready set requests focus, and playback ending abandons it. A full or transient
 * focus loss pauses the player and records whether it was playing, so the next gain can resume it.
 * A duckable loss only lowers the volume, and any gain restores full volume.
 */
package tv.accedo.one.core.player

import android.content.Context
import android.media.AudioManager
import android.media.AudioManager.AUDIOFOCUS_GAIN
import android.media.AudioManager.AUDIOFOCUS_LOSS
import android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
import android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
import android.media.AudioManager.OnAudioFocusChangeListener
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import app.logging.Logger
import tv.accedo.one.core.plugins.interfaces.VideoPlayer
import tv.accedo.one.core.plugins.interfaces.VideoPlayer.PlayerListener

/**
 * Manager for Audio focus. The [AudioFocusManager] is aware of the current Playing state of the [VideoPlayer]
 * and thus able to place the player in the correct Audio focus state based on the Playing state of the
 * [VideoPlayer].
 */
class AudioFocusManager(val player: VideoPlayer) : PlayerListener, OnAudioFocusChangeListener {
    /**
     * Lazy, so the system service is looked up from the player view's context only on the first
     * request or abandon.
     */
    private val audioManager: AudioManager by lazy {
        player.getView().context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    private val audioFocusRequest: AudioFocusRequestCompat

    /**
     * True only if a full or transient loss paused active playback; cleared on every gain, so a
     * stale loss cannot restart playback later.
     */
    private var wasPlaying = false

    init {
        audioFocusRequest = AudioFocusRequestCompat.Builder(AUDIOFOCUS_GAIN).
            setAudioAttributes(
            AudioAttributesCompat.Builder().
            setContentType(AudioAttributesCompat.CONTENT_TYPE_MOVIE).
            setUsage(AudioAttributesCompat.USAGE_MEDIA).
            build()).
            setWillPauseWhenDucked(false).
            setOnAudioFocusChangeListener(this).
            build()
    }

    /**
     * A paused state neither requests nor abandons focus, so focus stays held while paused.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // 3 = ready, 4 = ended
        if (playbackState == 3 && playWhenReady) {
            AudioManagerCompat.requestAudioFocus(audioManager, audioFocusRequest)
        } else if (playbackState == 4) {
            AudioManagerCompat.abandonAudioFocusRequest(audioManager, audioFocusRequest)
        }
    }

    override fun onAudioFocusChange(focusChange: Int) {
        Logger.d("Audio focus change: " + focusChange)
        when (focusChange) {
            AUDIOFOCUS_GAIN -> {
                player.setMediaVolume(1.0f)
                // Resumes only playback that a focus loss stopped and that nothing has restarted
                // since.
                if (wasPlaying && !player.isPlaying) {
                    player.start()
                }
                wasPlaying = false
            }
            AUDIOFOCUS_LOSS, AUDIOFOCUS_LOSS_TRANSIENT -> {
                wasPlaying = player.isPlaying
                if (player.isPlaying) {
                    player.pause()
                }
            }
            // The request sets setWillPauseWhenDucked(false), so this branch handles ducking by
            // dropping the volume to 0.1, and the next gain restores it to 1.0.
            AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                if (player.isPlaying) {
                    player.setMediaVolume(0.1f)
                }
            }
        }
    }
}
