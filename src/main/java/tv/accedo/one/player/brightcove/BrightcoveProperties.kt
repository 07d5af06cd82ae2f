/*
 * Holds the player plugin's analytics settings; every field has a default, so JSON that omits a
 * key still decodes.
 */
package tv.accedo.one.player.brightcove

import kotlinx.serialization.Serializable

/**
 * The player configuration of the Brightcove plugin: the analytics account and its source and
 * destination.
 */
@Serializable
data class BrightcoveProperties(val analytics: Analytics? = null) {
    @Serializable
    data class Analytics(
        val accountId: String = "",
        val source: String = "",
        val destination: String = ""
    )
}
