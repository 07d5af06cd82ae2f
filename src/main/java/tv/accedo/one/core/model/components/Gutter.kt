/*
 * Each constant carries its spacing; NONE places items edge to edge.
 */
package tv.accedo.one.core.model.components

/**
 * Space between the items of a grid or slider, in dp.
 */
enum class Gutter(val dp: Int) {
    NONE(0),
    SMALL(8),
    MEDIUM(16),
    LARGE(24),
}
