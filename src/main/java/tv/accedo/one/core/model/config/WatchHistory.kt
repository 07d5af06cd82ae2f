/*
 * Serializable watch-history settings, disabled by default, with a nested properties object for
 * page and progress-update values.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

/**
 * Each field has a default, so decoding still succeeds when a field is missing from the input.
 */
@Serializable
data class WatchHistory(
    val enabled: Boolean = false,
    val key: String = "",
    val properties: Properties = Properties()
) {

    @Serializable
    data class Properties(
        val watchHistoryPageId: String = "",
        val playbackProgressUpdateInterval: Int = 15
    )

}
