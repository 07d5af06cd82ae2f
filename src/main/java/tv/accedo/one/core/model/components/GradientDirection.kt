/*
 * Only the four edge directions exist; there is no diagonal.
 */
package tv.accedo.one.core.model.components

/**
 * The direction in which a gradient fades out to transparent.
 */
enum class GradientDirection {
    UP,
    DOWN,
    LEFT,
    RIGHT,
}
