/*
 * Describes one account offer and its entitlement flags, and round-trips it through a Parcel.
 * writeToParcel stores the booleans as bytes and the packages as a string list, and the Parcel
 * constructor, called from CREATOR, reads them back in the same sequence.
 */
package tv.accedo.via.model.account

import android.os.Parcel
import android.os.Parcelable

class UserOffer(
        @JvmField val id: String,
        @JvmField val providesFullAccess: Boolean,
        @JvmField val packages: List<String>,
        @JvmField val isEntitled: Boolean,
        @JvmField val isPurchasable: Boolean) : Parcelable {

    // Read in the same order as writeToParcel writes
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readByte() != 0.toByte(),
            mutableListOf<String>().also { parcel.readStringList(it) },
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // 1 stands for true and 0 for false; the reading constructor treats any nonzero byte as
        // true.
        dest.writeByte((if (providesFullAccess) 1 else 0).toByte())
        dest.writeStringList(packages)
        dest.writeByte((if (isEntitled) 1 else 0).toByte())
        dest.writeByte((if (isPurchasable) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin expose it as a static CREATOR field on UserOffer.
     */
    companion object CREATOR : Parcelable.Creator<UserOffer> {
        override fun createFromParcel(parcel: Parcel): UserOffer {
            return UserOffer(parcel)
        }

        override fun newArray(size: Int): Array<UserOffer?> {
            return arrayOfNulls(size)
        }
    }
}
