/*
 * Caps a paginated feed at maxItems across its 1-based pages.
 */
package extensions

import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.model.content.PaginatedResponse

/** The items of this page that fall within the first [maxItems] items of the whole feed. */
fun PaginatedResponse.getPageData(maxItems: Int): List<ContentItem> {
    // Items on earlier pages. For example, page 3 with 20 items a page and maxItems 50 gives 40
    // before and takes 10 items; page 4 gives 60 and takes 0.
    val before = (pageInfo.page - 1) * pageInfo.pageSize
    return data.take((maxItems - before).coerceAtLeast(0))
}

/** The feed has a page after this one that still holds items within the first [maxItems]. */
fun PaginatedResponse.hasMorePages(maxItems: Int): Boolean =
    pageInfo.hasMore && pageInfo.page * pageInfo.pageSize < maxItems
