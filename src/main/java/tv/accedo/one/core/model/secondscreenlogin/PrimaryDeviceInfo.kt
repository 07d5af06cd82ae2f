/*
 * Holds a primary device's operating system and manufacturer for kotlinx serialization.
 */
package tv.accedo.one.core.model.secondscreenlogin

import kotlinx.serialization.Serializable

/**
 * The defaults let decoding succeed when either field is absent.
 */
@Serializable
data class PrimaryDeviceInfo(
    val operatingSystem: String = "",
    val manufacturer: String = ""
)
