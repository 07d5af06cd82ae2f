/*
 * Implements Gradient by pairing a direction with a single OneColor.
 */
package tv.accedo.one.core.model.components

data class GradientProperty(
        override val direction: GradientDirection,
        override val oneColor: OneColor
) : Gradient
