package tv.accedo.one.core.plugins.interfaces

import android.content.Context
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.util.Size
import android.view.View
import android.widget.MediaController
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.model.content.PlaybackDescriptor.PlaybackInfo
import tv.accedo.one.core.model.content.Subtitle
import tv.accedo.one.core.model.content.VideoStream
import java.util.Locale

/**
 * Base Video Player interface. Interacting with the player needs to have support
 * for playing videos and also must invoke callbacks to Listeners to play states and events.
 */
interface VideoPlayer : MediaController.MediaPlayerControl {

    /**
     * The [PlaybackInfo] of the playing video.
     */
    val playbackInfo: PlaybackInfo?

    fun getWindowStartTimeMs(): Int

    /**
     * Return the [ContentItem] set for the player or null if nothing was set
     */
    val contentItem: ContentItem?

    fun getSelectedTrack(trackType: Int): Int

    fun setSelectedTrack(trackType: Int, selectedTrackIndex: Int)

    fun getTrackCount(trackType: Int): Int

    /**
     * This method is used to set the contentItem into the video player
     */
    fun setMedia(playbackDescriptor: PlaybackInfo,
                 contentItem: ContentItem? = null,
                 autoPlay: Boolean = true,
                 startPosition: Long = 0,
                 mediaMetadata: VideoAds.MediaMetadata? = null)

    /**
     * Clears the media inside the player
     */
    fun clearMedia()

    /**
     * List of built-in VideoAds in case of player supports them
     */
    val builtInVideoAds: List<VideoAds> get() = emptyList()

    /**
     * Add a [PlayerListener] to get notified on player all player changes
     */
    fun addListener(listener: PlayerListener)

    /**
     * Remove a [PlayerListener] to stop any player events
     */
    fun removeListener(listener: PlayerListener)

    /**
     * Return a list of the active Listeners for the player.
     */
    val listeners: List<PlayerListener>

    /**
     * Set the volume of the media player. PlayerFactory implementations should support a volume level
     * between 0.0f (totally muted) up to 1.0f (full volume)
     */
    fun setMediaVolume(volume : Float)

    /**
     * Get the View that displays the player's UI
     * @return The view that hosts the player
     */
    fun getView() : View

    val size: Size

    fun isLive(): Boolean
    val name: String
    val version: String

    val frameRate: Float

    val bitrate: Long

    val averageBitrate: Long

    val videoStream: VideoStream?

    fun getMaxScaleFactor(): Float

    fun getTracks(trackType: Int): List<TrackFormat>

    /**
     * Sets the Media Session custom actions and
     * will be shown in the Media Session overlay or
     * media notifications
     * @param actions the list of actions
     */
    fun setMediaSessionCustomActions(actions : List<CustomAction>)

    /**
     * Describes one custom action for the media session; the callback defaults to doing nothing,
     * so an action may be shown without any handler.
     */
    data class CustomAction(val action: String,
                                        val name: String,
                                        @DrawableRes val icon: Int,
                                        val extras: Bundle = bundleOf(),
                                        val callback: () -> Unit = {})

    /**
     * Get the Media Session that is attached to the player
     * @return [MediaSessionCompat], shared, reference
     */
    val mediaSession: MediaSessionCompat

    /**
     * Every method has an empty default body, so a listener overrides only the events it needs.
     */
    interface PlayerListener {

        /**
         * Called when the player is in error state
         * @param e the [Exception] reported by the player
         */
        fun onPlayerError(e: Exception) {}

        /**
         * Called when the state of the player changed
         */
        fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}

        /**
         * Called when a Drm Session is expired
         */
        fun onDrmSessionExpired(contentItem: ContentItem, ignoreError: Int) {}

        fun onId3DataReceived(id3Data: String) {}
    }

    /**
     * Any set configuration will be parsed and interpreted by the player
     */
    fun setPlayerConfiguration(configXml: String)

    /**
     * Creates a player bound to the given context; audio focus later reaches the audio service
     * through the player's view context.
     */
    interface PlayerFactory {
        fun createPlayer(context: Context): VideoPlayer
    }

    companion object

    /**
     * Describes one selectable track; trackType uses 1 for audio, 2 for video and 3 for text,
     * matching the type property.
     */
    data class TrackFormat(val index: Int,
                           val id: String,
                           val trackType: Int,
                           val language: String = "",
                           val label: String = "",
                           val mimeType: String = "",
                           val originalFormat: Any? = null,
                           val externalSubtitle: Subtitle? = null) {

        /**
         * An empty language gives an empty display name, so a track with no language and no label
         * shows empty text.
         */
        val languageText = Locale(language).displayLanguage

        /**
         * Any track type other than 1, 2 or 3 maps to an empty string rather than failing.
         */
        val type: String
            get() {
                // 1 = audio, 2 = video, 3 = text
                return when (trackType) {
                    1 -> "audio"
                    2 -> "video"
                    3 -> "text"
                    else -> ""
                }
            }

        /**
         * A blank label, such as only spaces, falls back to the language display name; for
         * example, label "" with language "en" gives the display name of "en" in the default
         * locale.
         */
        var displayText: String = label.takeIf { !it.isNullOrBlank() } ?: languageText

        companion object {
            /**
             * The set includes null and the empty string, so either counts as invalid alongside
             * placeholder words such as "und" and "unknown".
             */
            private val INVALID_VALUES = setOf(null, "null", "nil", "n/a", "unknown", "und", "undefined", "")
        }
    }

    /**
     * A player whose picture can be scaled; the controls step through its scale modes 0, 1 and 2.
     */
    interface Scaleable {
        fun getScaleMode(): Int

        fun setScaleMode(scaleMode: Int)
    }

    interface TrackSelection {

        /**
         * Selects a track
         */
        fun selectTrack(index: Int)

        /**
         * Returns the selected track's index
         */
        fun getSelectedTrack2(): Int

    }
}
