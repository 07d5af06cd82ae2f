/*
 * Holds a playback response decoded with kotlinx.serialization. It groups stream and track lists,
 * reference strings, watch progress and markers. Every property has a default, so a payload that
 * leaves out any field still decodes, to empty lists, empty strings, zeros or false.
 */
package tv.accedo.one.core.model.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlaybackDescriptor(
    @SerialName("playbackInfo")
    val playbackInfo: PlaybackInfo = PlaybackInfo(),

    @SerialName("refs")
    val refs: Refs = Refs(),

    val watched: Watched = Watched(),

    val markers: Markers = Markers(),

    val events: Events = Events()
) {
    @Serializable
    data class PlaybackInfo(
        @SerialName("videoStreams") val videoStreams: List<VideoStream> = emptyList(),
        @SerialName("audioTracks") val audioTracks: List<AudioTrack> = emptyList(),
        val subtitles: List<Subtitle> = emptyList(),
        val advertisements: List<Advertisement> = emptyList()
    )

    @Serializable
    data class Refs(
        val self: String = "",
        val next: String = "",
        val beacon: String = "",
        val interrupt: String = "",
        val resume: String = ""
    )

    /**
     * The date is kept as an unparsed string and is empty when absent.
     */
    @Serializable
    data class Watched(
        val date: String = "",
        val progress: Progress = Progress()
    ) {
        @Serializable
        data class Progress(
            val percentage: Int = 0,
            val seconds: Int = 0,
            val finished: Boolean = false
        )
    }

    /**
     * fullyWatched is nullable, so a missing value (null) stays distinct from an explicit 0, while
     * end defaults to 0.
     */
    @Serializable
    data class Markers(
        val end: Int = 0,
        val fullyWatched: Int? = null
    )
}
