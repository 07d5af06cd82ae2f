/*
 * Wraps one Meta value, serialized under the key _meta.
 */
package tv.accedo.one.core.model.tve

import kotlinx.serialization.Serializable

@Serializable
data class TveAuthResponse(
    val _meta: Meta
)
