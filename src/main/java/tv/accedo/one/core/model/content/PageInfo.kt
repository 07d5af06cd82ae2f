/*
 * Page position and totals; missing keys decode as page 1, size 20, total 0.
 */
package tv.accedo.one.core.model.content

import kotlinx.serialization.Serializable

@Serializable
data class PageInfo(
    val hasMore: Boolean = false,
    val page: Int = 1,
    val pageSize: Int = 20,
    val total: Int = 0
)
