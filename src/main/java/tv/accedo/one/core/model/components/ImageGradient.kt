/*
 * Describes a gradient on an image as a direction, a color string and a size.
 */
package tv.accedo.one.core.model.components

data class ImageGradient(
        val direction: GradientDirection,
        val color: String,
        val size: Float
)
