/*
 * Describes the portrait internal-uri template for AbstractInternalUriItem: a 2:3 aspect ratio and
 * its own template id.
 */
package tv.accedo.via.render.item.internaluri

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import tv.accedo.via.model.Item

class PortraitInternalUriItem : AbstractInternalUriItem() {

    override val aspectRatioWidth = 2f

    override val aspectRatioHeight = 3f

    override val TEMPLATE_ID = "portrait-go-item-internal-uri"

    // No portrait view holder yet
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder? {
        return null
    }

    /**
     * Empty because createViewHolder creates no holder to fill.
     */
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, item: Item) {
    }

}
