package tv.accedo.one.core.model.content

import kotlinx.serialization.Serializable

/**
 * An audio track listed in a playback descriptor.
 */
@Serializable
data class AudioTrack(
    val label: String = "",
    val languageCode: String = ""
)
