/*
 * Renders one auth form field, described by an AuthDisplayComponent, as a framed text input whose
 * behavior depends on the variant: email and password input types, a password visibility toggle,
 * and a "select" variant that picks from the component's values through a single-choice dialog.
 * Each text change runs validate, which checks the local validations (a regexp, or a match against
 * a sibling input found by key), publishes EMPTY, INVALID or VALID through LiveData, and shows or
 * clears an error line under the field. updateBackground redraws the frame's stroke and tints from
 * the error flag and the focus state, and runs on every global focus change while the view is
 * attached. Key handling moves D-pad focus between the text and the right icon, and the saved
 * state carries the text, error, toggle and focus across recreation.
 */
package tv.accedo.one.app.customview.textinput

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fexy.gousatv.R
import androidx.core.content.ContextCompat
import app.ui.binding.TextInputViewBinding
import androidx.core.graphics.drawable.DrawableCompat
import app.device.dpToPx as dp
import app.device.getViewColor
import app.device.getViewColorWithAlpha
import app.device.StringExtensionsKt.hashToColor
import app.device.layoutInflater as inflater
import app.device.isFireTv
import app.focus.ViewExtensions.hideKeyboard
import app.focus.isDescendantOf
import app.focus.ViewExtensions.showKeyboard
import app.ui.LayoutHelper
import kotlinx.serialization.json.JsonPrimitive
import app.logging.Logger
import tv.accedo.one.core.model.components.AuthDisplayComponent

/**
 * The view's id and tag both come from component.key, so inputs that share a parent can find each
 * other by key through findSiblingByKey.
 */
