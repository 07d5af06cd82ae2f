package app.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.Gravity
import androidx.core.graphics.ColorUtils
import app.binding.PrimaryElement
import app.device.dpToPx
import app.device.dpToPxInt
import app.device.ColorParserKt
import app.logging.Logger
import tv.accedo.one.core.model.components.GradientDirection
import tv.accedo.one.core.model.components.GradientProperty
import tv.accedo.one.core.model.components.OneColor
import tv.accedo.one.core.model.config.Button

/**
 * Builds the drawables used by buttons, gradients and progress bars from config values.
 */
object GradientDrawableFactory {

    fun createButtonBackground(
        context: Context,
        button: Button,
        strokeColor: ColorStateList,
        backgroundColor: ColorStateList
    ): GradientDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        // The radius is in dp. A value of 90 dp is large enough to round typical button heights
        // into a pill shape.
        val radius = when (button.shape) {
            Button.ButtonShape.PILL -> 90
            Button.ButtonShape.ROUNDED -> 10
            Button.ButtonShape.SQUARED -> 0
        }
        cornerRadius = context.dpToPxInt(
            radius
        ).toFloat()
        color = backgroundColor

        // The 2.5 dp stroke is converted to whole pixels before it is applied.
        val strokeWidth = context.dpToPx(
            2.5f
        )
        setStroke(strokeWidth, strokeColor)
    }

    /**
     * Creates a [GradientDrawable] based on the given [GradientProperty] and optional end color.
     * If the color parsing fails, logs a warning and falls back to transparent color.
     * The orientation of the gradient is determined by the direction in [gradientProperty].
     *
     * @param gradientProperty The gradient properties including color and direction
     * @param endColor Optional end color for the gradient. If not provided, uses a transparent version of the start color.
     * @return A [GradientDrawable] configured with the specified properties
     */
    fun createGradientDrawable(
        gradientProperty: GradientProperty,
        endColor: Int = Int.MIN_VALUE
    ): Drawable {
        // An unparseable color falls back to 0, which is fully transparent black, so the gradient
        // fades from transparent.
        val color = try {
            Color.parseColor(gradientProperty.oneColor.colorValue)
        } catch (e: IllegalArgumentException) {
            Logger.warn("Color parsing has failed, due to color is '${gradientProperty.oneColor.colorValue}'. Falling back to transparent.")
            0
        }

        // Int.MIN_VALUE means no end color was given. In that case the start color fades to the
        // same color at alpha 0, for example 0xFF3366CC becomes 0x003366CC.
        val gradientColors = intArrayOf(
            color,
            endColor.takeIf { it != Int.MIN_VALUE } ?: ColorUtils.setAlphaComponent(color, 0)
        )

        // The direction names where the gradient fades to. UP starts at the bottom and ends at the
        // top.
        val orientation = when (gradientProperty.direction) {
            GradientDirection.UP -> GradientDrawable.Orientation.BOTTOM_TOP
            GradientDirection.DOWN -> GradientDrawable.Orientation.TOP_BOTTOM
            GradientDirection.LEFT -> GradientDrawable.Orientation.RIGHT_LEFT
            GradientDirection.RIGHT -> GradientDrawable.Orientation.LEFT_RIGHT
        }

        return GradientDrawable(orientation, gradientColors)
    }

    fun createProgressDrawable(
        backgroundColor: Int,
        progressColor: Int,
        secondaryColor: Int = Color.TRANSPARENT,
        cornerRadius: Float = 0f
    ): LayerDrawable {
        val bg = createRoundRectDrawable(backgroundColor, cornerRadius)
        // Both progress layers are clipped from the left, so the filled width follows the
        // ClipDrawable level of 0 to 10000.
        val fg = ClipDrawable(
            createRoundRectDrawable(
                progressColor,
                cornerRadius
            ),
            Gravity.LEFT,
            ClipDrawable.HORIZONTAL
        )
        val sec = ClipDrawable(
            createRoundRectDrawable(
                secondaryColor,
                cornerRadius
            ),
            Gravity.LEFT,
            ClipDrawable.HORIZONTAL
        )
        val layers = LayerDrawable(arrayOf(bg, sec, fg))
        // ProgressBar finds its layers by these platform ids, so the ids must stay on the matching
        // layers.
        layers.setId(0, android.R.id.background)
        layers.setId(1, android.R.id.secondaryProgress)
        layers.setId(2, android.R.id.progress)
        return layers
    }

    fun createRoundRectDrawable(
        color: Int,
        radius: Float
    ) = ShapeDrawable().apply {
        // RoundRectShape takes eight values, an x and a y radius for each of the four corners, so
        // all corners get the same radius.
        val radii = FloatArray(8) { radius }
        shape = RoundRectShape(radii, null, null)
        paint.style = Paint.Style.FILL
        paint.color = color
    }

    /**
     * Creates a [GradientDrawable] with the specified shape and styling options.
     *
     * @param context The context used to access resources
     * @param shape The shape of the drawable (e.g., GradientDrawable.RECTANGLE, GradientDrawable.OVAL)
     * @param cornerRadius The corner radius in dp (only applies to rectangle shapes)
     * @param strokeWidth The stroke width in pixels
     * @param strokeColor The stroke color
     * @param color Optional fill color
     * @return A configured GradientDrawable
     */
    fun createShapeDrawable(
        context: Context,
        shape: Int,
        cornerRadius: Int = 0,
        strokeWidth: Int = 0,
        strokeColor: Int = Color.WHITE,
        color: Int? = null
    ): GradientDrawable = GradientDrawable().apply {
        this.shape = shape

        // A zero or negative radius keeps the default square corners, and the radius is converted
        // from dp.
        if (cornerRadius > 0) {
            this.cornerRadius = context.dpToPxInt(cornerRadius).toFloat()
        }

        // Unlike the corner radius, the stroke width is used as pixels without conversion.
        if (strokeWidth > 0) {
            setStroke(strokeWidth, strokeColor)
        }

        color?.let {
            setColor(it)
        }
    }

    fun createResolvedGradientDrawable(
        gradientProperty: GradientProperty,
        endColor: Int = Int.MIN_VALUE
    ): Drawable {
        // The color value is resolved through the binding context before parsing, so bound color
        // references become concrete colors.
        val resolvedGradientProperty = gradientProperty.copy(
            oneColor = OneColor(
                ColorParserKt.parseColorOrZero(PrimaryElement.INSTANCE
                    .resolve(gradientProperty.oneColor.colorValue))
            )
        )
        return createGradientDrawable(resolvedGradientProperty, endColor)
    }
}
