/*
 * Data class for an action that removes an item from favorites. It is serialized under the
 * "REMOVE_FROM_FAVORITES" discriminator. Parcelling is handed to the FavoritesParameters it wraps,
 * with nothing else written around it.
 */
package tv.accedo.one.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.Serializable

@Serializable
@SerialName("REMOVE_FROM_FAVORITES")
data class OneActionRemoveFromFavorites(
  val parameters: FavoritesParameters
) : OneAction() {
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<OneActionRemoveFromFavorites> = Creator()

    /**
     * Builds the action from an item id and item type by wrapping them in FavoritesParameters.
     */
    fun instance(itemId: String, itemType: String) =
        OneActionRemoveFromFavorites(FavoritesParameters(itemId, itemType))
  }

  class Creator : Parcelable.Creator<OneActionRemoveFromFavorites> {
    /**
     * Reads back only the parameters' own parcel layout, exactly as writeToParcel wrote it, so the
     * two must change together.
     */
    override fun createFromParcel(parcel: Parcel) =
        OneActionRemoveFromFavorites(parcelableCreator<FavoritesParameters>().createFromParcel(parcel))

    override fun newArray(size: Int) = arrayOfNulls<OneActionRemoveFromFavorites>(size)
  }

  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parameters.writeToParcel(parcel, flags)
  }

}
