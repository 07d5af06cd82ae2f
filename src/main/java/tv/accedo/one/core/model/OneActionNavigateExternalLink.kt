/*
 * Holds an action aimed at an external link, serialized under the "NAVIGATE_TO_EXTERNAL_LINK" tag
 * and parcelable for Android. The outer action parcels only its Parameters, and its CREATOR
 * rebuilds Parameters before wrapping them. Both sides therefore share one layout: link, QR code
 * URL, entry count, then key/value pairs.
 */
package tv.accedo.one.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("NAVIGATE_TO_EXTERNAL_LINK")
data class OneActionNavigateExternalLink(val parameters: Parameters): OneAction(), OneActionNavigate{
    @Serializable
    data class Parameters(
            val link: String,
            val qrCodeUrl: String = "",
            val templateParameters: HashMap<String, String> = hashMapOf()
    ): Parcelable{
        override fun describeContents() = 0

        /**
         * Writes in the exact order createFromParcel reads, so any change here must be matched
         * there.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(link)
            out.writeString(qrCodeUrl)

            // The count goes first so the reader knows how many pairs follow. An empty map writes
            // 0 and no pairs.
            out.writeInt(templateParameters.size)
            for(entry in templateParameters.entries){
                out.writeString(entry.key)
                out.writeString(entry.value)
            }
        }

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR = object: Parcelable.Creator<Parameters>{
                override fun createFromParcel(`in`: Parcel): Parameters {
                    val link = `in`.readString()
                    val qRCodeURL = `in`.readString()

                    val size = `in`.readInt()
                    // Entries are stored as read, including null keys or values
                    val templateParameters = HashMap<String?, String?>(size)
                    for(i in 0 until size) {
                        val key = `in`.readString()
                        val value = `in`.readString()
                        // If a key repeats in the parcel, the later value replaces the earlier
                        // one.
                        templateParameters[key] = value
                    }

                    @Suppress("UNCHECKED_CAST")
                    return Parameters(link!!, qRCodeURL!!, templateParameters as HashMap<String, String>)
                }

                override fun newArray(size: Int): Array<Parameters?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Adds no fields of its own, so the outer CREATOR can hand the same parcel position
        // straight to Parameters.CREATOR.
        parameters.writeToParcel(out, flags)
    }

    companion object {
        /**
         * Uses the same defaults as Parameters: an empty QR code URL and an empty map.
         */
        fun instance(link: String, qrCodeUrl: String = "", templateParameters: HashMap<String, String> = hashMapOf()): OneActionNavigateExternalLink {
            return OneActionNavigateExternalLink(Parameters(link, qrCodeUrl, templateParameters))
        }

        @JvmField
        val CREATOR = object: Parcelable.Creator<OneActionNavigateExternalLink>{
            override fun createFromParcel(source: Parcel): OneActionNavigateExternalLink {
                return OneActionNavigateExternalLink(Parameters.CREATOR.createFromParcel(source))
            }

            override fun newArray(size: Int): Array<OneActionNavigateExternalLink?> {
                return arrayOfNulls(size)
            }
        }
    }
}
