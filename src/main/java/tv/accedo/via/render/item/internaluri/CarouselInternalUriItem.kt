/*
 * Renders carousel items whose template id matches, using the same card layout as the shared
 * internal-link renderer. Each card is fixed at 16 by 9, always with the large title style and the
 * big decorator. The two render entry points create or reuse the card. render then sets the ratio,
 * and bindData styles the title, paints the gradient, starts the carousel image load and applies
 * the margins. The Glide callbacks toggle the title again when the load ends, and the renderer
 * itself keeps no state.
 */
package tv.accedo.via.render.item.internaluri

import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tv.accedo.via.R
import tv.accedo.via.configuration.color.ColorScheme
import tv.accedo.via.configuration.font.Fonts
import tv.accedo.via.model.Item
import tv.accedo.via.render.item.ItemRenderer
import tv.accedo.via.render.item.ItemUtils
import tv.accedo.via.render.item.decorator.BigItemDecorator
import tv.accedo.via.render.item.view.AspectRatioCardView

class CarouselInternalUriItem : ItemRenderer {

    /**
     * Matched ignoring case; a null template id never equals it, so supports returns false.
     */
    private val TEMPLATE_ID = "carousel-go-item-internal-uri"

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder? {
        return null
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, item: Item) {
    }

    override fun supports(templateId: String?): Boolean {
        return TEMPLATE_ID.equals(templateId, ignoreCase = true)
    }

    /**
     * The inflated root must be a FrameLayout containing the card id, or the casts throw; it is
     * added to the parent before binding.
     */
    override fun renderFromEmptyView(item: Item, parent: ViewGroup) {
        val holder = LayoutInflater.from(parent.context).inflate(R.layout.internal_uri_item, parent, false)
        val internalUriItem = (holder as FrameLayout).findViewById<View>(R.id.internal_uri_landscape_item_root) as AspectRatioCardView
        parent.addView(holder)

        render(item, internalUriItem)
    }

    override fun renderFromPopulatedView(item: Item, parent: ViewGroup) {

        render(item, parent.findViewById<View>(R.id.internal_uri_landscape_item_root) as AspectRatioCardView)
    }

    /**
     * The is-test rejects both a missing view and a view with this id that is not a card, so
     * renderFromPopulatedView's cast succeeds whenever this returns true.
     */
    override fun isViewCompatible(item: Item, parent: ViewGroup): Boolean {

        return parent.findViewById<View>(R.id.internal_uri_landscape_item_root) is AspectRatioCardView
    }

    private fun render(item: Item, parent: AspectRatioCardView) {
        // The carousel ratio does not depend on the item.
        parent.setAspectRatio(16f, 9f)
        bindData(item, parent)
    }

    private fun bindData(item: Item, internalUriItem: ViewGroup) {
        // Only a string equal to "true" in any case hides the title; a missing attribute reads as
        // false.
        val hideTitleInThumbnail = java.lang.Boolean.parseBoolean(item.attributes["hideTitleFromThumbnail"] as String?)

        val internalLinkImage = internalUriItem.findViewById<View>(R.id.internal_uri_image) as ImageView
        val internalLinkTitle = internalUriItem.findViewById<View>(R.id.internal_uri_title) as TextView
        // The params are read here but their margins are set only at the end, after the decorator
        // has run.
        val params = internalLinkTitle.layoutParams as RelativeLayout.LayoutParams
        val gradientBottom = internalUriItem.findViewById<View>(R.id.gradient_bottom)

        internalLinkTitle.typeface = Fonts.getHeadlineTypeface()
        internalLinkTitle.setTextColor(ColorScheme.getOverlayForegroundColor())
        // getDimension returns the 24sp headline size already in pixels, hence the pixel unit.
        internalLinkTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, internalLinkTitle.context.resources.getDimension(R.dimen.standard_headline_1_24sp))
        internalLinkTitle.maxLines = 2
        internalLinkTitle.text = item.title

        setInternalItemGradientOverlay(internalUriItem)
        // Sets the initial title state before the image load starts; the load callbacks set it
        // again.
        ItemUtils.toggleTitleInThumbnail(item, internalLinkTitle, gradientBottom, hideTitleInThumbnail)

        ItemUtils.setCarouselItemImage(internalLinkImage, item, object : RequestListener<Bitmap> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                // After a failed load the toggle receives false in place of the attribute.
                ItemUtils.toggleTitleInThumbnail(item, internalLinkTitle, gradientBottom, false)
                return false
            }

            // Returning false lets Glide put the bitmap in the view itself, unlike the shared
            // renderer, which scales it by hand; this callback only reapplies the title state.
            override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                ItemUtils.toggleTitleInThumbnail(item, internalLinkTitle, gradientBottom, hideTitleInThumbnail)
                return false
            }
        })
        // Every carousel item gets the big decorator, whatever its attributes.
        BigItemDecorator().decorateItem(internalUriItem.context, internalUriItem, item, false)

        // Margins come from the spacing resources named 15dp, 16dp and 16dp, with top at zero;
        // assigning the params back triggers a new layout.
        val paddingLeft = internalUriItem.context.resources.getDimensionPixelSize(R.dimen.standard_spacing_15dp)
        val paddingRight = internalUriItem.context.resources.getDimensionPixelSize(R.dimen.standard_spacing_16dp)
        val paddingBottom = internalUriItem.context.resources.getDimensionPixelSize(R.dimen.standard_spacing_16dp)
        params.setMargins(paddingLeft, 0, paddingRight, paddingBottom)
        internalLinkTitle.layoutParams = params
    }

    /**
     * Paints the bottom gradient from overlay 0 to overlay 0.7, top to bottom. It skips silently
     * when the resource is missing.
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
