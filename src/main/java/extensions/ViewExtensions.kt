/*
 * Resolves a theme attribute to a concrete colour.
 */
package extensions

import android.util.TypedValue
import android.view.View

/** The colour a theme attribute ([attr], such as a colour attribute) gives in the view's theme. */
fun resolveColorAttr(view: View, attr: Int): Int {
    val value = TypedValue()
    view.context.theme.resolveAttribute(attr, value, true)
    // A resource reference is loaded as a colour resource. Otherwise data already holds the colour
    // value.
    return if (value.resourceId != 0) view.context.getColor(value.resourceId) else value.data
}
