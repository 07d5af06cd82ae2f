/*
 * Wraps one content item under a data key, decoded by ContentItemSerializer.
 */
package tv.accedo.one.core.model.content

import kotlinx.serialization.Serializable

@Serializable
data class ItemReponse(
    @Serializable(with = ContentItemSerializer::class)
    val data: ContentItem = ContentItem()
)
