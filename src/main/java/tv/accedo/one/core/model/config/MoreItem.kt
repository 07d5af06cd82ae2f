/*
 * Models one entry of a configurable menu as a value that kotlinx.serialization can decode and
 * that can pass between Android components as a Parcelable. Entries nest through items, so a whole
 * menu forms a tree of these.
 */
package tv.accedo.one.core.model.config

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import kotlinx.serialization.Serializable
import app.device.AnySerializer
import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.components.Condition
import java.util.UUID

/**
 * Every field has a default, so decoding still builds an entry when keys are missing. The untyped
 * default and Option values go through AnySerializer and are parcelled as raw values.
 */
@Serializable
@Parcelize
data class MoreItem(
    val key: String = "",
    val title: String = "",
    val type: String = "",
    val subType: String = "",
    val text: String? = null,
    val icon: String? = null,
    val link: String? = null,
    val action: OneAction? = null,

    @Serializable(AnySerializer::class)
    val default: @RawValue Any = "",
    val options: List<Option> = listOf(),

    val items: List<MoreItem> = listOf(),

    val visibility: Condition? = null

): Parcelable {

    // Serialized, but not part of equals/hashCode/copy and not written to a Parcel.
    val internalId: String = UUID.randomUUID().toString()

    @Serializable
    @Parcelize
    data class Option(val title: String, @Serializable(AnySerializer::class) val value: @RawValue Any) : Parcelable

    /**
     * These are known values for type. Plain String matching is case-sensitive, so checkBox and
     * checkbox differ.
     */
    companion object {
        const val TYPE_LANGUAGE_SELECTION = "localeSelect"
        const val TYPE_BUTTON = "button"
        const val TYPE_MARKDOWN = "markdown"
        const val TYPE_SUBMENU = "submenu"
        const val TYPE_HEADER = "header"
        const val TYPE_CHECKBOX = "checkBox"
        const val TYPE_QRCODE = "qrcode"
        const val TYPE_SELECTIONLIST = "selectionList"
        const val TYPE_TEXTBOX = "textBox"

        /**
         * This is a known value for subType, kept apart from the type values above.
         */
        const val SUBTYPE_SUBSCRIPTIONS = "subscriptions"
    }

}
