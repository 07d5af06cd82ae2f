/*
 * Turns the parsed component models into Android layout values. Per-size maps are resolved for the
 * current screen through sizeOf and resolveValue, then dp are converted to pixels for layout
 * params, margins, gutters and corner radii. The layout params are FlexboxLayout params, so
 * weights take effect only in flexbox parents. Each feed item's template rule is picked by
 * evaluating rule conditions in order, and a container's content can be swapped for its empty-feed
 * template. Results depend on the context's current configuration, so they change with screen
 * width.
 */
package app.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import app.binding.BindingElement
import app.binding.BindingFactory
import app.binding.ConditionEvaluator
import app.device.dpToPxInt
import com.google.android.flexbox.FlexboxLayout
import components.ComponentViewFactory
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.components.CornerRadius
import tv.accedo.one.core.model.components.Gutter
import tv.accedo.one.core.model.components.Margins
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.RelativePosition
import tv.accedo.one.core.model.components.RelativeSize
import tv.accedo.one.core.model.components.RelativeSizes
import tv.accedo.one.core.model.components.SizeEnum
import tv.accedo.one.core.model.components.basic.ImageComponent
import tv.accedo.one.core.model.components.data.GridComponent
import tv.accedo.one.core.model.components.template.ContainerTemplate
import tv.accedo.one.core.model.components.template.ItemTemplateRule

/**
 * Layout rules of the dynamic views: per screen size values, sizes, margins, weights, aspect
 * ratios, corner radii, icons and the choice of item template.
 */
object LayoutHelper {

    /** The size class of this screen, from its width in dp. */
    fun sizeOf(context: Context): SizeEnum {
        // This is read from the current configuration, so the size class can change after rotation
        // or a window resize.
        val widthDp = context.resources.configuration.screenWidthDp
        // It takes the last qualifying class in declaration order, which is the widest when
        // SizeEnum runs from smallest to largest; last throws NoSuchElementException when no class
        // qualifies.
        return SizeEnum.values().last { widthDp >= it.minWidthDp }
    }

    /**
     * The value for this screen: the one given for its size class, else for the nearest smaller
     * class that has one, else the default.
     */
    fun <T> resolveValue(context: Context, values: Map<SizeEnum, T>, default: T): T {
        val size = sizeOf(context)
        // It walks from this size class down through smaller ones in enum order. With {xs: 2, md:
        // 4}, a screen at md or above without its own entry gets 4, one below md gets 2, and a
        // null value counts as missing.
        return SizeEnum.values().filter { it <= size }.asReversed().firstNotNullOfOrNull { values[it] } ?: default
    }

    /** The weight sum for this screen; a missing or non-positive sum gives the default. */
    fun sumWeights(context: Context, weights: Map<SizeEnum, Float>, default: Float = 1f): Float =
        resolveValue(context, weights, default).takeIf { it > 0f } ?: default

    /** The share of one weight unit in the weight sum, e.g. 0.25 for a sum of 4. */
    fun weightRatio(context: Context, weights: Map<SizeEnum, Float>): Float = 1f / sumWeights(context, weights)

    /** The aspect ratio ("16:9") for this screen, or null when none is given. */
    fun resolveAspectRatio(context: Context, aspectRatios: Map<SizeEnum, String>): String? =
        resolveValue<String?>(context, aspectRatios, null)

    /**
     * START and END also center vertically; CENTER centers on both axes.
     */
    fun toGravity(position: RelativePosition): Int = when (position) {
        RelativePosition.START -> Gravity.START or Gravity.CENTER_VERTICAL
        RelativePosition.CENTER -> Gravity.CENTER
        RelativePosition.END -> Gravity.END or Gravity.CENTER_VERTICAL
    }

    /**
     * Fill crops the image to cover the view; fit scales the whole image inside the view.
     */
    fun scaleTypeFor(contentMode: ImageComponent.ContentMode): ImageView.ScaleType = when (contentMode) {
        ImageComponent.ContentMode.SCALE_ASPECT_FILL -> ImageView.ScaleType.CENTER_CROP
        ImageComponent.ContentMode.SCALE_ASPECT_FIT -> ImageView.ScaleType.FIT_CENTER
    }

