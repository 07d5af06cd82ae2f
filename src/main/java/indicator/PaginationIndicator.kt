/*
 * setup attaches the indicator to one RecyclerView and draws one dot per item. Afterwards each
 * scroll recomputes the current position and dims every dot except the current one. Calling setup
 * again moves the indicator to the new RecyclerView.
 */
package indicator

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.dpToPx

/**
 * A row of dots under a slider, one for each item, the current item's dot highlighted; it follows
 * the slider as it scrolls.
 */
class PaginationIndicator(context: Context) : LinearLayout(context) {

    private var recyclerView: RecyclerView? = null
    private var centered = false
    private var count = 0

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = select(currentPosition(recyclerView))
    }

    init {
        gravity = Gravity.CENTER
        orientation = HORIZONTAL
    }

    /**
     * Shows [itemCount] dots for [recyclerView], [selected] highlighted; with [centered] the
     * current item is the one in the middle of the slider, else the first shown.
     */
    fun setup(recyclerView: RecyclerView, selected: Int, centered: Boolean, itemCount: Int) {
        // Detaches from the earlier RecyclerView, so only one slider moves the dots.
        this.recyclerView?.removeOnScrollListener(scrollListener)
        this.recyclerView = recyclerView
        this.centered = centered
        count = itemCount
        removeAllViews()
        // The dots are 8 dp wide, with 4 dp of margin on each side.
        val size = context.dpToPx(8)
        repeat(itemCount) {
            addView(View(context).apply {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(Color.WHITE)
                }
            }, LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
        }
        recyclerView.addOnScrollListener(scrollListener)
        // Highlights the starting dot before any scroll happens.
        select(selected)
    }

    private fun currentPosition(recyclerView: RecyclerView): Int {
        // A layout manager that isn't a LinearLayoutManager always reports position 0.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return 0
        val first = layoutManager.findFirstVisibleItemPosition()
        // Centred example: first visible 2 and last visible 4 give (2 + 4) / 2 = 3.
        return if (centered) (first + layoutManager.findLastVisibleItemPosition()) / 2 else first
    }

    private fun select(position: Int) {
        // Ignored when there are no dots, or for a negative position such as
        // RecyclerView.NO_POSITION when nothing is visible.
        if (count == 0 || position < 0) return
        // a repeated slider counts its positions on past the last item
        val current = position % count
        for (i in 0 until childCount) getChildAt(i).alpha = if (i == current) 1f else 0.4f
    }
}
