package tv.accedo.one.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Both ids are required with no defaults, so decoding fails when either key is absent.
 */
@Serializable
@Parcelize
/**
 * Holds the data of favorite item.
 *
 * @param itemId Represents the item id.
 * @param itemType Represents the item type.
 */
data class FavoritesParameters(val itemId: String, val itemType: String) : Parcelable
