/*
 * Holds an object's id, type and watched state, each defaulting when its key is absent.
 */
package tv.accedo.one.core.model.content

import kotlinx.serialization.Serializable

@Serializable
data class NoPaginationCompactObject(
    val objectId: String = "",
    val objectType: String = "",
    val watched: PlaybackDescriptor.Watched = PlaybackDescriptor.Watched()
)
