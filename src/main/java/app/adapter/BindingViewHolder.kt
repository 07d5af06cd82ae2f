/*
 * Passes a binding context to item views that can take one, and makes the view visible again once
 * the new values are applied.
 */
package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import components.ComponentViewFactory
import tv.accedo.one.core.databinding.BindingContext

/**
 * A view holder whose item view, when it is bound to data, takes the binding context of the item
 * it shows.
 */
open class BindingViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Does nothing when the item view is not Bindable; otherwise it suspends for as long as the
     * view's setBindingContext does.
     */
    suspend fun setBindingContext(bindingContext: BindingContext) {
        (itemView as? ComponentViewFactory.Bindable)?.setBindingContext(bindingContext)
    }

    /** Shows the values just bound, and the view hidden while it was rebound to another item. */
    fun reset() {
        (itemView as? ComponentViewFactory.Bindable)?.apply()
        // Runs after apply, so the view becomes visible only once the new values are in place.
        itemView.visibility = View.VISIBLE
    }
}
