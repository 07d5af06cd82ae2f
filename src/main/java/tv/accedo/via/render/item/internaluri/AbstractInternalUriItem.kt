/*
 * Renders an item whose template id matches into a card showing an image, a title and a bottom
 * gradient; subclasses supply only the template id and the card's aspect ratio.
 * renderFromEmptyView inflates and attaches a new card, while renderFromPopulatedView reuses one
 * already in the parent. Both hand the card to render, which sets the ratio and then binds data.
 * bindData picks a large or small title style and decorator, paints the gradient, and starts the
 * image load, whose callbacks toggle the title again. The renderer keeps no state between calls;
 * everything lives in the views it finds by id.
 */
package tv.accedo.via.render.item.internaluri

import android.graphics.Bitmap
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import android.graphics.drawable.GradientDrawable
import tv.accedo.via.R
import tv.accedo.via.configuration.color.ColorScheme
import tv.accedo.via.configuration.font.Fonts
import tv.accedo.via.model.Item
import tv.accedo.via.render.item.ItemRenderer
import tv.accedo.via.render.item.ItemUtils
import tv.accedo.via.render.item.decorator.BigItemDecorator
import tv.accedo.via.render.item.decorator.SmallItemDecorator
import tv.accedo.via.render.item.view.AspectRatioCardView

abstract class AbstractInternalUriItem : ItemRenderer {

    /**
     * Compared with the incoming template id ignoring case, so a mixed-case id from the item still
     * matches.
     */
    abstract val TEMPLATE_ID: String

    /**
     * Width and height are passed together to setAspectRatio on every render; the landscape
     * subclass gives 16 and 9.
     */
    abstract val aspectRatioWidth: Float

    abstract val aspectRatioHeight: Float

    override fun supports(templateId: String): Boolean {
        return TEMPLATE_ID.equals(templateId, ignoreCase = true)
    }

    /**
     * Inflating with attachToRoot false gives the root layout params from the parent before it is
     * added explicitly; the layout root must be a FrameLayout holding the card id, or the casts
     * throw.
     */
    override fun renderFromEmptyView(item: Item, parent: ViewGroup) {
        val holder = LayoutInflater.from(parent.context).inflate(R.layout.internal_uri_item, parent, false)
        val internalUriItem = (holder as FrameLayout).findViewById<View>(R.id.internal_uri_landscape_item_root) as AspectRatioCardView
        parent.addView(holder)

        render(item, internalUriItem)
    }

    /**
     * Assumes the parent already holds a card with this id, as isViewCompatible checks; otherwise
     * the cast fails and throws.
     */
    override fun renderFromPopulatedView(item: Item, parent: ViewGroup) {
        render(item, parent.findViewById<View>(R.id.internal_uri_landscape_item_root) as AspectRatioCardView)
    }

    /**
     * Only the presence of the card id is checked and the item is ignored, so any view built from
     * this layout counts as compatible.
     */
    override fun isViewCompatible(item: Item, parent: ViewGroup): Boolean {
        return parent.findViewById<AspectRatioCardView>(R.id.internal_uri_landscape_item_root) != null
    }

    /**
     * Both steps run on every render, so a reused card is reset to this subclass's ratio before
     * its content is rebound.
     */
    private fun render(item: Item, parent: AspectRatioCardView) {
        parent.setAspectRatio(aspectRatioWidth, aspectRatioHeight)
        bindData(item, parent)
    }