    /** The layout size of a relative size: wrap or match the parent. */
    fun getDpHeight(size: RelativeSize): Int = when (size) {
        RelativeSize.FIT_CONTENT -> ViewGroup.LayoutParams.WRAP_CONTENT
        RelativeSize.FILL_PARENT -> ViewGroup.LayoutParams.MATCH_PARENT
    }

    /** Layout params of a component sized relative to its parent; the weight makes it grow in a group. */
    fun createLayoutParams(
        context: Context,
        relativeSizes: RelativeSizes,
        margin: Margins,
        weight: Float,
    ): ViewGroup.MarginLayoutParams =
        iconOnlyLayoutParams(context, getDpHeight(relativeSizes.width), getDpHeight(relativeSizes.height), margin, weight)

    /**
     * Layout params of a component that may give its content width or height (dp) per screen
     * size; with one of them and an aspect ratio the other follows from the ratio.
     */
    fun createLayoutParams(
        context: Context,
        relativeSizes: RelativeSizes,
        contentWidth: Map<SizeEnum, Int>,
        contentHeight: Map<SizeEnum, Int>,
        aspectRatios: Map<SizeEnum, String>,
        margin: Margins,
        weight: Float,
    ): ViewGroup.MarginLayoutParams {
        // A malformed or missing ratio is null, so no side is derived from it.
        val ratio = ratioOf(resolveAspectRatio(context, aspectRatios))
        // Content sizes are given in dp per size class and converted to pixels here; absent ones
        // stay null.
        var width = resolveValue<Int?>(context, contentWidth, null)?.let { context.dpToPxInt(it) }
        var height = resolveValue<Int?>(context, contentHeight, null)?.let { context.dpToPxInt(it) }
        // The ratio fills in only a missing side: with a width of 320px and "16:9", the height is
        // 320 / 1.777, truncated to 180. When both sides are given, the ratio is ignored.
        if (ratio != null) {
            if (width != null && height == null) height = (width / ratio).toInt()
            if (height != null && width == null) width = (height * ratio).toInt()
        }
        // Each side that is still unknown falls back to wrap or match parent from the relative
        // sizes.
        return iconOnlyLayoutParams(
            context,
            width ?: getDpHeight(relativeSizes.width),
            height ?: getDpHeight(relativeSizes.height),
            margin, weight,
        )
    }

    /** Layout params of the given size in pixels (or a layout size constant). */
    fun iconOnlyLayoutParams(context: Context, width: Int, height: Int, margin: Margins, weight: Float) =
        FlexboxLayout.LayoutParams(width, height).apply {
            // The weight becomes the flexbox grow factor, so a weight of 0 makes the view take no
            // extra space.
            flexGrow = weight
            // Each margin side is resolved for this screen with 0 as the default, then converted
            // from dp to pixels.
            setMargins(
                context.dpToPxInt(resolveValue(context, margin.left, 0)),
                context.dpToPxInt(resolveValue(context, margin.top, 0)),
                context.dpToPxInt(resolveValue(context, margin.right, 0)),
                context.dpToPxInt(resolveValue(context, margin.bottom, 0)),
            )
        }

    /**
     * The corner radius in pixels: the "cornerRadius" property of the item template, else of the
     * container template (NONE, SMALL, MEDIUM, LARGE or a number of dp); 0 unless applied.
     */
    fun cornerRadiusOf(
        context: Context,
        containerProperties: Map<String, Any?>,
        itemTemplateProperties: Map<String, Any?>,
        applyCornerRadius: Boolean,
    ): Int {
        if (!applyCornerRadius) return 0
        // The item template's value wins over the container's. Any value type is turned into text,
        // so 8, "8" and "small" are all accepted.
        val value = (itemTemplateProperties["cornerRadius"] ?: containerProperties["cornerRadius"])?.toString()
            ?: return 0
        // A number is truncated to whole dp ("12.7" gives 12); otherwise a CornerRadius name is
        // matched ignoring case, and anything else gives 0.
        val dp = value.toFloatOrNull()?.toInt()
            ?: CornerRadius.values().firstOrNull { it.name.equals(value, ignoreCase = true) }?.dp
            ?: 0
        return context.dpToPxInt(dp)
    }

    fun gutterToPx(gutter: Gutter, context: Context): Int = context.dpToPxInt(gutter.dp)

