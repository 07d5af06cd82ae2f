/*
 * The grid binds the row with the page to request, and a tap asks that grid to load it.
 */
package gridrow

import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import app.binding.PrimaryElement

/**
 * The row after the last loaded row of a grid whose feed has more pages: a button that loads the
 * next page into the grid.
 */
internal class LoadMoreRow(context: Context) : FrameLayout(context) {

    private val button = Button(context).also {
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun bind(grid: OneGridView, page: Int) {
        // A translated label, with "Load more" as the fallback.
        button.text = PrimaryElement.INSTANCE.translate("button.loadMore", "Load more")
        // Loads the page passed to the latest bind, because each bind replaces the listener.
        button.setOnClickListener { grid.loadFeed(page) }
    }
}
