/*
 * Pairs a width and a height, each given as a RelativeSize.
 */
package tv.accedo.one.core.model.components

data class RelativeSizes(
    val width: RelativeSize, val height: RelativeSize
)
