/*
 * Models a purchase action with an optional item id and optional entitlement tag array, tagged
 * "PURCHASE" under the "kind" discriminator. Because data classes compare arrays by reference,
 * equals, hashCode and toString are overridden to use the tag contents. Parcelling writes itemId
 * and then the tag array, and both may be null.
 */
package tv.accedo.one.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import java.util.Arrays

@Serializable
@SerialName("PURCHASE")
@JsonClassDiscriminator("kind")
data class OneActionPurchase(
        val itemId: String? = null,
        val entitlementTags:Array<String>? = null
) : OneAction() {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OneActionPurchase

        // itemId uses String equality, so two null ids match.
        if (itemId != other.itemId) return false
        // Tags are compared by contents
        if (!Arrays.equals(entitlementTags, other.entitlementTags)) return false

        return true
    }

    override fun hashCode(): Int {
        // A null itemId or a null tag array contributes 0; with both null the result is 31 * 0 + 0
        // = 0.
        var result = itemId?.hashCode() ?: 0
        result = 31 * result + (entitlementTags?.let { Arrays.hashCode(it) } ?: 0)
        return result
    }

    override fun toString(): String {
        // Tags print as their contents, such as [a, b], or as null when the array is absent.
        return "OneActionPurchase(itemId=$itemId, entitlementTags=${entitlementTags?.let { Arrays.toString(it) }})"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with (out) {
            writeString(itemId)
            // A null array is written so that createStringArray reads it back as null rather than
            // as an empty array.
            writeStringArray(entitlementTags)
        }
    }

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<OneActionPurchase> = object : Parcelable.Creator<OneActionPurchase> {
            override fun createFromParcel(parcel: Parcel): OneActionPurchase {
                return OneActionPurchase(
                        parcel.readString(),
                        parcel.createStringArray()
                )
            }

            override fun newArray(size: Int): Array<OneActionPurchase?> = arrayOfNulls(size)
        }

        fun instance(itemId:String? = null, entitlementTags:Array<String>? = null): OneActionPurchase =
                OneActionPurchase(itemId, entitlementTags)
    }
}
