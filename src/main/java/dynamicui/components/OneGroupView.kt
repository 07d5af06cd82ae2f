/*
 * Renders a group component as a FlexboxLayout. The constructor turns the group's growth,
 * alignment, gravity and wrap into flex settings, resolves paddings and builds each child through
 * the view factory. setBindingContext styles the background, then binds the click action, the
 * visibility delegate and every Bindable child. apply and prepare cascade to the children the same
 * way. A decoration drawer paints over the children, and focus on the group moves to its first
 * focusable ButtonView when there is one.
 */
package dynamicui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.core.view.children
import app.device.dpToPxInt
import app.device.ColorParserKt
import decoration.BackgroundDrawer
import app.focus.ViewExtensions.setRoundedBackground
import app.ui.ClickActionBinder
import app.ui.GradientDrawableFactory
import app.ui.LayoutHelper
import app.ui.VisibilityDelegate
import components.ComponentViewFactory
import components.ComponentViewFactory.ActionListener
import components.ComponentViewFactory.Bindable
import com.google.android.flexbox.AlignContent
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.components.Positionable
import tv.accedo.one.core.model.components.RelativePosition
import tv.accedo.one.core.model.components.defaultValues
import tv.accedo.one.core.model.components.layout.GroupComponent
import tv.accedo.one.core.model.components.template.ContainerTemplate

