/*
 * A gradient pairs its fade direction with its colour.
 */
package tv.accedo.one.core.model.components

interface Gradient {
    val direction: GradientDirection
    val oneColor: OneColor
}
