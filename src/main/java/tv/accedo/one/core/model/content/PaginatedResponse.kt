package tv.accedo.one.core.model.content

import kotlinx.serialization.Serializable

/**
 * One page of a catalog collection, schedule or search: the collection's own data, the page's
 * items and where the page stands.
 */
@Serializable
data class PaginatedResponse(
    @Serializable(with = ContentItemSerializer::class)
    val collection: ContentItem = ContentItem(),
    val data: List<@Serializable(with = ContentItemSerializer::class) ContentItem> = emptyList(),
    val pageInfo: PageInfo = PageInfo(),
)