class OneGroupView(
    context: Context,
    val oneGroup: GroupComponent,
    val template: ContainerTemplate?,
    val viewFactory: ComponentViewFactory,
    val actionListener: ActionListener,
    val pageProperties: Map<String, Any>,
    val containerProperties: Map<String, Any>,
    val itemTemplateProperties: Map<String, Any>
) : FlexboxLayout(context), Bindable {

    /**
     * Drawn in dispatchDraw after the children, and told about focus in onFocusChanged.
     */
    val backgroundDrawer: BackgroundDrawer =
        BackgroundDrawer(
            view = this,
            pageProperties = pageProperties, containerProperties = containerProperties,
            itemTemplateProperties = itemTemplateProperties, applyCornerRadius = oneGroup.applyCornerRadius
        )

    private val actionHandler = ClickActionBinder(this, oneGroup.action, actionListener)
    private val childBinder = VisibilityDelegate(this, oneGroup)

    init {
        // The view id is generated, while the tag carries the group's own id.
        id = generateViewId()
        tag = oneGroup.id
        // Clipping is off so children and drawn decoration can extend past the group's bounds and
        // padding.
        setClipChildren(false)
        setClipToPadding(false)
        // The group starts invisible. No line in this class sets it to visible directly.
        visibility = View.INVISIBLE
        layoutParams = LayoutHelper.createLayoutParams(context, oneGroup.relativeSizes, oneGroup.margins, oneGroup.weight)

        flexDirection = flexDirectionOf(growth = oneGroup.growth)
        alignItems = alignItemsOf(position = oneGroup.alignment)
        justifyContent = justifyContentOf(position = oneGroup.gravity)
        alignContent = AlignContent.STRETCH
        flexWrap = flexWrapOf(isWrap = oneGroup.wrap)

        // These axis flags decide both the padding swap and which dimension weighted children
        // zero.
        val growingHorizontally = flexDirection == FlexDirection.ROW || flexDirection == FlexDirection.ROW_REVERSE
        val growingVertically = flexDirection == FlexDirection.COLUMN || flexDirection == FlexDirection.COLUMN_REVERSE

        // Each padding is resolved in dp with a default of 0, then converted to pixels.
        val left = context.dpToPxInt(LayoutHelper.resolveValue(context, oneGroup.paddings.left, 0))
        val top = context.dpToPxInt(LayoutHelper.resolveValue(context, oneGroup.paddings.top, 0))
        val right = context.dpToPxInt(LayoutHelper.resolveValue(context, oneGroup.paddings.right, 0))
        val bottom = context.dpToPxInt(LayoutHelper.resolveValue(context, oneGroup.paddings.bottom, 0))
        // For example, growth RIGHT with gravity END gives ROW and FLEX_END, so left 8 and right
        // 16 become left 16 and right 8. The vertical pair swaps only for column growth with
        // FLEX_END.
        setPadding(
                pickPadding(left, right, growingHorizontally, justifyContent),
                pickPadding(top, bottom, growingVertically, justifyContent),
                pickPadding(right, left, growingHorizontally, justifyContent),
                pickPadding(bottom, top, growingVertically, justifyContent)
        )

        for (c in oneGroup.children) {
            val childView = viewFactory.createView(
                context, c, template, actionListener,
                pageProperties, containerProperties, itemTemplateProperties
            )
            // Children that are not Positionable count as weight 0 and keep their declared size.
            val weight = (c as? Positionable)?.weight ?: 0f
            childView.layoutParams?.apply {
                // For example, a child with weight 1 in a ROW gets width 0 while its height stays
                // unchanged. A child without layoutParams is left untouched.
                this.width = if (weight > 0 && growingHorizontally) 0 else this.width
                this.height = if (weight > 0 && growingVertically) 0 else this.height
            }
            addView(childView)
        }
    }

    // With end-justified content on the growth axis, the start and end paddings swap
    fun pickPadding(property1: Int, property2: Int, growingHorizontally: Boolean, justifyContent: Int): Int {
        return when {
            growingHorizontally && justifyContent == JustifyContent.FLEX_END -> property2
            else -> property1
        }
    }

    /**
     * The START, CENTER and END positions map to the matching flex-start, center and flex-end
     * justification.
     */
    fun justifyContentOf(position: RelativePosition): Int {
        return when (position) {
            RelativePosition.START -> JustifyContent.FLEX_START
            RelativePosition.CENTER -> JustifyContent.CENTER
            RelativePosition.END -> JustifyContent.FLEX_END
        }
    }

    /**
     * Growth LEFT and UP use the reverse directions, so children are laid out from the end toward
     * the start.
     */
    fun flexDirectionOf(growth: GroupComponent.Growth): Int {
        return when (growth) {
            GroupComponent.Growth.RIGHT -> FlexDirection.ROW
            GroupComponent.Growth.LEFT -> FlexDirection.ROW_REVERSE
            GroupComponent.Growth.DOWN -> FlexDirection.COLUMN
            GroupComponent.Growth.UP -> FlexDirection.COLUMN_REVERSE
        }
    }

    fun alignItemsOf(position: RelativePosition): Int {
        return when (position) {
            RelativePosition.START -> AlignItems.FLEX_START
            RelativePosition.CENTER -> AlignItems.CENTER
            RelativePosition.END -> AlignItems.FLEX_END
        }
    }

    fun flexWrapOf(isWrap: Boolean): Int {
        return when (isWrap) {
            true -> FlexWrap.WRAP
            false -> FlexWrap.NOWRAP
        }
    }

    /**
     * The group's own visibility rule is applied before each Bindable child applies its own.
     */
    override fun apply() {
        childBinder.apply()
        children.forEach {
            (it as? Bindable)?.apply()
        }
    }

    override fun prepare() {
        super.prepare()
        children.forEach {
            (it as? Bindable)?.prepare()
        }
    }

    /**
     * The background decoration is drawn after super, so it lands on top of the children.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        backgroundDrawer.draw(canvas)
    }

    override suspend fun setBindingContext(bindingContext: BindingContext) {
        // The steps run in order and later ones replace the background: the resolved colour first,
        // then the rounded background when corner radius applies. A gradient replaces both
        // whenever its first colour differs from the default transparent one.
        setBackgroundColor(ColorParserKt.parseColorOrZero(bindingContext.resolve(oneGroup.backgroundColor.colorValue)))
        if (oneGroup.applyCornerRadius) {
            setRoundedBackground(
                this,
                LayoutHelper.cornerRadiusOf(context, containerProperties, itemTemplateProperties, oneGroup.applyCornerRadius)
            )
        }
        if (oneGroup.gradientProperty.oneColor.colorValue != defaultValues.transparentColor.colorValue) {
            background = GradientDrawableFactory.createResolvedGradientDrawable(oneGroup.gradientProperty)
        }
        actionHandler.setBindingContext(bindingContext)

        // The visibility delegate is bound before the children, and only children that are
        // Bindable receive the context.
        childBinder.setBindingContext(bindingContext)
        children.filterIsInstance<Bindable>().forEach {
            it.setBindingContext(bindingContext)
        }
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        // When any ButtonView is focusable inside, focus goes to the first one and super is
        // skipped, so the background drawer's focus state is not updated. Otherwise the drawer
        // follows the group's own focus.
        val b = getFocusables(direction).filterIsInstance<ButtonView>()
        if (b.isNotEmpty()) {
            getFocusables(direction).filterIsInstance<ButtonView>().first().requestFocus()
        } else {
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
            backgroundDrawer.setFocused(gainFocus)
        }
    }

}
