/*
 * Models an events block whose "content.playback.progress" map, null when absent, has untyped
 * values serialized through AnySerializer.
 */
package tv.accedo.one.core.model.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.device.AnySerializer

@Serializable
data class Events(
    @SerialName("content.playback.progress")
    val contentPlaybackProgress: Map<String, @Serializable(with = AnySerializer::class) Any>? = null
)
