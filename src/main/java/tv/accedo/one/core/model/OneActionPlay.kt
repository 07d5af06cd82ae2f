/*
 * Models a play action whose only data is a Parameters value holding item id, item type and search
 * params. kotlinx.serialization identifies it by the "kind" discriminator set to "PLAY". Android
 * parcelling is written by hand: OneActionPlay delegates to Parameters, which writes its two
 * strings and then the ItemSearchParams, and its CREATOR reads them back in the same order.
 */
package tv.accedo.one.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@SerialName("PLAY")
@JsonClassDiscriminator("kind")
data class OneActionPlay(
        val parameters: Parameters
)
    : OneAction()
{
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The action writes no fields of its own, so its parcel is exactly the Parameters parcel,
        // and CREATOR rebuilds it through Parameters.CREATOR alone.
        parameters.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<OneActionPlay> = object : Parcelable.Creator<OneActionPlay> {
            override fun createFromParcel(parcel: Parcel): OneActionPlay {
                return OneActionPlay(
                        Parameters.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<OneActionPlay?> = arrayOfNulls(size)
        }

        /**
         * videoId becomes Parameters.itemId; omitting itemSearchParams supplies a fresh default
         * ItemSearchParams.
         */
        fun instance(videoId:String, itemType:String, itemSearchParams: ItemSearchParams = ItemSearchParams()): OneActionPlay =
                OneActionPlay (
                        Parameters(
                                videoId,
                                itemType,
                                itemSearchParams
                        )
                )
    }

    @Serializable
    data class Parameters (
            val itemId: String = "{{item.id}}",
            val itemType: String = "{{item.type | downcase}}",
            val itemSearchParams: ItemSearchParams = ItemSearchParams()
    ) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            with (out) {
                // Write order is itemId, itemType, then search params; createFromParcel must read
                // in exactly this order.
                writeString(itemId)
                writeString(itemType)
                itemSearchParams.writeToParcel(out, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Parameters> = object : Parcelable.Creator<Parameters> {
                override fun createFromParcel(parcel: Parcel): Parameters {
                    // The !! holds only because writeToParcel writes the non-null itemId and
                    // itemType at these positions.
                    return Parameters(
                                parcel.readString()!!,
                                parcel.readString()!!,
                            parcelableCreator<ItemSearchParams>().createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<Parameters?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
