/*
 * Configures the shared card renderer for landscape items, giving it a template id and a 16 by 9
 * ratio that render applies to each card.
 */
package tv.accedo.via.render.item.internaluri

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tv.accedo.via.model.Item

class LandscapeInternalUriItem : AbstractInternalUriItem() {

    override fun createViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder? {
        return null
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder?, item: Item?) {
    }

    /**
     * supports compares this id ignoring case.
     */
    override val TEMPLATE_ID: String
        get() = "landscape-go-item-internal-uri"

    override val aspectRatioWidth: Float
        get() = 16f

    override val aspectRatioHeight: Float
        get() = 9f

}
