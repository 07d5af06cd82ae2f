/*
 * Turns a ButtonComponent into a styled MaterialButton. The constructor fixes size, text style,
 * design, icon and single-line behaviour, then posts a coroutine that sets padding and, for
 * icon-only buttons, a square oval shape. Binding evaluates the label, derives an accessibility
 * description and installs a click listener that forwards the component's action to the
 * ActionListener. The view starts GONE, and VisibilityDelegate receives each binding context and
 * the apply call.
 */
package dynamicui.components

import com.fexy.gousatv.R
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.View
import app.binding.PrimaryElement
import com.google.android.material.button.MaterialButton
import app.device.dpToPxInt
import app.device.isNetworkValidated
import app.device.toTextStyleRes
import components.ComponentViewFactory.ActionListener
import components.ComponentViewFactory.Bindable
import app.focus.ButtonStyling
import app.focus.StyleFactory
import app.focus.ViewExtensions.setTextAppearanceWithSpacing
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.OneActionAddToFavorites
import tv.accedo.one.core.model.OneActionPlay
import tv.accedo.one.core.model.OneActionRemoveFromFavorites
import tv.accedo.one.core.model.OneActionShare
import tv.accedo.one.core.model.components.RelativePosition
import tv.accedo.one.core.model.components.RelativeSize
import tv.accedo.one.core.model.components.basic.ButtonComponent
import app.ui.LayoutHelper
import app.ui.VisibilityDelegate

