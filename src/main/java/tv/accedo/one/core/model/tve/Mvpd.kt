/*
 * Holds one provider entry with empty or false defaults. It is serializable with kotlinx and can
 * be passed between Android components as a Parcelable.
 */
package tv.accedo.one.core.model.tve

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class Mvpd(
    val id: String = "",
    val name: String = "",
    val logoUrl: String = "",
    val promoted: Boolean = false
): Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(logoUrl)
        // The Boolean travels as an int, 1 or 0, and the fields are written in the same order that
        // createFromParcel reads them back.
        out.writeInt(if (promoted) 1 else 0)
    }

    class Creator : Parcelable.Creator<Mvpd> {

        override fun createFromParcel(parcel: Parcel): Mvpd = Mvpd(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<Mvpd?> = arrayOfNulls(size)

    }

    companion object {

        /**
         * Placeholder tokens for id, name and logo URL bindings.
         */
        const val BINDING_MVPD_ID = "{{tve.mvpd.id}}"
        const val BINDING_MVPD_NAME = "{{tve.mvpd.name}}"
        const val BINDING_MVPD_LOGO_URL = "{{tve.mvpd.logoUrl}}"

        @JvmField val CREATOR: Parcelable.Creator<Mvpd> = Creator()

    }

}
