/*
 * Describes general app configuration that is decoded with kotlinx serialization. Every property
 * has a default, so any field missing from the input falls back to that default, and an empty
 * object still decodes to a complete configuration. Nested classes group the analytics, deeplink,
 * screen orientation and legal terms settings, and each of them defaults the same way.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class General(
    val parentalGuidanceSystem: String = "",
    val analytics: Analytics = Analytics(),
    val legal: Legal = Legal(),
    val deeplink: Deeplink = Deeplink(),
    val screenOrientation: ScreenOrientation = ScreenOrientation()
) {
    @Serializable
    data class Analytics(
        val playbackPercentages: List<Int> = listOf()
    )

    @Serializable
    data class Deeplink(
        val loginRequiredForPlayback: Boolean = false
    )

    @Serializable
    data class ScreenOrientation(
        val mobile: Orientation = Orientation.UNSPECIFIED,
        val tablet: Orientation = Orientation.UNSPECIFIED
    ) {
        enum class Orientation {
            PORTRAIT, LANDSCAPE, UNSPECIFIED
        }
    }

    @Serializable
    data class Legal(
        val termsAndConditions: TermsAndConditions = TermsAndConditions()
    ) {
        @Serializable
        data class TermsAndConditions(
            val title: String = "general.legal.termsandconditions.title",
            val url: String = "",
            val html: String = "",
            val markdown: String = "",
            val version: String = "",
            val displayLocations: List<String> = emptyList()
        ) {
            companion object {
                const val LOCATION_APP_START = "appStart"
                const val LOCATION_REGISTRATION = "registration"
            }
        }
    }
}
