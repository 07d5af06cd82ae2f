/*
 * Builds a layered container from a stack component. The constructor creates one child view per
 * component child through the view factory and adds them in order, so later children draw over
 * earlier ones. Binding runs in two phases: the suspending setBindingContext hands the context to
 * the click and visibility helpers and then to every Bindable child, and apply later pushes
 * results to the views, parent delegate first. The background drawer paints after the children and
 * is told of each focus change.
 */
package dynamicui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import decoration.BackgroundDrawer
import app.focus.ViewExtensions.setRoundedBackground
import app.ui.ClickActionBinder
import app.ui.LayoutHelper
import app.ui.VisibilityDelegate
import components.ComponentViewFactory
import components.ComponentViewFactory.ActionListener
import components.ComponentViewFactory.Bindable
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.layout.StackComponent
import tv.accedo.one.core.model.components.template.ContainerTemplate

/**
 * StackComponent =
 * Layer container
 *
 * Children can be anything
 * Children stacks when adding view
 */
class OneStackView(
    context: Context,
    val stack: StackComponent,
    val template: ContainerTemplate?,
    viewFactory: ComponentViewFactory,
    val actionListener: ActionListener,
    val pageProperties: Map<String, Any>,
    val containerProperties: Map<String, Any>,
    val itemTemplateProperties: Map<String, Any>,
) : FrameLayout(context), Bindable {

    /**
     * Painted on top of the children in dispatchDraw and told of focus changes in onFocusChanged;
     * it gets the same three property maps as the children.
     */
    val cornerRadiusHelper = BackgroundDrawer(
        view = this,
        pageProperties = pageProperties,
        containerProperties = containerProperties,
        itemTemplateProperties = itemTemplateProperties,
        applyCornerRadius = stack.applyCornerRadius,
    )
    val actionBinder = ClickActionBinder(this, stack.action, actionListener)
    val childBinder = VisibilityDelegate(this, stack)

    init {
        id = View.generateViewId()
        tag = stack.id
        // Layout params are set here, before any parent adds the view, from the component's sizes,
        // aspect ratios, margins and weight.
        layoutParams = LayoutHelper.createLayoutParams(
            context,
            stack.relativeSizes,
            stack.contentWidth,
            stack.contentHeight,
            stack.aspectRatios,
            stack.margins,
            stack.weight,
        )
        // Starts hidden, and no code in this class sets visibility back, so showing the stack is
        // left to the helpers it binds.
        visibility = View.INVISIBLE

        // Each child gets the same template, listener and property maps as this stack; the add
        // order is also the draw order.
        for (child: OneComponent in stack.children) {
            addView(
                viewFactory.createView(
                    context, child, template, actionListener,
                    pageProperties, containerProperties, itemTemplateProperties,
                )
            )
        }
    }

    override fun apply() {
        childBinder.apply()
        for (child: View in children) {
            if (child is Bindable) child.apply()
        }
    }

    /**
     * The base release runs before the children's.
     */
    override fun release() {
        super.release()
        for (child: View in children) {
            if (child is Bindable) child.release()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Calling the drawer after super puts its output over the children rather than under them.
        cornerRadiusHelper.draw(canvas)
    }

    override suspend fun setBindingContext(bindingContext: BindingContext) {
        // The title placeholder is resolved against the bound item and used as the accessibility
        // description.
        contentDescription = bindingContext.resolve("{{item.title}}")

        // Click
        actionBinder.setBindingContext(bindingContext)
        childBinder.setBindingContext(bindingContext)

        // Children
        for (child: View in children) {
            // Only Bindable children are bound; other views stay as the factory created them.
            if (child is Bindable) child.setBindingContext(bindingContext)
        }

        // Rounded background built from the container and item template properties
        if (stack.applyCornerRadius) {
            // Runs only when the flag is set, so stacks without it keep whatever background they
            // already have.
            val background = LayoutHelper.cornerRadiusOf(
                context,
                containerProperties,
                itemTemplateProperties,
                stack.applyCornerRadius
            )
            setRoundedBackground(this, background)
        }
    }

    override fun onFocusChanged(
        gainFocus: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?
    ) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        cornerRadiusHelper.setFocused(gainFocus)
    }
}