    /** The drawable resource of the given name, tinted with the color when one is given. */
    fun createIconDrawable(context: Context, name: String, color: Int? = null): Drawable? {
        // getIdentifier returns 0 when the app has no drawable of that name.
        val id = context.resources.getIdentifier(name, "drawable", context.packageName)
        if (name.isEmpty() || id == 0) return null
        val drawable = AppCompatResources.getDrawable(context, id) ?: return null
        // mutate() gives this drawable its own state before tinting, so other drawables loaded
        // from the same resource keep their color.
        return if (color == null) drawable else DrawableCompat.wrap(drawable.mutate()).also { DrawableCompat.setTint(it, color) }
    }

    /**
     * The bounds are set on the given instance itself, which is returned, so any other holder of
     * that drawable sees the new bounds.
     */
    fun iconWithSize(context: Context, drawable: Drawable, width: Int, height: Int): Drawable =
        drawable.apply { setBounds(0, 0, width, height) }

    /** The rows the first item of a grid spans (its template weight), at least 1. */
    fun calculateRowCount(context: Context, itemTemplates: List<ItemTemplateRule>, weightSum: Map<SizeEnum, Float>): Int {
        // A grid without rules spans one row.
        val first = itemTemplates.firstOrNull() ?: return 1
        // The first rule's template weight, truncated, is capped at the grid's weight sum and
        // raised to at least 1. With a sum of 4: weight 2 gives 2, weight 6 gives 4, and weight
        // 0.5 gives 1.
        return sumWeights(context, first.templateWeights).toInt()
            .coerceAtMost(sumWeights(context, weightSum).toInt()).coerceAtLeast(1)
    }

    fun rowsFor(component: GridComponent, context: Context): Int =
        calculateRowCount(context, component.itemTemplates, component.weightSum)

    /** The first row of the grid holds a large first item. */
    fun hasHeader(component: GridComponent, context: Context): Boolean = rowsFor(component, context) > 1

    /** Binds the position of an item in its feed under "index" ({{index}}). */
    fun indexBinding(index: Int): BindingElement = BindingFactory.createElement("index", index)

    /** The first rule whose condition holds for the item (a rule without condition always holds). */
    fun selectRule(rules: List<ItemTemplateRule>, bindingContext: BindingContext): ItemTemplateRule? =
        rules.firstOrNull { rule ->
            rule.condition?.let { with(ConditionEvaluator) { it.evaluateSafely(bindingContext, false) } } ?: true
        }

    /** The index of the rule selectRule picks, or -1. */
    fun resolveTemplateIndex(rules: List<ItemTemplateRule>, bindingContext: BindingContext): Int =
        rules.indexOf(selectRule(rules, bindingContext))

    /**
     * Shows the empty-feed template of a container instead of its items, bound to the page and
     * the feed; without one the container is hidden.
     */
    suspend fun showEmptyContainer(
        view: ViewGroup,
        component: OneComponent,
        bindingContext: BindingContext,
        feedContext: BindingContext,
        template: ContainerTemplate?,
        viewFactory: ComponentViewFactory,
        actionListener: ComponentViewFactory.ActionListener,
        pageProperties: Map<String, Any?>,
        containerProperties: Map<String, Any?>,
        itemTemplateProperties: Map<String, Any?>,
    ) {
        // Without a template the container is hidden, but its current children stay in place.
        if (template == null) {
            view.visibility = View.GONE
            return
        }
        // The empty view is built from the template's component with the template's own
        // properties.
        val emptyView = viewFactory.createView(
            view.context, template.component, null, actionListener,
            pageProperties, template.properties, itemTemplateProperties,
        )
        // Existing children are removed first, so the empty view is the only content.
        view.removeAllViews()
        view.addView(emptyView)
        (emptyView as? ComponentViewFactory.Bindable)?.run {
            // Only a Bindable view is bound, to the page context combined with the feed context
            // through withContext, and then applied; other views are shown as built.
            setBindingContext(bindingContext.withContext(feedContext))
            apply()
        }
    }

    /**
     * Parses "w:h" as w / h, so "16:9" gives 1.777 and "4:3" gives 1.333. A missing or non-numeric
     * part, or a zero height, gives null; parts after the second are ignored.
     */
    private fun ratioOf(aspectRatio: String?): Float? = aspectRatio?.split(":")?.let { parts ->
        val w = parts.getOrNull(0)?.toFloatOrNull()
        val h = parts.getOrNull(1)?.toFloatOrNull()
        if (w != null && h != null && h > 0f) w / h else null
    }
}
