/*
 * Binds a fixed list of billing SkuDetails to RecyclerView rows, one inflated subscription item
 * per product, showing its title and price. The colours come from ColorScheme and depend on the
 * list size and the row's position, so the last of several products stands out. A single listener,
 * set through setOnSkuDetailsClickListener, receives the SkuDetails of a tapped row. Until a
 * listener is set, taps do nothing.
 */
package tv.accedo.via.activity.user

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.SkuDetails
import tv.accedo.via.R
import tv.accedo.via.configuration.color.ColorScheme

/**
 * The list size drives both getItemCount and the colour choice in onBindViewHolder, so a row's
 * look depends on how many products there are, not only on its own data.
 */
class SkuDetailsAdapter(val mProducts: List<SkuDetails>, val context: Context) : RecyclerView.Adapter<SkuDetailsViewHolder>() {
    /**
     * This is read at click time, not bind time, so a listener set after rows are bound still
     * receives their clicks; setting another one replaces it.
     */
    private var mSkuDetailsClickListener: SkuDetailsClickListener? = null

    /**
     * Sets the listener notified when a product is clicked
     *
     * @param listener
     * the click listener
     */
    fun setOnSkuDetailsClickListener(listener: SkuDetailsClickListener) {
        mSkuDetailsClickListener = listener
    }

    /**
     * A callback that receives the exact SkuDetails object bound to the tapped row.
     */
    interface SkuDetailsClickListener {
        fun onSkuDetailsClick(product: SkuDetails)
    }

    /**
     * Every row uses the same layout. Inflating with attachToRoot false leaves the attaching to
     * RecyclerView, and the view holder applies its default highlight colours once on creation.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkuDetailsViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_subscription_item, parent, false)
        return SkuDetailsViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mProducts.size
    }

    /**
     * Rows are recycled, so each branch sets every colour a holder may carry. For example, with
     * three products, positions 0 and 1 get the inverted scheme and position 2 gets the highlight
     * scheme. With an empty list nothing is bound.
     */
    override fun onBindViewHolder(viewHolder: SkuDetailsViewHolder, position: Int) {
        if (mProducts[position] != null) {
            val product = mProducts[position]
            /* If more than one products are available, the last item is highlighted
             * and the other items use the inverted colors */
            if (mProducts.size > 1) {
                if (position == (mProducts.size - 1)) {
                    viewHolder.itemView.setBackgroundColor(ColorScheme.getHighlightColor())
                    viewHolder.productContentBackground.setBackgroundColor(ColorScheme.getHighlightColor())
                    viewHolder.title.setTextColor(ColorScheme.getHighlightForegroundColor())
                    viewHolder.price.setTextColor(ColorScheme.getHighlightForegroundColor())
                } else {
                    viewHolder.itemView.setBackgroundColor(ColorScheme.getHighlightForegroundColor())
                    viewHolder.productContentBackground.setBackgroundColor(ColorScheme.getHighlightForegroundColor())
                    viewHolder.title.setTextColor(ColorScheme.getHighlightColor())
                    viewHolder.price.setTextColor(ColorScheme.getHighlightColor())
                }
                // The border takes the highlight colour on every row, so inverted rows stay
                // outlined in the highlight colour.
                viewHolder.productBorderBackground.setBackgroundColor(ColorScheme.getHighlightColor())
            } else if (mProducts.size == 1) {
                viewHolder.itemView.setBackgroundColor(ColorScheme.getHighlightColor())
                viewHolder.productBorderBackground
                        .setBackgroundColor(ColorScheme.getHighlightColor())
                viewHolder.productContentBackground
                        .setBackgroundColor(ColorScheme.getHighlightColor())
                viewHolder.title.setTextColor(ColorScheme.getHighlightForegroundColor())
                viewHolder.price.setTextColor(ColorScheme.getHighlightForegroundColor())
            }
            // This overrides the paragraph typeface the view holder set at creation, so bound rows
            // show the platform default typeface.
            val typeface = Typeface.DEFAULT
            viewHolder.title.text = product.title
            viewHolder.title.typeface = typeface
            // Auto-sizing lets the title shrink from 26dp down to 12dp in 2dp steps to fit its
            // bounds.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(viewHolder.title, 12, 26, 2, TypedValue.COMPLEX_UNIT_DIP);

            // Raising the title and price keeps them drawn above their sibling views in the item
            // layout.
            viewHolder.title.bringToFront()
            viewHolder.price.text = product.price
            viewHolder.price.typeface = typeface
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(viewHolder.price, 12, 26, 2, TypedValue.COMPLEX_UNIT_DIP);
            viewHolder.price.bringToFront()
            // A fresh listener is set on each bind, so a recycled row reports the product now at
            // its position rather than the one it showed before.
            viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // If no listener has been registered, the tap is ignored.
                    if (mSkuDetailsClickListener != null) mSkuDetailsClickListener?.onSkuDetailsClick(product)
                }
            })
        }
    }

}
