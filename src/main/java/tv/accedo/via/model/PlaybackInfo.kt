/*
 * Carries a playback item's id, type and string attribute map through an Android Parcel.
 * writeToParcel writes the id, then the map as a count followed by key/value pairs, then the type.
 * The Parcel constructor, reached through CREATOR, reads these back in the same order and hands
 * the map to buildMap.
 */
package tv.accedo.via.model

import android.os.Parcel
import android.os.Parcelable
import java.util.HashMap

class PlaybackInfo : Parcelable {

    val attributes: HashMap<String, String>
    val id: String?
    val type: String?

    constructor(id: String?, attributes: HashMap<String, String>, type: String?) {
        this.attributes = attributes
        this.id = id
        this.type = type
    }

    /**
     * Reads must follow writeToParcel's order exactly, since a Parcel has no field names and any
     * change would misalign every later read.
     */
    constructor(parcel: Parcel) {
        this.id = parcel.readString()
        this.attributes = buildMap(parcel)
        this.type = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        writeToMap(parcel)
        parcel.writeString(type)
    }

    private fun writeToMap(parcel: Parcel) {
        // The size prefix tells buildMap how many pairs follow; for example {"hd":"true"} is
        // written as 1, "hd", "true".
        parcel.writeInt(attributes.size)
        for ((key, value) in attributes) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaybackInfo> = object : Parcelable.Creator<PlaybackInfo> {
            override fun createFromParcel(parcel: Parcel): PlaybackInfo {
                return PlaybackInfo(parcel)
            }

            override fun newArray(size: Int): Array<PlaybackInfo?> {
                return arrayOfNulls(size)
            }
        }

        fun buildMap(parcel: Parcel): HashMap<String, String> {
            val size = parcel.readInt()
            val result = HashMap<String, String>()
            // A size of 0 gives the empty range 1..0, so an empty map is returned.
            for (i in 1..size) {
                val key = parcel.readString()
                val value = parcel.readString()
                result.put(key!!, value!!)
            }
            return result
        }
    }
}
