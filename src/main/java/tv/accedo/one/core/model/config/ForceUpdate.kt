/*
 * Serializable force-update setting; missing fields decode to defaults: disabled, empty key, app
 * version "1.0.0", OS version 1.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class ForceUpdate(
    val enabled: Boolean = false,
    val key: String = "",
    val properties: Properties = Properties(),
) {
    @Serializable
    data class Properties(
        val minimumRequiredAppVersion: String = "1.0.0",
        val minimumRequiredOSVersion: Int = 1,
    )
}
