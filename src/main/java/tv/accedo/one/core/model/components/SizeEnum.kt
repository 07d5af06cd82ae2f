/*
 * Entries are declared in ascending width, so ordinal order follows size. For example, a 1000 dp
 * wide screen falls in md.
 */
package tv.accedo.one.core.model.components

/**
 * Screen size classes, smallest first; each holds the smallest screen width (dp) it applies from.
 * A per-size value given for a smaller class also applies to the larger ones.
 */
@Suppress("EnumEntryName")
enum class SizeEnum(val minWidthDp: Int) {
    xs(0),
    sm(600),
    md(960),
    lg(1280),
    xl(1920),
}
