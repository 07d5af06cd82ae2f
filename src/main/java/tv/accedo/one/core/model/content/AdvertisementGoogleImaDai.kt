/*
 * Models an ad configuration that is decoded under the polymorphic tag "GOOGLE_IMA_DAI" as a
 * subtype of Advertisement. It holds Google IMA DAI stream settings plus extras. Extras accept
 * either a nested taglessRequests object or flat slash-named string keys, and resolve them lazily
 * into one TaglessRequests. Every field has a default, so keys missing from the input decode to
 * empty or false values.
 */
package tv.accedo.one.core.model.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("GOOGLE_IMA_DAI")
data class AdvertisementGoogleImaDai(
    override val label: String = "",
    val extras: Extras = Extras(),
    val googleImaDai: GoogleImaDai = GoogleImaDai()
) : Advertisement() {

    @Serializable
    data class GoogleImaDai(
        val live: Boolean = false,
        val cmsId: String = "",
        val videoId: String = "",
        val apiKey: String = "",
        val assetKey: String = "",
        val adTagParameters: Map<String, String> = mapOf(),
        val drms: List<VideoStream.Drm> = listOf(),
        val streamTypes: List<String> = listOf("HLS")
    )

    @Serializable
    data class Extras(
        @SerialName("taglessRequests/pauseScreen/url")
        private val _pauseScreenTaglessUrl: String? = null,
        @SerialName("taglessRequests/pauseScreen/showAfterSeconds")
        private val _pauseScreenShowAfterSeconds: String = "0",
        @SerialName("taglessRequests/pauseScreen/enabled")
        private val _pauseScreenEnabled: String = "false",
        @SerialName("taglessRequests")
        private val _taglessRequests: TaglessRequests? = null,
    ) {
        // Falls back to building the pause screen from the flat keys when no tagless request object is given
        val taglessRequests: TaglessRequests by lazy {
            if (_taglessRequests != null) {
                // When a nested object is supplied, it wins and any flat keys are ignored.
                return@lazy _taglessRequests
            } else {
                // A value of "30" gives 30, while a non-numeric value such as "abc" throws and
                // falls back to 0.
                val showAfterSeconds = try {
                    _pauseScreenShowAfterSeconds.toLong()
                } catch (e: Exception) {
                    0L
                }
                // Only the exact lowercase "true" enables the pause screen, so "TRUE" or "1" leave
                // it disabled.
                val enabled = _pauseScreenEnabled == "true"
                val url = _pauseScreenTaglessUrl

                return@lazy TaglessRequests(
                    pauseAdScreen = PauseScreen(
                        enabled = enabled,
                        showAfterSeconds = showAfterSeconds,
                        url = url
                    )
                )
            }
        }
    }

    @Serializable
    data class TaglessRequests(
        val pauseAdScreen: PauseScreen? = null,
    )

    @Serializable
    data class PauseScreen(
        val enabled: Boolean = false,
        val showAfterSeconds: Long = 0L,
        val url: String? = null
    )
}
