/*
 * Models an email action with a recipient, subject and message, serialized under the type name
 * "email" and passable as an Android Parcelable. The action's parcel form is just its Params,
 * whose writer and CREATOR must keep the same field order: recipient, subject, message.
 */
package tv.accedo.one.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("email")
data class OneActionEmail(
    val params: Params,
) : OneAction() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        params.writeToParcel(out, flags)
    }

    companion object {
        /**
         * Callers must pass subject and message here, even though Params gives them defaults.
         */
        fun instance(
            recipient: String,
            subject: String,
            message: String,
        ): OneActionEmail {
            val params = Params(recipient, subject, message)
            return OneActionEmail(params)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<OneActionEmail> = object : Parcelable.Creator<OneActionEmail> {
            override fun createFromParcel(parcel: Parcel): OneActionEmail =
                OneActionEmail(Params.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int): Array<OneActionEmail?> = arrayOfNulls(size)
        }
    }

    /**
     * Subject and message default to empty strings, so serialized input may omit them while
     * recipient stays required.
     */
    @Serializable
    data class Params(
        val recipient: String,
        val subject: String = "",
        val message: String = "",
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(recipient)
            out.writeString(subject)
            out.writeString(message)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Params> = object : Parcelable.Creator<Params> {
                // The !! holds for parcels from writeToParcel, since all three fields are non-null
                // Strings, but a parcel with a null string here throws.
                override fun createFromParcel(parcel: Parcel): Params =
                    Params(
                        recipient = parcel.readString()!!,
                        subject = parcel.readString()!!,
                        message = parcel.readString()!!,
                    )

                override fun newArray(size: Int): Array<Params?> = arrayOfNulls(size)
            }
        }
    }
}
