/*
 * Search settings decoded with kotlinx.serialization; every field has a default, so absent keys
 * become false, empty strings or default nested objects.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class Search(
    val enabled: Boolean = false,
    val key: String = "",
    val properties: Properties = Properties(),
) {
    /**
     * Nested types serialize as objects under their parent's property name, such as properties and
     * then globalSearch.
     */
    @Serializable
    data class Properties(
        val searchResultsPageId: String = "",
        val globalSearch: GlobalSearch = GlobalSearch(),
    ) {
        @Serializable
        data class GlobalSearch(
            val itemId: String = "",
            val itemTitle: String = "",
            val itemDescription: String = "",
            val itemImage: String = "",
            val itemSubType: String = "",
            val itemDuration: String = "",
            val itemReleaseDate: String = "",
        )
    }
}
