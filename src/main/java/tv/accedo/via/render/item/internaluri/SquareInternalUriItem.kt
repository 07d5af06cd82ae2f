/*
 * Describes the square internal-uri template for AbstractInternalUriItem: a 1:1 aspect ratio and
 * its own template id.
 */
package tv.accedo.via.render.item.internaluri

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import tv.accedo.via.model.Item

class SquareInternalUriItem : AbstractInternalUriItem() {

    override val aspectRatioWidth = 1f

    override val aspectRatioHeight = 1f

    override val TEMPLATE_ID = "square-go-item-internal-uri"

    // No square view holder yet
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder? {
        return null
    }

    /**
     * Empty because createViewHolder creates no holder to fill.
     */
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, item: Item) {
    }

}
