/*
 * Defines the Meta variant tagged "success" for polymorphic decoding, which wraps a required
 * AuthResponse.
 */
package tv.accedo.one.core.model.tve

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import tv.accedo.one.core.model.components.AuthResponse

@Serializable
@SerialName("success")
data class MetaSuccess(
    val auth: AuthResponse
) : Meta()
