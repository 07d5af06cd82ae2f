/*
 * Models an add-to-favorites action as a OneAction, serialized under the type name
 * ADD_TO_FAVORITES and passable as an Android Parcelable. Both the parcel writer and CREATOR
 * delegate entirely to FavoritesParameters, so this class adds no fields of its own to the parcel
 * format.
 */
package tv.accedo.one.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ADD_TO_FAVORITES")
data class OneActionAddToFavorites(
    val parameters: FavoritesParameters,
) : OneAction() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        parameters.writeToParcel(out, flags)
    }

    companion object {
        fun instance(
            itemId: String,
            itemType: String,
        ): OneActionAddToFavorites {
            val parameters = FavoritesParameters(itemId, itemType)
            return OneActionAddToFavorites(parameters)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<OneActionAddToFavorites> =
            object : Parcelable.Creator<OneActionAddToFavorites> {
                // This reads back exactly what writeToParcel wrote, so any field added to this
                // class must be written and read in the same order.
                override fun createFromParcel(parcel: Parcel): OneActionAddToFavorites =
                    OneActionAddToFavorites(parcelableCreator<FavoritesParameters>().createFromParcel(parcel))

                override fun newArray(size: Int): Array<OneActionAddToFavorites?> = arrayOfNulls(size)
            }
    }
}
