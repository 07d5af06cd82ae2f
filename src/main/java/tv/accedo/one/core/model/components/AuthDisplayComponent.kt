/*
 * Holds one field of an authentication screen as plain data: a kind, a variant, a key and label, a
 * default value, selectable values and validation rules. Instances are built from JSON through
 * kotlinx.serialization, and constructor defaults fill in any property the JSON leaves out. They
 * are passed between Android components as a Parcel. Each writeToParcel must write fields in
 * exactly the order its matching Creator reads them. The nested Value and Validation entries are
 * written inline after a count, so the outer Creator reads them back through their own Creators.
 */
package tv.accedo.one.core.model.components

import android.os.Parcel
import android.os.Parcelable
import app.device.AnySerializer
import kotlinx.serialization.Serializable

@Serializable
data class AuthDisplayComponent(
    val type: String = TYPE_UNKNOWN,
    val variant: String = VARIANT_TEXT,
    val key: String = "",
    val label: String = "",
    val placeholder: String = "",

    @Serializable(with = AnySerializer::class)
    val defaultValue: Any = "",
    val required: Boolean = false,
    val description: String = "",

    val values: List<Value> = listOf(),
    val validations: List<Validation> = listOf(),
) : Parcelable {
    companion object {
        const val TYPE_UNKNOWN = "unknown"
        const val TYPE_INPUT = "input"
        const val TYPE_IMAGE = "image"
        const val TYPE_TEXT = "text"

        const val VARIANT_TEXT = "text"
        const val VARIANT_PASSWORD = "password"
        const val VARIANT_EMAIL = "email"
        const val VARIANT_CHECKBOX = "checkbox"
        const val VARIANT_SELECT = "select"

        @JvmField
        val CREATOR: Parcelable.Creator<AuthDisplayComponent> = Creator()
    }

    @Serializable
    data class Value(
        val key: String,
        val value: String
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Value> = Creator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.apply {
                writeString(key)
                writeString(value)
            }
        }

        class Creator : Parcelable.Creator<Value> {
            /**
             * Reads key before value, the same order writeToParcel writes them.
             */
            override fun createFromParcel(`in`: Parcel): Value {
                return Value(
                    key = `in`.readString()!!,
                    value = `in`.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Value?> {
                return arrayOfNulls(size)
            }

        }
    }

    @Serializable
    data class Validation(
        val message: String = "",
        val regexp: String = "",
        val match: String = "",
        val remote: Boolean = false,
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Validation> = Creator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.apply {
                writeString(message)
                writeString(regexp)
                writeString(match)
                // A Boolean is stored as the int 1 or 0, and createFromParcel treats any nonzero
                // int as true.
                writeInt(if (remote) 1 else 0)
            }

        }

        class Creator : Parcelable.Creator<Validation> {
            override fun createFromParcel(`in`: Parcel): Validation {
                return Validation(
                    message = `in`.readString()!!,
                    regexp = `in`.readString()!!,
                    match = `in`.readString()!!,
                    remote = `in`.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Validation?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {

            // Every write in this block is mirrored by one read in Creator.createFromParcel, and
            // moving one write would shift every later field.
            writeString(type)
            writeString(variant)
            writeString(key)
            writeString(label)
            writeString(placeholder)
            // writeValue records a type tag with the value, so readValue can rebuild a String,
            // number or other supported type that AnySerializer produced.
            writeValue(defaultValue)
            writeInt(if (required) 1 else 0)
            writeString(description)

            // The size comes before the items so the reader knows how many to read. For example,
            // two values write 2 followed by two key/value string pairs.
            writeInt(values.size)
            values.forEach { v -> v.writeToParcel(out, flags) }

            writeInt(validations.size)
            validations.forEach { v -> v.writeToParcel(out, flags) }
        }

    }

    class Creator : Parcelable.Creator<AuthDisplayComponent> {
        override fun createFromParcel(`in`: Parcel): AuthDisplayComponent {
            // The named arguments follow the write order, and Kotlin evaluates them left to right,
            // so each read takes the next field from the parcel.
            return AuthDisplayComponent(
                type = `in`.readString()!!,
                variant = `in`.readString()!!,
                key = `in`.readString()!!,
                label = `in`.readString()!!,
                placeholder = `in`.readString()!!,
                defaultValue = `in`.readValue(AuthDisplayComponent::class.java.classLoader)!!,
                required = `in`.readInt() != 0,
                description = `in`.readString()!!,
                values = MutableList(`in`.readInt()) { Value.CREATOR.createFromParcel(`in`) },
                validations = MutableList(`in`.readInt()) { Validation.CREATOR.createFromParcel(`in`) },
            )
        }

        override fun newArray(size: Int): Array<AuthDisplayComponent?> {
            return arrayOfNulls(size)
        }

    }
}
