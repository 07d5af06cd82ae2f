/*
 * Each constant carries its radius; NONE gives square corners.
 */
package tv.accedo.one.core.model.components

/**
 * Corner radius of the theme, in dp.
 */
enum class CornerRadius(val dp: Int) {
    NONE(0),
    SMALL(4),
    MEDIUM(8),
    LARGE(16),
}
