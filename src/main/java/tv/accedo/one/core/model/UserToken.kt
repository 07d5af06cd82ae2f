/*
 * Serializable token and device id, each defaulting to empty when absent.
 */
package tv.accedo.one.core.model

import kotlinx.serialization.Serializable

@Serializable
data class UserToken(
    val token: String = "",
    val deviceId: String = "",
)
