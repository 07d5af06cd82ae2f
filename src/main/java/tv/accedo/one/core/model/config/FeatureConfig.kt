/*
 * Models a feature configuration that kotlinx.serialization decodes into nested data classes for
 * analytics event batching, authentication modes and playback. Every field has a default, so an
 * absent key decodes as disabled, empty or a preset limit. Two lazy properties turn second strings
 * such as "1209600s" into milliseconds on first read. Delegated properties have no backing field,
 * so the serializer skips them.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
public data class FeatureConfig(
    val analytics: Analytics = Analytics(),
    val authentication: Authentication = Authentication(),
    val playback: Playback = Playback(),
) {

    @Serializable
    public data class Analytics(
        val eventBatch: EventBatch = EventBatch(),
    ) {

        @Serializable
        public data class EventBatch(
            val endpoint: String = "",
            val maxEventAge: String = "1209600s",
            val maxEventBatchBodySize: String = "1MB",
            val maxEventsInBatch: Int = 100,
            val maxWaitBeforeFlush: String = "100s",
        ) {
            // maxEventAge is given in seconds with an "s" suffix
            public val maxEventAgeMillis: Long by lazy {
                try {
                    // Trailing 's' characters are stripped before parsing, e.g. "1209600s" gives
                    // 1209600 * 1000 = 1209600000. A value such as "2m" or "" makes toLong throw.
                    maxEventAge.trimEnd('s').toLong() * 1000
                } catch (e: NumberFormatException) {
                    // This fallback equals the parsed default string, so a malformed value acts
                    // like the default age.
                    1209600000L // default 14 days
                }
            }
        }
    }

    @Serializable
    public data class Authentication(
        val standard: Standard = Standard(),
        val tve: Tve = Tve(),
        val secondScreen: SecondScreen = SecondScreen(),
    ) {

        @Serializable
        public data class SecondScreen(
            val enabled: Boolean = false,
        )

        @Serializable
        public data class Standard(
            val forgotPassword: ForgotPassword = ForgotPassword(),
            val registration: Registration = Registration(),
            val login: Login = Login(),
            val enabled: Boolean = false,
        ) {

            @Serializable
            public data class ForgotPassword(
                val submitBehavior: String = "",
                val onDevice: Boolean = false,
                val enabled: Boolean = false,
            )

            @Serializable
            public data class Login(
                val onSecondScreen: Boolean = false,
                val onDevice: Boolean = false,
                val enabled: Boolean = false,
            )

            @Serializable
            public data class Registration(
                val onDevice: Boolean = false,
                val enabled: Boolean = false,
            )
        }

        @Serializable
        public data class Tve(
            val onSecondScreen: Boolean = false,
            val onDevice: Boolean = false,
            val enabled: Boolean = false,
        )
    }

    /**
     * Pictures-in-picture and the still-watching prompt both default to off.
     */
    @Serializable
    public data class Playback(
        val player: Player = Player(),
        val stillWatching: StillWatching = StillWatching(),
    ) {

        @Serializable
        public data class Player(
            val pictureInPicture: PictureInPicture = PictureInPicture(),
        ) {

            @Serializable
            public data class PictureInPicture(
                val enabled: Boolean = false,
            )
        }

        @Serializable
        public data class StillWatching(
            val enabled: Boolean = false,
            val inactivityThreshold: String = "",
        ) {
            // inactivityThreshold is given in seconds with an "s" suffix
            public val inactivityThresholdMillis: Long by lazy {
                try {
                    // The default empty string always throws here, so an absent or malformed
                    // threshold yields 0 rather than an error.
                    inactivityThreshold.trimEnd('s').toLong() * 1000
                } catch (e: NumberFormatException) {
                    0L
                }
            }
        }
    }
}
