/*
 * Wraps the list of Mvpd entries under the serialized key mvpds.
 */
package tv.accedo.one.core.model.tve

import kotlinx.serialization.Serializable

@Serializable
data class MvpdsResponse(
    val mvpds: List<Mvpd>
)
