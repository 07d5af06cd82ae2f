/*
 * Builds a form row that pairs a focusable checkbox with a markdown label and reports the checked
 * state as a JSON boolean under the component's key. Toggling the box pushes VALID or INVALID into
 * a LiveData that callers observe through getValidatorLiveData. The initial state comes from the
 * component's default value and is applied at the end of init, after the change listener is
 * attached, so a true default also moves the LiveData to VALID. The checked flag is carried across
 * state save and restore by a nested SavedState parcel, and focus requests on the row are handed
 * to the checkbox.
 */
package tv.accedo.one.app.customview.textinput

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.graphics.Rect
import android.view.Gravity

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.fexy.gousatv.R

import kotlinx.serialization.json.JsonPrimitive

import app.focus.StyleFactory
import app.focus.findNextFocus
import app.focus.ViewExtensions.setTextAppearanceWithSpacing

import navigation.NavigationListener

import ui.markdown.MarkdownTextView

import app.device.dpToPxInt
import app.device.getViewColor
import app.device.StringExtensionsKt.hashToColor

import androidx.appcompat.widget.AppCompatCheckBox

import tv.accedo.one.core.model.components.AuthDisplayComponent

@SuppressLint("ViewConstructor")
class OneInputCheckBox(
    context: Context,
    navigationListener: NavigationListener,
    private val authDisplayComponent: AuthDisplayComponent,
) : LinearLayout(context), OneInput {

    /**
     * Same key that becomes the view's tag and the name in getInputValue.
     */
    val key = authDisplayComponent.key
    private val checkBox = AppCompatCheckBox(context)
    /**
     * Starts INVALID whatever the default is; it changes only when the checked state actually
     * changes, so a false default leaves it INVALID.
     */
    private val validationLiveData = MutableLiveData(OneInput.ValidationState.INVALID)

    /**
     * Read live on each call, e.g. a checked box gives key to JsonPrimitive(true).
     */
    override fun getInputValue(): Pair<String, JsonPrimitive> =
        authDisplayComponent.key to JsonPrimitive(checkBox.isChecked)

    override fun getValidatorLiveData(): LiveData<OneInput.ValidationState> = validationLiveData

    override fun isValid(): Boolean = authDisplayComponent.required

    init {
        // The view id is derived from the key, which the framework needs to save and restore this
        // view's state; two keys mapping to the same id would share saved state.
        id = hashToColor(authDisplayComponent.key)
        tag = authDisplayComponent.key

        orientation = HORIZONTAL
        // The row can be focused ahead of its children, but requestFocus below moves focus
        // straight to the checkbox.
        descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        isFocusable = true

        checkBox.apply {
            isFocusable = true
            background = StyleFactory.createIconStateDrawable(context, "checkbox")
            setBackgroundColor(Color.TRANSPARENT)
            // The second parameter is the new checked state.
            setOnCheckedChangeListener { _, b ->
                validationLiveData.value = if (b) OneInput.ValidationState.VALID else OneInput.ValidationState.INVALID
            }
            // 16 dp converted to pixels for the current screen density.
            minimumHeight = context.dpToPxInt(16)
            // highlight the whole row while the checkbox has focus
            setOnFocusChangeListener { _, b ->
                if (b) {
                    this@OneInputCheckBox.setBackgroundResource(R.drawable.text_background_focused)
                } else {
                    this@OneInputCheckBox.setBackgroundColor(Color.TRANSPARENT)
                }
            }
        }

        addView(
            checkBox,
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            },
        )

        // The label is rendered as markdown, with the navigation listener handed to the text view
        // and links drawn in the page link colour.
        val filmDescView = MarkdownTextView(context, navigationListener).apply {
            setTextAppearanceWithSpacing(this, R.style.textclass_caption_1)
            setTextColor(ResourcesCompat.getColor(resources, R.color.pageParagraphForeground, null))
            setMarkdown(authDisplayComponent.label)
            setLinkTextColor(getViewColor(R.color.pageLinkForeground))
        }
        addView(
            filmDescView,
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            },
        )

        // Only a Boolean true default checks the box; null, the string "true" or any other type
        // leaves it unchecked.
        checkBox.isChecked = (authDisplayComponent.defaultValue as? Boolean) == true
    }

    /**
     * The default search result is passed to findNextFocus, and whatever that returns is used
     * instead.
     */
    override fun focusSearch(focused: View?, direction: Int): View? =
        findNextFocus(
            focused,
            super.focusSearch(focused, direction),
            direction,
        )

    public override fun onRestoreInstanceState(state: Parcelable?) {
        // Expects the SavedState built by onSaveInstanceState; any other Parcelable type fails
        // this cast.
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        // If the restored value differs, the change listener fires and the validation LiveData
        // follows it.
        checkBox.isChecked = savedState.isChecked
    }

    public override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        return SavedState(
            superState,
            checkBox.isChecked,
        )
    }

    /**
     * Ignores direction and rect and returns whether the checkbox accepted focus.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?) = checkBox.requestFocus()

    internal class SavedState : View.BaseSavedState {
        // A separate copy of the parent state, kept so writeToParcel can write it first.
        private val parentState: Parcelable?
        val isChecked: Boolean

        internal constructor(
            superState: Parcelable?,
            isChecked: Boolean,
        ) : super(superState) {
            parentState = superState
            this.isChecked = isChecked
        }

        // Writes the parent state, then the flag as 1 or 0; createFromParcel must read them in
        // this same order.
        override fun writeToParcel(destination: Parcel, flags: Int) {
            destination.writeParcelable(parentState, flags)
            destination.writeInt(if (isChecked) 1 else 0)
        }

        @Suppress("HasPlatformType")
        companion object CREATOR : Parcelable.Creator<SavedState> {
            /**
             * Reads back in write order and treats any nonzero int as checked.
             */
            override fun createFromParcel(parcel: Parcel) = SavedState(
                parcel.readParcelable<Parcelable>(SavedState::class.java.classLoader),
                parcel.readInt() != 0,
            )

            override fun newArray(size: Int) = arrayOfNulls<SavedState?>(size)
        }

        override fun describeContents(): Int = 0
    }
}
