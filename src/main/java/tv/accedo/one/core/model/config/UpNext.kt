/*
 * enabled defaults to false, so an entry without it leaves up next off. The properties are
 * nullable so an omitted one differs from a given value.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

/**
 * The up-next offer at the end of playback; unset properties leave the feature's own defaults in
 * place.
 */
@Serializable
data class UpNext(
    val enabled: Boolean = false,
    val key: String = "",
    val properties: Properties = Properties(),
) {
    @Serializable
    data class Properties(
        val itemImage: String? = null,
        val countdownTime: Int? = null,
        val hideEndScreen: Boolean? = null,
    )
}
