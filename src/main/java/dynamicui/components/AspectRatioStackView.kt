/*
 * Wraps one FrameLayout in a ConstraintLayout, pins it to all four edges with the stack's aspect
 * ratio, and fills it with views the factory builds for each child component. The Bindable calls
 * prepare, setBindingContext and apply reach every Bindable child after this view's own delegates
 * handle them. A BackgroundDrawer paints over the children and tracks focus, and focus requests go
 * first to a child Button.
 */
package dynamicui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children
import decoration.BackgroundDrawer
import components.ComponentViewFactory
import components.ComponentViewFactory.ActionListener
import components.ComponentViewFactory.Bindable
import app.focus.ViewExtensions.setRoundedBackground
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.components.RelativeSize
import tv.accedo.one.core.model.components.layout.StackComponent
import tv.accedo.one.core.model.components.template.ContainerTemplate
import app.ui.ClickActionBinder
import app.ui.LayoutHelper
import app.ui.VisibilityDelegate

class AspectRatioStackView(
    context: Context,
    private val stack: StackComponent,
    private val template: ContainerTemplate?,
    viewFactory: ComponentViewFactory,
    private val actionListener: ActionListener,
    private val pageProperties: Map<String, Any>,
    private val containerProperties: Map<String, Any>,
    private val itemTemplateProperties: Map<String, Any>
) : ConstraintLayout(context),
    Bindable {

    private val contentFrame = FrameLayout(context)
    /**
     * True only when neither width nor height is FILL_PARENT; it selects the 0x0 frame size below
     * when the stack is not fully wrap-content.
     */
    private val sizedToContent = stack.relativeSizes.width != RelativeSize.FILL_PARENT &&
        stack.relativeSizes.height != RelativeSize.FILL_PARENT
    private val shapeDecorator = BackgroundDrawer(
        this,
        pageProperties,
        containerProperties,
        itemTemplateProperties,
        stack.applyCornerRadius
    )
    private val actionHandler = ClickActionBinder(this, stack.action, actionListener)
    private val visibilityDelegate = VisibilityDelegate(this, stack)

    init {
        // Both this view and the frame need generated ids before the ConstraintSet runs, because
        // its connect calls address views by id.
        id = View.generateViewId()
        tag = stack.id
        clipChildren = false
        clipToPadding = false
        val lp = LayoutHelper.createLayoutParams(
            context,
            stack.relativeSizes,
            stack.contentWidth,
            stack.contentHeight,
            stack.aspectRatios,
            stack.margins,
            stack.weight
        )
        layoutParams = lp

        visibility = View.INVISIBLE

        val isWrapContent = lp.width == LayoutParams.WRAP_CONTENT &&
                lp.height == LayoutParams.WRAP_CONTENT

        contentFrame.id = View.generateViewId()
        contentFrame.clipChildren = false
        contentFrame.clipToPadding = false
        // Both resolved sizes WRAP_CONTENT gives a wrapping frame. Otherwise, when neither
        // relative size is FILL_PARENT, the frame is 0x0, which ConstraintLayout treats as
        // match-constraints so the dimension ratio can size it. Any other case fills the parent.
        contentFrame.layoutParams = if (isWrapContent) {
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        } else if (sizedToContent) {
            LayoutParams(0, 0)
        } else {
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        addView(contentFrame)

        // Pin the frame to all edges and apply the stack's aspect ratio to it.
        ConstraintSet().run {
            connect(contentFrame.id, ConstraintSet.START, this@AspectRatioStackView.id, ConstraintSet.START)
            connect(contentFrame.id, ConstraintSet.END, this@AspectRatioStackView.id, ConstraintSet.END)
            connect(contentFrame.id, ConstraintSet.TOP, this@AspectRatioStackView.id, ConstraintSet.TOP)
            connect(contentFrame.id, ConstraintSet.BOTTOM, this@AspectRatioStackView.id, ConstraintSet.BOTTOM)
            // The ratio is set on the frame, not on this view, so the frame keeps the stack's
            // proportions inside the bounds this view's own params give it.
            setDimensionRatio(contentFrame.id, LayoutHelper.resolveAspectRatio(context, stack.aspectRatios))
            applyTo(this@AspectRatioStackView)
        }

        stack.children.forEach { component ->
            val view = viewFactory.createView(
                context, component, template, actionListener,
                pageProperties, containerProperties, itemTemplateProperties
            )
            // A FrameLayout overlays its children, so components added later are drawn on top of
            // earlier ones.
            contentFrame.addView(view)
        }
    }

    override fun apply() {
        visibilityDelegate.apply()
        // Children are reached through contentFrame because the constructor added them there;
        // children that are not Bindable are skipped.
        contentFrame.children.forEach { v ->
            val bindable = v as? Bindable

            bindable?.apply()
        }
    }

    override fun prepare() {
        super.prepare()
        contentFrame.children.forEach { v ->
            val bindable = v as? Bindable

            bindable?.prepare()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Calling the decorator after super paints its shape on top of the children rather than
        // beneath them.
        super.dispatchDraw(canvas)

        shapeDecorator.draw(canvas)
    }

    override suspend fun setBindingContext(context: BindingContext) {
        // The description comes from the bound item's title expression. The children then get the
        // same context one after another, and each suspend call finishes before the next one
        // starts.
        contentDescription = context.evaluate("{{item.title}}")
        actionHandler.setBindingContext(context)
        visibilityDelegate.setBindingContext(context)

        contentFrame.children.forEach { v ->
            val bindable = v as? Bindable
            bindable?.setBindingContext(context)
        }

        // The rounded background is set only when the stack asks for a corner radius, and it is
        // set again on every rebinding.
        if (stack.applyCornerRadius) {
            setRoundedBackground(
                this,
                LayoutHelper.cornerRadiusOf(
                    this.context,
                    containerProperties,
                    itemTemplateProperties,
                    stack.applyCornerRadius
                )
            )
        }
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        shapeDecorator.setFocused(gainFocus)
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        // direct focus to a child button first
        val focused = getFocusables(direction).filterIsInstance<Button>().firstOrNull()
        return focused?.requestFocus() ?: super.requestFocus(direction, previouslyFocusedRect)
    }
}