    private fun bindData(item: Item, internaluriItem: AspectRatioCardView) {
        // parseBoolean gives true only for "true" in any case; a missing attribute is null and so
        // false, and a non-String value fails the cast.
        val hideTitleInThumbnail = java.lang.Boolean.parseBoolean(item.attributes["hideTitleFromThumbnail"] as String?)

        val internalLinkImage = internaluriItem.findViewById<View>(R.id.internal_uri_image) as ImageView
        val internalLinkTitle = internaluriItem.findViewById<View>(R.id.internal_uri_title) as TextView
        val gradientBottom = internaluriItem.findViewById<View>(R.id.gradient_bottom)

        // The same params object is changed in either branch and assigned back after the branch.
        val params = internalLinkTitle.layoutParams as RelativeLayout.LayoutParams
        internalLinkTitle.typeface = Fonts.getHeadlineTypeface()
        internalLinkTitle.setTextColor(ColorScheme.getOverlayForegroundColor())
        // Only the key's presence matters, not its value: highlighted items get wider margins, the
        // headline size, two lines and the big decorator; others get narrower margins, the title
        // size, one line and the small decorator.
        if (item.attributes.containsKey("HIGHLIGHTED_ITEM")) {
            val paddingLeft = internalLinkTitle.context.resources.getDimensionPixelSize(R.dimen.standard_spacing_15dp)
            val paddingRight = internalLinkTitle.context.resources.getDimensionPixelSize(R.dimen.standard_spacing_16dp)
            val paddingBottom = internalLinkTitle.context.resources.getDimensionPixelSize(R.dimen.standard_spacing_16dp)
            params.setMargins(paddingLeft, 0, paddingRight, paddingBottom)
            // getDimension already returns pixels, which is why the pixel unit is used, so the sp
            // resource is not scaled twice.
            internalLinkTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, internalLinkTitle.context.resources.getDimension(R.dimen.standard_headline_1_20sp))
            internalLinkTitle.maxLines = 2
            val itemDecorator = BigItemDecorator()
            itemDecorator.decorateItem(internaluriItem.context, internaluriItem, item, false)
        } else {
            val paddingLeft = internalLinkTitle.context.resources.getDimensionPixelSize(R.dimen.standard_spacing_7dp)
            val paddingRight = internalLinkTitle.context.resources.getDimensionPixelSize(R.dimen.standard_spacing_8dp)
            val paddingBottom = internalLinkTitle.context.resources.getDimensionPixelSize(R.dimen.standard_spacing_7dp)
            params.setMargins(paddingLeft, 0, paddingRight, paddingBottom)
            internalLinkTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, internalLinkTitle.context.resources.getDimension(R.dimen.standard_title_1_18sp))
            internalLinkTitle.maxLines = 1
            val itemDecorator = SmallItemDecorator()
            itemDecorator.decorateItem(internaluriItem.context, internaluriItem, item, false)
        }

        // Assigning the params back makes the view lay out again so the new margins take effect.
        internalLinkTitle.layoutParams = params
        internalLinkTitle.text = item.title
        setInternalItemGradientOverlay(internaluriItem)
        // Title visibility is set from the attribute before the image arrives and set again by
        // whichever load callback runs.
        ItemUtils.toggleTitleInThumbnail(item, internalLinkTitle, gradientBottom, hideTitleInThumbnail)
        ItemUtils.setDefaultItemImage(internalLinkImage, item, object : RequestListener<Bitmap> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                // On failure the toggle gets false instead of the attribute; returning false
                // leaves Glide's own failure handling in place.
                ItemUtils.toggleTitleInThumbnail(item, internalLinkTitle, gradientBottom, false)
                return false
            }

            override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                // Because this callback returns true, Glide treats the resource as handled, so the
                // bitmap reaches the view only through setScaledBitmap; clearing the background
                // removes what was shown behind it.
                ItemUtils.setScaledBitmap(resource, internalLinkImage)
                internalLinkImage.background = null

                ItemUtils.toggleTitleInThumbnail(item, internalLinkTitle, gradientBottom, hideTitleInThumbnail)
                return true
            }
        })
    }

    /**
     * Paints the gradient top to bottom, from the overlay color for 0 to the one for 0.7. If the
     * resource is not found nothing changes, and a drawable of another type fails the cast.
     */
    private fun setInternalItemGradientOverlay(internalItem: ViewGroup) {
        val gradientView = internalItem.findViewById<View>(R.id.gradient_bottom)
        val drawable = ResourcesCompat.getDrawable(internalItem.context.resources, R.drawable.video_item_gradient, null) as GradientDrawable?
        if (drawable != null) {
            drawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
            drawable.colors = intArrayOf(ColorScheme.getGradientFromOverlay(0f), ColorScheme.getGradientFromOverlay(0.7f))
            gradientView.background = drawable
        }
    }
}
