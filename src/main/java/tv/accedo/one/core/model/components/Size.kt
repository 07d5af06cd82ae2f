/*
 * Three icon heights in dp, eight apart: 16, 24 and 32.
 */
package tv.accedo.one.core.model.components

/**
 * Size of an icon; value is its height in dp.
 */
enum class Size(val value: Int) {
    SMALL(16),
    MEDIUM(24),
    LARGE(32),
}
