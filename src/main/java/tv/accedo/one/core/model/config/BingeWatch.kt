/*
 * Serializable binge-watch config; any field missing from decoded data falls back to disabled, an
 * empty key and nested Properties whose countdownTime defaults to 10.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class BingeWatch(
    val enabled: Boolean = false,
    val key: String = "",
    val properties: Properties = Properties()
) {

    @Serializable
    data class Properties(
        val itemImage: String = "",
        val countdownTime: Int = 10,
        val hideEndScreen: Boolean = false
    )
}
