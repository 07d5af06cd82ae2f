/*
 * Both the list and the page info default, so an absent field decodes as an empty page.
 */
package tv.accedo.one.core.model.content

import kotlinx.serialization.Serializable

/**
 * A user list in its short form (favourites, watch progress): item ids and how far each was
 * watched.
 */
@Serializable
data class CompactResponse(
    val data: List<CompactItem> = emptyList(),
    val pageInfo: PageInfo = PageInfo(),
) {
    /**
     * watched reuses the playback descriptor's Watched type and defaults to its empty value.
     */
    @Serializable
    data class CompactItem(
        val objectId: String = "",
        val watched: PlaybackDescriptor.Watched = PlaybackDescriptor.Watched(),
    )
}
