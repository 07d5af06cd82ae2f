/*
 * Renders list-style rows for internal-uri items in a RecyclerView. getViewHolder inflates the row
 * layout into a private holder that finds its views and applies scheme colors and fonts once.
 * bindData then fills that holder for one item with the title, an optional collapsible
 * description, the image and decorations. The description text comes from getResultDesc, and a tap
 * on the expand area shows or hides it and swaps the arrow icon. bindData does nothing for holders
 * that getViewHolder did not create.
 */
package tv.accedo.via.render.item.internaluri

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import tv.accedo.via.R
import tv.accedo.via.configuration.color.ColorScheme
import tv.accedo.via.configuration.font.Fonts
import tv.accedo.via.decorator.AssetDecorator
import tv.accedo.via.model.Item
import tv.accedo.via.render.item.ItemUtils
import tv.accedo.via.render.item.decorator.SmallItemDecorator

/**
 * Item view for internal uri - list items
 */
class ListInternalUriItem {

    fun supports(templateId: String): Boolean =
        "go-item-internal-uri".contains(templateId)

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the row itself, while
     * passing parent still lets the root's layout params be resolved.
     */
    fun getViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val layoutFromTemplate = LayoutInflater.from(parent.context).inflate(R.layout.list_internal_uri_item, parent, false)
        return InternalUriViewHolder(layoutFromTemplate)
    }

    /**
     * A holder may be recycled from another item, so the title is set again on each bind and the
     * description branch below either fills or hides it.
     */
    fun bindData(viewHolder: RecyclerView.ViewHolder, item: Item) {
        if (viewHolder is InternalUriViewHolder) {
            viewHolder.resultTitle.visibility = View.VISIBLE
            viewHolder.resultTitle.text = item.title

            // The button to expand description is only visible when there is description
            val description = getResultDesc(item)
            // isEmpty covers both null, when an attribute is present with a null value, and the
            // empty string that getResultDesc returns when neither attribute exists.
            if (TextUtils.isEmpty(description)) {
                viewHolder.resultExpandDescButton.visibility = View.GONE
                // Clearing the listener stops a recycled holder from toggling a description that
                // belonged to an earlier item.
                viewHolder.resultExpandButtonBackground.setOnClickListener(null)
                viewHolder.resultDesc.visibility = View.GONE
            } else {
                viewHolder.resultDesc.text = description
                viewHolder.resultExpandDescButton.visibility = View.VISIBLE
                // The listener sits on the larger background area and reads the current visibility
                // on each tap to pick a direction: visible collapses and shows the down arrow,
                // hidden expands and shows the up arrow.
                viewHolder.resultExpandButtonBackground.setOnClickListener {
                    // Toggle visibility for the description TextView
                    if (viewHolder.resultDesc.visibility == View.VISIBLE) {
                        viewHolder.resultDesc.visibility = View.GONE
                        val drawable = AssetDecorator.getHighlightedAsset(
                                viewHolder.resultView.context,
                                "ic_keyboard_arrow_down_black_36dp",
                                ColorScheme.getForegroundColor()
                        )
                        viewHolder.resultExpandDescButton.setImageDrawable(drawable)
                    } else {
                        viewHolder.resultDesc.visibility = View.VISIBLE
                        val drawable = AssetDecorator.getHighlightedAsset(
                                viewHolder.resultView.context,
                                "ic_keyboard_arrow_up_black_36dp",
                                ColorScheme.getForegroundColor()
                        )
                        viewHolder.resultExpandDescButton.setImageDrawable(drawable)
                    }
                }
            }

            // Image of the item
            ItemUtils.setListItemImage(viewHolder.resultImage, item, object : RequestListener<Bitmap> {
                // Returning true tells Glide the resource is handled, so the target is not given
                // the bitmap; setScaledBitmap places it into the image view instead.
                override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    ItemUtils.setScaledBitmap(resource, viewHolder.resultImage)
                    return true
                }

                // Returning false lets Glide pass the failure on to the target as usual.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                    return false
                }
            })

            SmallItemDecorator().decorateItem(
                    viewHolder.resultView.context,
                    viewHolder.resultImageFrame as ViewGroup,
                    item,
                    false)
        }
    }

    /**
     * Prefers shortDescription as it is, even when its value is null or empty. Otherwise it uses
     * description and shortens it past 256 characters: a 300-character description becomes its
     * first 256 characters plus an ellipsis, 259 in all. It returns an empty string when neither
     * key exists, which bindData treats as no description.
     */
    private fun getResultDesc(item: Item): String? {
        val attributes = item.attributes
        if (attributes.containsKey("shortDescription")) {
            return attributes["shortDescription"]
        }

        if (attributes.containsKey("description")) {
            val desc = attributes["description"]
            if (desc != null && desc.length > 256) {
                return desc.substring(0, 256) + "..."
            } else return attributes["description"]
        }
        return ""
    }

    /**
     * Looks up the row views once per inflated layout, so each bind avoids repeated findViewById
     * calls.
     */
    private class InternalUriViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val resultView: CardView = itemView.findViewById(R.id.result_view)
        internal val resultImageFrame: FrameLayout = itemView.findViewById(R.id.result_image_frame)
        internal val resultImage: ImageView = itemView.findViewById(R.id.result_image)
        internal val resultTitle: TextView = itemView.findViewById(R.id.result_title)
        internal val resultDesc: TextView = itemView.findViewById(R.id.result_description)

        internal val resultExpandButtonBackground: RelativeLayout = itemView.findViewById(R.id.result_expand_button_background)
        internal val resultExpandDescButton: ImageView = itemView.findViewById(R.id.result_expand_button)

        /**
         * Scheme colors and fonts are applied once at creation, since they do not depend on the
         * item being bound.
         */
        init {
            resultView.setCardBackgroundColor(ColorScheme.getBackgroundColor())
            resultTitle.setTextColor(ColorScheme.getForegroundColor())
            resultTitle.typeface = Fonts.getHeadlineTypeface()
            resultDesc.setTextColor(ColorScheme.getForegroundColor())
            resultDesc.typeface = Fonts.getParagraphTypeface()
            resultExpandButtonBackground.setBackgroundColor(ColorScheme.getBackgroundColor())

            // Tints the layout's initial arrow icon with the foreground color so it matches the
            // scheme-highlighted arrows that the expand listener swaps in.
            val downArrowDrawable = resultExpandDescButton.drawable
            DrawableCompat.setTint(downArrowDrawable, ColorScheme.getForegroundColor())
            resultExpandDescButton.setImageDrawable(downArrowDrawable)
        }
    }

}
