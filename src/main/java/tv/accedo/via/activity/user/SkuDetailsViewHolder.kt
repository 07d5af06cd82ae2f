/*
 * Holds the views of one subscription row, looked up once when the holder is created so binding
 * needs no further lookups. Every row starts in the highlight scheme with paragraph-font text, and
 * the adapter may recolour and retype it on bind.
 */
package tv.accedo.via.activity.user

import android.view.View
import android.widget.TableLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tv.accedo.via.R
import tv.accedo.via.configuration.color.ColorScheme
import tv.accedo.via.configuration.font.Fonts

class SkuDetailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val title: TextView
    val price: TextView
    val productContentBackground: TableLayout
    val productBorderBackground: View

    /**
     * Every property is a val, so each one is assigned exactly once here before use.
     */
    init {
        productContentBackground = itemView
            .findViewById<TableLayout>(R.id.view_subscription_item_content)
        productBorderBackground = itemView.findViewById(R.id.view_subscription_item_border)
        // These defaults match the single-product look the adapter applies, so a row shows the
        // highlight scheme even before it is bound.
        itemView.setBackgroundColor(ColorScheme.getHighlightColor())
        productBorderBackground
            .setBackgroundColor(ColorScheme.getHighlightColor())
        productContentBackground
            .setBackgroundColor(ColorScheme.getHighlightColor())
        title = itemView.findViewById<TextView>(R.id.title)
        title.setTextColor(ColorScheme.getHighlightForegroundColor())
        title.typeface = Fonts.getParagraphTypeface()
        price = itemView.findViewById<TextView>(R.id.price)
        price.setTextColor(ColorScheme.getHighlightForegroundColor())
        price.typeface = Fonts.getParagraphTypeface()
    }
}
