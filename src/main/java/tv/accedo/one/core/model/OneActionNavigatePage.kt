/*
 * Serialized under the kind NAVIGATE_TO_PAGE and also parcelable. The page id and the optional
 * item sit in a nested Parameters object, which instance builds from flat arguments.
 */
package tv.accedo.one.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Opens the page with the given id, optionally for one content item (its details page).
 */
@Parcelize
@Serializable
@SerialName("NAVIGATE_TO_PAGE")
data class OneActionNavigatePage(
    val parameters: Parameters
) : OneAction(), OneActionNavigate {

    /**
     * itemId and itemType default to null; itemSearchParams defaults to an empty ItemSearchParams.
     */
    @Parcelize
    @Serializable
    data class Parameters(
        val pageId: String,
        val itemId: String? = null,
        val itemType: String? = null,
        val itemSearchParams: ItemSearchParams = ItemSearchParams(),
    ) : Parcelable

    companion object {
        /**
         * template becomes pageId, and contentId and contentType become itemId and itemType.
         */
        fun instance(
            template: String,
            contentId: String? = null,
            contentType: String? = null,
            itemSearchParams: ItemSearchParams = ItemSearchParams(),
        ): OneActionNavigatePage =
            OneActionNavigatePage(Parameters(template, contentId, contentType, itemSearchParams))
    }
}