@SuppressLint("ViewConstructor", "ClickableViewAccessibility")
class OneTextInputView(
    context: Context,
    val component: AuthDisplayComponent
) : FrameLayout(context), OneInput, ViewTreeObserver.OnGlobalFocusChangeListener, View.OnClickListener {

    /**
     * Adapter for the select variant's AutoCompleteTextView, which also holds the current choice:
     * selectedIndex -1 and an empty selectedKey mean nothing is chosen yet. showSelectionDialog
     * reads the index and getInputValue reads the key.
     */
    private class SelectionAdapter(
        context: Context,
        objects: List<AuthDisplayComponent.Value>
    ) : ArrayAdapter<AuthDisplayComponent.Value>(context, R.layout.dropdown_input_selection_item, objects) {

        var selectedIndex = -1
        var selectedKey = ""

        init {
            // Filtering with a null constraint makes the adapter's filtered list the full list of
            // values.
            filter.filter(null)
        }

        fun bindTextView(item: AuthDisplayComponent.Value?, view: TextView): TextView {
            // A null item leaves the row with empty text.
            view.text = item?.value
            return view
        }

        fun getOrCreateTextView(view: View?, parent: ViewGroup): TextView {
            // A convertView is reused only when it is a TextView. Colors are applied only when a
            // row is inflated, so reused rows keep the colors they were created with.
            return when (view) {
                is TextView -> view
                else -> {
                    (LayoutInflater.from(parent.context)
                        .inflate(R.layout.dropdown_input_selection_item, parent, false) as TextView).apply {
                        setTextColor(getViewColor(R.color.inputForeground))
                        setBackgroundColor(getViewColor(R.color.inputBackground))
                    }
                }
            }
        }

        /**
         * The dropdown rows and the closed view are bound the same way, so each shows only the
         * value text and never the key.
         */
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val textView = getOrCreateTextView(convertView, parent)
            return bindTextView(getItem(position), textView)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val textView = getOrCreateTextView(convertView, parent)
            return bindTextView(getItem(position), textView)
        }
    }

    // Re-validates this input whenever the input it has to match changes.
    private class MatchTextWatcher(
        private val inputView: OneTextInputView
    ) : TextWatcher {

        override fun afterTextChanged(text: Editable) = Unit

        override fun beforeTextChanged(text: CharSequence, start: Int, before: Int, following: Int) = Unit

        override fun onTextChanged(text: CharSequence, start: Int, before: Int, following: Int) {
            inputView.validate()
        }
    }


    /**
     * The parcel order is fixed: super state, text, error text, checked, focused. createFromParcel
     * must read the fields in exactly this order. errorText is null when no error was showing.
     */
    internal class InputSavedState(
        private val parcelableState: Parcelable?,
        internal val enteredInput: CharSequence,
        internal val errorText: CharSequence?,
        internal val checked: Boolean,
        internal val focused: Boolean
    ) : BaseSavedState(parcelableState) {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(parcelableState, flags)
            TextUtils.writeToParcel(enteredInput, dest, flags)
            TextUtils.writeToParcel(errorText, dest, flags)
            // Booleans are stored as 1 or 0 and read back as != 0.
            dest.writeInt(if (checked) 1 else 0)
            dest.writeInt(if (focused) 1 else 0)
        }

        private class SavedStateCreator : Parcelable.Creator<InputSavedState> {
            override fun createFromParcel(source: Parcel): InputSavedState {
                return InputSavedState(
                    parcelableState = source.readParcelable(InputSavedState::class.java.classLoader),
                    enteredInput = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source),
                    errorText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source),
                    checked = source.readInt() != 0,
                    focused = source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<InputSavedState?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<InputSavedState> = SavedStateCreator()
        }
    }

    /**
     * When non-empty, clearError shows this text again instead of hiding the line under the field.
     */
    private var infoText: CharSequence = ""
    /**
     * True from showError until clearError. It takes priority in updateBackground and decides
     * whether onSaveInstanceState keeps the error text.
     */
    private var showingError = false
    private val binding = TextInputViewBinding.inflate(context.inflater, this, true)
    /**
     * Starts as EMPTY, before any text is entered or validated.
     */
    private val validationState = MutableLiveData(OneInput.ValidationState.EMPTY)

    init {
        // findSiblingByKey looks for the id derived through hashToColor first, then falls back to
        // this tag.
        setId(hashToColor(component.key))
        setTag(component.key)
        setWillNotDraw(false)
        // This makes the frame report its children's drawable states, such as focus, as its own.
        setAddStatesFromChildren(true)
        setOnClickListener(this)

        updateBackground()

        val highlightForeground = getViewColor(R.color.inputForeground)

        // resolveIcon picks the left icon, and the icon is hidden when it returns null. The focus
        // listener below re-enables it while the text has focus.
        binding.iconLeft.let { view ->
            resolveIcon(component)?.let {
                view.setImageDrawable(it)
            } ?: view.setVisibility(View.GONE)
            view.isEnabled = false
        }

        binding.hintTextView.run {
            text = component.label
            isEnabled = false
            isFocusable = false
        }

        val alpha60ForegroundColor = binding.inputText.getViewColorWithAlpha(R.color.inputForeground, 0.6f)
        // The text is drawn at 60% alpha while unfocused and in full foreground color while
        // focused.
        binding.inputText.run {
            setTextColor(
                ColorStateList(
                    arrayOf(
                        intArrayOf(-android.R.attr.state_focused),
                        intArrayOf(android.R.attr.state_focused)
                    ),
                    intArrayOf(
                        alpha60ForegroundColor,
                        highlightForeground
                    )
                )
            )
            // "select" uses TYPE_NULL, so no keyboard edits its text. Any variant not listed gets
            // only TYPE_TEXT_FLAG_NO_SUGGESTIONS, with no input class.
            inputType = when (component.variant) {
                "email" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                "password" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                "select" -> InputType.TYPE_NULL
                else -> InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            }
            // The textCursorDrawable setter exists only from API 29. The cursor is 1 dp wide, and
            // a height of -1 leaves it with no intrinsic height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                textCursorDrawable = GradientDrawable().also {
                    it.setSize(context.dp(1), -1)
                    it.setColor(highlightForeground)
                }
            }
        }


        when (component.variant) {
            "password" -> {
                binding.iconRight.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.selector_password_toggle).tinted()
                )
            }
            "select" -> {
                // Turning off focus in touch mode and hiding the cursor makes a tap reach onClick,
                // which opens the dialog instead of editing. An item click stores the index and
                // key in the adapter and then sets the value text. That text change runs validate
                // through the watcher added below.
                val adapter = SelectionAdapter(getContext(), component.values)
                binding.inputText.run {
                    setAdapter(adapter)
                    isFocusableInTouchMode = false
                    setCursorVisible(false)
                    setOnClickListener(this@OneTextInputView)
                    setOnItemClickListener { _, _, position, _ ->
                        adapter.selectedIndex = position
                        adapter.selectedKey = component.values[position].key
                        setText(component.values[position].value)
                    }
                }
                binding.iconRight.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.dropdown_fill).tinted()
                )
                // Closing the dropdown clears the text field's focus.
                binding.inputText.setOnDismissListener {
                    binding.inputText.clearFocus()
                }
            }
            else -> {
                binding.iconRight.visibility = View.GONE
            }
        }

        binding.iconLeft.run {
            isEnabled = false
            isFocusable = false
        }

        // The right icon is focusable so the D-pad can reach it. Its ripple is tinted with the
        // input foreground color.
        binding.iconRight.run {
            isEnabled = true
            isFocusable = true
            background = ContextCompat.getDrawable(context, R.drawable.selector_ripple_password).apply {
                (this as? RippleDrawable)?.setColor(
                    ColorStateList.valueOf(this@OneTextInputView.getViewColor(R.color.inputForeground))
                )
            }
        }

        binding.inputText.run {

            // While the text is empty, the container animates to its end state on focus and back
            // to its start state on blur. When the field loses focus with text that passes local
            // validation, any error shown is cleared.
            setOnFocusChangeListener { _, hasFocus ->
                binding.run {
                    iconLeft.isEnabled = hasFocus

                    if (inputText.trimToEmpty().length == 0) {
                        if (hasFocus) container.transitionToEnd() else container.transitionToStart()
                    } else {
                        if (hasFocus.not() && inputText.trimToEmpty().isNotEmpty() && getValidationError() == null) {
                            clearError()
                        }
                    }
                }
            }

            // Any editor action moves focus from the text to this frame and hides the keyboard.
            // Returning true consumes the action.
            setOnEditorActionListener { v, _, _ ->
                this@OneTextInputView.requestFocus()
                hideKeyboard(v)

                true
            }

            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(text: Editable) = Unit

                override fun beforeTextChanged(text: CharSequence, start: Int, before: Int, following: Int) = Unit

                // hasFocus here is the text field's. When it is unfocused, the text was set from
                // code (default value, selection or restore), so the container state follows
                // whether the text is empty. Every change, focused or not, then re-validates.
                override fun onTextChanged(text: CharSequence, start: Int, before: Int, following: Int) {
                    if (hasFocus().not()) {
                        if (text.isEmpty()) {
                            binding.container.transitionToStart()
                        } else {
                            binding.container.transitionToEnd()
                        }
                    }
                    validate()
                }
            })
        }

        // This runs posted so that siblings added to the same parent exist when the lookup runs.
        // Only the first validation with a non-empty match key is wired up. For example, if match
        // is "password", edits to that field re-validate this one.
        post {
            component.validations.firstOrNull { it.match.isNotEmpty() }?.match?.let { otherKey ->
                findSiblingByKey(otherKey)?.let { otherInputView ->
                    otherInputView.binding.inputText.addTextChangedListener(MatchTextWatcher(this))
                }
            }
        }

        // The info line starts hidden. showError or setInfoText shows it.
        binding.infoTextView.visibility = View.GONE

        binding.iconRight.run {
            // toggle flips the right icon's checked state. For password, the transformation is
            // swapped to match, and the cursor is put back at the old selection end. For other
            // variants the click only toggles.
            setOnClickListener { _ ->
                toggle()
                when (component.variant) {
                    "password" -> run {
                        val selStart = binding.inputText.selectionEnd
                        binding.inputText.transformationMethod =
                            if (isPasswordHidden) {
                                HideReturnsTransformationMethod.getInstance()
                            } else {
                                PasswordTransformationMethod.getInstance()
                            }
                        if (selStart >= 0) {
                            binding.inputText.setSelection(selStart)
                        }
                    }
                    else -> Unit
                }
            }

            // If the right icon gains focus while the password text is empty and unfocused, focus
            // is sent back to the text field.
            setOnFocusChangeListener { _, hasFocus ->
                when (component.variant) {
                    "password" -> run {
                        if ((hasFocus && binding.inputText.hasFocus().not()) && binding.inputText.trimToEmpty().isEmpty()) {
                            binding.inputText.requestFocus()
                        }
                    }
                    else -> Unit
                }
            }
        }

        (component.defaultValue as? String)?.let { defaultValue ->
            when {
                // A non-empty string default fills the field. The text watcher then validates it
                // right away.
                defaultValue.isNotEmpty() -> binding.inputText.setText(defaultValue)
                else -> Unit
            }
        }
    }

    /**
     * Stores the text so that clearError can bring it back, and shows it without the alert icon.
     */
    private fun setInfoText(text: CharSequence) {
        infoText = text
        binding.infoTextView.run {
            setText(infoText)
            visibility = View.VISIBLE
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
        binding.infoTextView.visibility = View.VISIBLE
    }

    /**
     * Text that is empty after trimming gives EMPTY and leaves the error line alone. Otherwise the
     * first failing validation is shown without taking focus and gives INVALID, and passing clears
     * the error and gives VALID. LiveData.setValue must be called on the main thread.
     */
    fun validate() {
        validationState.setValue(
            if (binding.inputText.trimToEmpty().isEmpty()) {
                OneInput.ValidationState.EMPTY
            } else {
                val error = getValidationError()
                if (error != null) {
                    showError(error, false)
                    OneInput.ValidationState.INVALID
                } else {
                    clearError()
                    OneInput.ValidationState.VALID
                }
            }
        )
    }

    /**
     * Makes the info line visible in every constraint set of the container, so a later transition
     * does not hide the error. The focus request is posted so it runs after the current layout
     * pass.
     */
    fun showError(errorText: CharSequence, requestFocus: Boolean = true) {
        showingError = true
        updateBackground()

        binding.infoTextView.run {
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.input_alert,
                0,
                0,
                0
            )
            text = errorText
            visibility = View.VISIBLE
        }

        binding.container.run {
            constraintSetIds.forEach {
                getConstraintSet(it).setVisibility(binding.infoTextView.id, ConstraintSet.VISIBLE)
            }
        }

        if (requestFocus) {
            post {
                binding.inputText.requestFocus()
            }
        }
    }

    /**
     * True while the text is masked. The toggle listener reads it to choose the next
     * transformation.
     */
    private val isPasswordHidden: Boolean
        get() = binding.inputText.transformationMethod is PasswordTransformationMethod

    /**
     * Goes through the validations in order, skips remote ones, and returns the first failing
     * message, or null when all pass. matches needs the whole trimmed input to fit. For example, "
     * abc " becomes "abc", which fails "[a-z]{4}". A match check passes when the sibling can't be
     * found.
     */
    private fun getValidationError(): String? {
        binding.run {
            val inputValue = inputText.trimToEmpty().toString()

            component.validations.forEach { validation ->
                if (!validation.remote) {
                    if (validation.regexp.isNotEmpty() && Regex(validation.regexp).matches(inputValue).not()) {
                        return validation.message
                    }
                    if (validation.match.isNotEmpty()) {
                        val matchValue = findSiblingByKey(validation.match)?.run {
                            binding.inputText.trimToEmpty().toString()
                        }
                        if (matchValue != null && inputValue.contentEquals(matchValue).not()) {
                            Logger.d("Matching '${component.key}' with '${validation.match}'. Mismatch, returning ${validation.message}.")
                            return validation.message
                        }
                    }
                }
            }
        }

        return null
    }

    /**
     * Must only be called with the select variant's field, since it casts the adapter to
     * SelectionAdapter. The dialog pre-checks selectedIndex (-1 checks nothing). A choice goes
     * through the field's item click listener, so the key, index and text are updated the same way
     * a dropdown click updates them.
     */
    fun showSelectionDialog(v: AutoCompleteTextView) {
        val adapter = v.adapter as SelectionAdapter

        val items = component.values.map { it.value }.toTypedArray()
        val dialogBuilder = AlertDialog.Builder(v.context)
        dialogBuilder.setSingleChoiceItems(items, adapter.selectedIndex) { dialog, which ->
            v.onItemClickListener.onItemClick(null, v, which, 0)
            dialog.dismiss()
        }
        dialogBuilder.setCancelable(true)

        val dialog = dialogBuilder.show()
        dialog.setCanceledOnTouchOutside(true)
    }

    /**
     * Builds a new GradientDrawable on each call. The error stroke wins over the focus stroke, and
     * the error branch leaves the hint and icon colors as they were. Focus counts when the frame,
     * the text or the right icon has it.
     */
    fun updateBackground() {
        val hasFocus = hasFocus() || binding.inputText.hasFocus() || binding.iconRight.hasFocus()

        binding.viewBackground.background = GradientDrawable().apply {
            setColor(getViewColor(R.color.inputBackground))
            cornerRadius = context.dp(8).toFloat()

            when {
                showingError -> setStroke(context.dp(3), getViewColor(R.color.inputValidation))
                hasFocus -> {
                    setStroke(context.dp(3), getViewColor(R.color.pageHighlightForeground))

                    binding.hintTextView.setTextColor(getViewColor(R.color.inputForeground))
                    binding.iconLeft.setColorFilter(getViewColor(R.color.inputForeground))
                    binding.iconRight.setColorFilter(getViewColor(R.color.inputForeground))
                }
                else -> {
                    // When idle, the left icon is drawn at 40% alpha with SRC_IN, and the hint and
                    // right icon at 60%.
                    binding.iconLeft.setColorFilter(getViewColorWithAlpha(R.color.inputForeground, 0.4f), PorterDuff.Mode.SRC_IN)

                    binding.hintTextView.setTextColor(getViewColorWithAlpha(R.color.inputForeground, 0.6f))
                    binding.iconRight.setColorFilter(getViewColorWithAlpha(R.color.inputForeground, 0.6f))
                }
            }
        }
    }

    override fun isValid(): Boolean =
        component.variant == "password" || component.variant == "email" || component.required

    val key = component.key

    /**
     * Handles key-down only. D-pad right moves from the text to the right icon when it is visible,
     * and D-pad left moves back. When context.isFireTv holds, confirm keys on the text act like a
     * tap on the frame. Every other key goes to the default dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        event?.let {
            when {
                it.action == KeyEvent.ACTION_DOWN -> {
                    when {
                        binding.inputText.hasFocus() && it.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && binding.iconRight.visibility == View.VISIBLE -> {
                            binding.iconRight.requestFocus()
                            return true
                        }
                        binding.iconRight.hasFocus() && it.keyCode == KeyEvent.KEYCODE_DPAD_LEFT -> {
                            binding.inputText.requestFocus()
                            return true
                        }
                        context.isFireTv -> {
                            if (binding.inputText.hasFocus() && it.keyCode in confirmKeyCodes) {
                                this@OneTextInputView.onClick(this@OneTextInputView)
                                return true
                            }
                        }
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event)
    }

    // Forward/backward focus moves to the next view below/above this input.
    override fun focusSearch(focused: View, direction: Int): View? {
        // Left and right moves stay inside this input: a target outside it keeps focus where it
        // is. Forward and backward become a down or up search from this view across the root, and
        // fall back to the default result when that search finds nothing.
        return super.focusSearch(focused, direction).let {
            when (direction) {
                View.FOCUS_LEFT, View.FOCUS_RIGHT -> {
                    if (isDescendantOf(it, this)) {
                        it
                    } else {
                        focused
                    }
                }
                View.FOCUS_FORWARD -> {
                    FocusFinder.getInstance().findNextFocus(rootView as ViewGroup, this, View.FOCUS_DOWN)
                        ?: it
                }
                View.FOCUS_BACKWARD -> {
                    FocusFinder.getInstance().findNextFocus(rootView as ViewGroup, this, View.FOCUS_UP) ?: it
                }
                else -> it
            }
        }
    }

    /**
     * Pairs the component key with the selected key for select (empty if nothing is chosen), or
     * with the trimmed text otherwise.
     */
    override fun getInputValue(): Pair<String, JsonPrimitive> {
            return component.key to JsonPrimitive(
                when (component.variant) {
                    "select" -> {
                        val adapter = binding.inputText.adapter as SelectionAdapter

                        adapter.selectedKey
                    }
                    else -> binding.inputText.trimToEmpty().toString()
                }
            )
    }

    override fun getValidatorLiveData(): LiveData<OneInput.ValidationState> = validationState

    /**
     * The listener is added on attach and removed on detach, so focus changes only redraw this
     * frame while it is in a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnGlobalFocusChangeListener(this)
    }

    /**
     * select opens the choice dialog. Other variants focus the text and show the keyboard.
     */
    override fun onClick(v: View?) {
        when (component.variant) {
            "select" -> {
                showSelectionDialog(binding.inputText)
            }
            else -> {
                binding.inputText.run {
                    requestFocus()
                    showKeyboard(this)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalFocusChangeListener(this)
        super.onDetachedFromWindow()
    }

    override fun onGlobalFocusChanged(oldActiveView: View?, newActiveView: View?) {
        updateBackground()
    }

    /**
     * Setting the text fires the watcher, and so validate. The container state is set here
     * directly from the saved text. A saved error is shown again and takes focus. A checked toggle
     * is replayed by a posted click, which also re-applies the password transformation, and
     * jumpDrawablesToCurrentState skips the state animation.
     */
    public override fun onRestoreInstanceState(state: Parcelable) {
        val ss = state as InputSavedState
        super.onRestoreInstanceState(ss.superState)
        binding.inputText.setText(ss.enteredInput)
        if (ss.enteredInput.isEmpty()) {
            binding.container.transitionToStart()
        } else {
            binding.container.transitionToEnd()
        }

        ss.errorText?.let { errorText ->
            showError(errorText)
        }
        ss.run {
            if (ss.checked) {
                binding.iconRight.post {
                    binding.iconRight.performClick()
                    binding.iconRight.jumpDrawablesToCurrentState()
                }
            }

            if (ss.focused) {
                binding.inputText.post {
                    // Puts the caret at the end of the restored text before focusing.
                    binding.inputText.setSelection(ss.enteredInput.length)
                    binding.inputText.requestFocus()
                }
            }
        }
    }

    /**
     * The error text is saved only while showingError is true, so an info line that is not an
     * error is not restored as an error.
     */
    public override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()

        return InputSavedState(
            parcelableState = superState,
            enteredInput = binding.inputText.text ?: "",
            errorText = binding.infoTextView.text.let { if (showingError && it != null) it else null },
            checked = binding.iconRight.isChecked,
            focused = binding.inputText.isFocused,
        )
    }

    /**
     * Looks through the parent's subtree by the hashed id first, then by tag. A result that is not
     * a OneTextInputView gives null.
     */
    private fun findSiblingByKey(key: String): OneTextInputView? {
        return (parent as? ViewGroup)?.let {
            (it.findViewById<View>(hashToColor(key))
                ?: it.findViewWithTag<View>(key)) as? OneTextInputView
        }
    }

    /**
     * The variant wins over the key, and keys are compared ignoring case. For example, key
     * "Country" with variant "text" gives globe_fill, and an unmatched key gives null, which hides
     * the icon.
     */
    private fun resolveIcon(component: AuthDisplayComponent): Drawable? {
        val iconName = when {
            component.variant == "email" -> "envelope_fill"
            component.variant == "password" -> "lock_fill"
            component.key.equals("name", true) || component.key.equals("gender", true) -> "avatar_fill"
            component.key.equals("zip", true) || component.key.equals("occupation", true) -> "city_fill"
            component.key.equals("country", true) -> "globe_fill"
            else -> null
        }

        return iconName?.let { LayoutHelper.createIconDrawable(context, iconName) }
    }

    /**
     * A null text counts as empty, so callers always get a CharSequence.
     */
    private fun EditText.trimToEmpty(): CharSequence = text?.trim() ?: ""

    /**
     * Wrapping and mutating keeps the tint off the shared resource drawable. The icon uses the
     * full foreground color when enabled and 60% alpha when disabled.
     */
    private fun Drawable?.tinted(): Drawable? {
        return this?.let {
            DrawableCompat.wrap(it).mutate().apply {
                DrawableCompat.setTintList(
                    this, ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_enabled),
                            intArrayOf(-android.R.attr.state_enabled)
                        ),
                        intArrayOf(
                            getViewColor(R.color.inputForeground),
                            getViewColorWithAlpha(R.color.inputForeground, 0.6f)
                        )
                    )
                )
            }
        }
    }

    /**
     * Either shows the stored info text again or hides the line in every constraint set. In both
     * cases the error flag is dropped and the frame is redrawn without the error stroke.
     */
    fun clearError() {
        if (infoText.isNotEmpty()) {
            setInfoText(infoText)
        } else {
            binding.infoTextView.visibility = View.GONE
            binding.container.run {
                constraintSetIds.forEach {
                    getConstraintSet(it).setVisibility(binding.infoTextView.id, ConstraintSet.GONE)
                }
            }
        }

        showingError = false
        updateBackground()
        invalidate()
    }

    companion object {

        /**
         * Keys that, when context.isFireTv holds, confirm on the text field in dispatchKeyEvent.
         */
        private val confirmKeyCodes = setOf(
            KeyEvent.KEYCODE_DPAD_CENTER,
            KeyEvent.KEYCODE_ENTER,
            KeyEvent.KEYCODE_NUMPAD_ENTER
        )
    }
}