open class ButtonView(
    context: Context,
    private val component: ButtonComponent,
    val actionListener: ActionListener? = null
) :
    com.google.android.material.button.MaterialButton(context), Bindable {

    /**
     * Holds the last context passed to setBindingContext; before the first binding it is
     * PrimaryElement.INSTANCE.
     */
    var bindingContext: BindingContext = PrimaryElement.INSTANCE

    val visibilityDelegate = VisibilityDelegate(this, component)
    val buttonHeight: Int = resources.getDimensionPixelSize(R.dimen.button_height)
    val buttonIconHeight = resources.getDimensionPixelSize(R.dimen.button_icon_height)
    /**
     * The when is used as an expression, so it must cover every design value; the chosen tint is
     * set on the icon in init.
     */
    val buttonComponentIconTint: ColorStateList = when (component.design) {
        ButtonComponent.Design.PRIMARY -> StyleFactory.getPrimaryTextTint(context)
        ButtonComponent.Design.SECONDARY -> StyleFactory.getSecondaryTextTint(context)
        ButtonComponent.Design.PROMO -> StyleFactory.getPromoTextTint(context)
    }

    override fun prepare() {
        super.prepare()
    }

    override fun apply() {
        visibilityDelegate.apply()
    }

    override suspend fun setBindingContext(context: BindingContext) {
        bindingContext = context
        visibilityDelegate.setBindingContext(context)

        text = context.evaluate(component.value)

        if (component.action != null) {
            // A non-empty evaluated label doubles as the description. An empty one falls back to a
            // translated key for the four listed action types, and to null for any other action.
            contentDescription = if (text.isNullOrEmpty()) {
                when (component.action) {
                    is OneActionPlay -> context.translate("button.play")
                    is OneActionShare -> context.translate("button.share")
                    is OneActionAddToFavorites -> context.translate("button.addToList")
                    is OneActionRemoveFromFavorites -> context.translate("button.removeFromList")
                    else -> null
                }

            } else text
            // The listener is replaced on every binding, and it does nothing when no
            // ActionListener was given.
            setOnClickListener {
                actionListener?.let { listener ->
                    when (component.action) {
                        is OneActionAddToFavorites, is OneActionRemoveFromFavorites -> {
                            // Favourite toggles disable the button before dispatching only when
                            // the network is validated. Otherwise the button stays enabled and the
                            // request is still sent.
                            if (this.context.isNetworkValidated()) {
                                isEnabled = false
                            }
                        }
                    }

                    listener.onActionRequested(
                        component.action!!,
                        context.withContext(PrimaryElement.INSTANCE)
                    )
                }
            }
        }
    }

    /**
     * Uses the raw component, not the evaluated text. A non-empty icon value, an empty value and
     * both relative sizes FIT_CONTENT gives true. Any text, or either size other than FIT_CONTENT,
     * gives false.
     */
    open val isIconOnly: Boolean
        get() = when {
            component.icon.value.isNotEmpty() &&
                    component.value.isEmpty() &&
                    component.relativeSizes.height == RelativeSize.FIT_CONTENT &&
                    component.relativeSizes.width == RelativeSize.FIT_CONTENT
            -> true

            else -> false
        }

    init {
        id = View.generateViewId()
        tag = component.id

        visibility = View.GONE
        layoutParams = LayoutHelper.createLayoutParams(
            context,
            component.relativeSizes,
            component.margins,
            component.weight
        )
        // Height is forced to the button_height dimension whatever createLayoutParams computed;
        // width keeps its computed value.
        layoutParams.height = buttonHeight
        gravity = LayoutHelper.toGravity(component.alignment)

        setTextAppearanceWithSpacing(this, component.textClass.toTextStyleRes())
        ButtonStyling.applyButtonDesign(this, component.design)
        isAllCaps = false
        elevation = 0f


        // Buttons without an action can't take focus, so they never appear among the focusables
        // that a parent's focus search collects.
        isFocusable = component.action != null

        // When createIconDrawable returns null no icon is set; otherwise the drawable is scaled to
        // a buttonIconHeight square.
        icon = LayoutHelper.createIconDrawable(context, component.icon.value)?.let {
            LayoutHelper.iconWithSize(context, it, buttonIconHeight, buttonIconHeight)
        }
        // CENTER has no gravity of its own and is treated like START.
        iconGravity = when (component.icon.position) {
            RelativePosition.START,
            RelativePosition.CENTER -> MaterialButton.ICON_GRAVITY_TEXT_START

            RelativePosition.END -> MaterialButton.ICON_GRAVITY_TEXT_END
        }
        setIconTint(buttonComponentIconTint)

        // Together these keep the label on one unwrapped line and let wider text run past the edge
        // without an ellipsis.
        maxLines = 1
        ellipsize = null
        setHorizontallyScrolling(true)
        movementMethod = null


        // Dispatching to the main thread rather than running inline delays this block until
        // construction has finished, including any subclass constructor behind the open
        // isIconOnly.
        GlobalScope.launch(Dispatchers.Main) {

            if (isIconOnly) {
                setPadding(0, 0, 0, 0)
            } else {
                // Left and right padding match: button_padding_with_icon when an icon value is
                // set, button_padding_no_icon otherwise. Top and bottom use
                // button_padding_vertical.
                setPadding(
                    resources
                        .getDimensionPixelSize(
                            if (component.icon.value.isNotEmpty()) {
                                R.dimen.button_padding_with_icon
                            } else {
                                R.dimen.button_padding_no_icon
                            }
                        ),
                    resources.getDimensionPixelSize(R.dimen.button_padding_vertical),
                    resources
                        .getDimensionPixelSize(
                            if (component.icon.value.isNotEmpty()) {
                                R.dimen.button_padding_with_icon
                            } else {
                                R.dimen.button_padding_no_icon
                            }
                        ),
                    resources.getDimensionPixelSize(R.dimen.button_padding_vertical)
                )
            }

            // customise for appearance of icon only button
            if (isIconOnly) {
                // Icon-only buttons become a buttonHeight square that keeps the component's
                // margins and weight, with no gap between icon and text.
                layoutParams = LayoutHelper.iconOnlyLayoutParams(
                    context,
                    buttonHeight,
                    buttonHeight,
                    component.margins,
                    component.weight
                )
                iconPadding = 0

                (background as? GradientDrawable)?.run {
                    // This runs only when the background is a GradientDrawable; in the square
                    // bounds set above, the oval draws as a circle.
                    shape = GradientDrawable.OVAL
                    cornerRadius = context.dpToPxInt(90).toFloat()
                }
            }

        }
    }
}
