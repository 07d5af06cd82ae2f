/*
 * Focus helpers: keep a horizontal move from leaving a group, test ancestry by walking up the
 * parent chain, and drop a horizontal move whose target lies on the wrong side of the source.
 */
package app.focus

import android.view.View
import android.view.ViewGroup

/**
 * Keeps the focus on [oldFocus] when a horizontal move would take it outside of this group.
 */
fun ViewGroup.findNextFocus(oldFocus: View?, nextFocus: View?, direction: Int) = when {
    nextFocus == null -> nextFocus
    isDescendantOf(nextFocus, this) -> nextFocus
    // A target outside this group reached with direction 66 or 17 gives back oldFocus, so focus
    // does not move.
    direction == 66 || direction == 17 -> oldFocus
    else -> nextFocus
}

fun isDescendantOf(node: View?, parent: View): Boolean = when (node?.parent) {
    parent -> true
    is View -> isDescendantOf(node.parent as View, parent)
    else -> false
}

fun findHorizontalNeighbor(from: View?, to: View?, direction: Int) =
    if (from == null || to == null) {
        to
    } else {
        val sourceRect = ViewExtensions.getScreenBounds(from)
        val targetRect = ViewExtensions.getScreenBounds(to)
        if ((direction == 17 && targetRect.right > sourceRect.left) || (direction == 66 && targetRect.left < sourceRect.right)) {
            from
        } else {
            to
        }
    }
