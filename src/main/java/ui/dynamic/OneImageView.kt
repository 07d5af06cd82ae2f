/*
 * Shows an ImageComponent as an image view in a dynamic layout. The constructor chooses layout
 * params from the component's sizing rules and a scale type from its content mode.
 * setBindingContext resolves the image URL and a blurhash placeholder, applies the corner radius
 * and passes the context on to the visibility delegate. Loading needs a nonzero measured size. The
 * load therefore runs at once if the view is already measured, or waits for onMeasure. Both paths
 * share the gradientApplied flag, which limits each binding to one load.
 */
package ui.dynamic

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.device.BindingContextKt.blurhashForKeyPath
import app.device.getPlaceholderDrawable
import app.device.BindingContextKt.urlForKeyPath
import app.focus.ViewExtensions.setRoundedBackground
import app.ui.LayoutHelper
import app.ui.VisibilityDelegate
import components.ComponentViewFactory
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.imageloader.ResourceLoader
import tv.accedo.one.core.model.components.isAspectRatioRequired
import tv.accedo.one.core.model.components.isExplicitlySized
import tv.accedo.one.core.model.components.basic.ImageComponent

internal class OneImageView(
    context: Context,
    private val oneImage: ImageComponent,
    private val pageProperties: Map<String, Any>,
    private val containerProperties: Map<String, Any>,
    private val itemTemplateRuleProperties: Map<String, Any>
) : AppCompatImageView(context), ComponentViewFactory.Bindable {

    /**
     * URL and placeholder are kept in fields so that onMeasure can start a deferred load with the
     * last bound values.
     */
    private var imageUrl = ""
    private val bindingController = VisibilityDelegate(this, oneImage)
    private var drawable: Drawable? = null
    /**
     * Reset on every binding, so a view that is bound again loads its new image on the next
     * measure.
     */
    private var gradientApplied = false

    init {
        id = View.generateViewId()
        // The tag holds the component id, while the view id is generated, so two views built from
        // the same component do not collide.
        tag = oneImage.id

        // Explicit sizes take priority. Otherwise, a component that requires an aspect ratio gets
        // 0 by 0 params, meaning MATCH_CONSTRAINT, so its parent's constraints decide its area.
        // All other components get flexible params built from relative sizes only.
        val layoutParams = when {
            oneImage.isExplicitlySized ->
                LayoutHelper.createLayoutParams(
                    context = context,
                    relativeSizes = oneImage.relativeSizes,
                    contentWidth = oneImage.contentWidth,
                    contentHeight = oneImage.contentHeight,
                    aspectRatios = oneImage.aspectRatios,
                    margin = oneImage.margins,
                    weight = oneImage.weight
                )
            // image with aspect ratio requirement should be fit into the provided zone
            oneImage.isAspectRatioRequired ->
                ConstraintLayout.LayoutParams(
                    0, /* MATCH_CONSTRAINT */
                    0 /* MATCH_CONSTRAINT */
                )
            // flexible image (without aspect ratio requirements)
            else ->
                LayoutHelper.createLayoutParams(
                    context = context,
                    relativeSizes = oneImage.relativeSizes,
                    margin = oneImage.margins,
                    weight = oneImage.weight
                )
        }
        this.layoutParams = layoutParams

        // The scale type comes from the component's content mode and controls how the loaded image
        // fits those bounds.
        scaleType = LayoutHelper.scaleTypeFor(oneImage.contentMode)
    }

    override fun apply() {
        bindingController.apply()
    }

    override suspend fun setBindingContext(bindingContext: BindingContext) {
        gradientApplied = false
        // The same key path in oneImage.value gives both the URL and the blurhash for the
        // placeholder.
        imageUrl = urlForKeyPath(bindingContext, oneImage.value)
        val blurhash = blurhashForKeyPath(bindingContext, oneImage.value)
        drawable = getPlaceholderDrawable(blurhash)
        // On a first binding before layout, the size is still 0 by 0, so the load is skipped here
        // and left to onMeasure.
        if (measuredWidth > 0 && measuredHeight > 0) {
            ResourceLoader.loadInto(
                view = this,
                image = imageUrl,
                gradients = oneImage.gradients,
                placeholder = drawable,
            )
            gradientApplied = true
        }
        // The radius is taken from the container and item template properties, not from the image
        // component alone.
        if (oneImage.applyCornerRadius) {
            setRoundedBackground(
                this,
                LayoutHelper.cornerRadiusOf(
                    context,
                    containerProperties,
                    itemTemplateRuleProperties,
                    oneImage.applyCornerRadius
                )
            )
        }
        // Visibility rules are evaluated last, after the image state for this context is set.
        bindingController.setBindingContext(bindingContext)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // This check runs on every measure pass. Because the flag is set after loading, only the
        // first pass with a nonzero size starts the load for the current binding.
        if (!gradientApplied && measuredWidth > 0 && measuredHeight > 0) {
            ResourceLoader.loadInto(
                view = this,
                image = imageUrl,
                gradients = oneImage.gradients,
                placeholder = drawable,
            )
            gradientApplied = true
        }
    }
}
