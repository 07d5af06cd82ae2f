package app.device

import android.view.FocusFinder
import android.view.View

// Walks up the parent hierarchy until a view tagged "focusRoot" is found
fun FocusFinder.findFocusRoot(view: View): View? {
    // Tag is compared by equality, so any tag equal to the string "focusRoot" matches.
    if (view.tag == "focusRoot")
        return view
    val parent = view.parent
    return if (parent != null && parent is View)
        // Returns null at the top of the hierarchy when no tagged ancestor exists.
        findFocusRoot(parent)
    else null
}
