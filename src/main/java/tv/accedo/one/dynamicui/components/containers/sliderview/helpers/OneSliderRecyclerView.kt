/*
 * Builds a horizontal carousel RecyclerView whose behaviour comes from a SliderComponent: repeat,
 * center mode, auto-slide and scroll speed. On TV it also restores focus to the last selected
 * column. setupView, run once the view is measured, scrolls a repeated list near the middle of its
 * range, attaches a snap helper in center mode and starts auto-slide. A self-reposting Runnable
 * advances one item per interval and is stopped on detach or when the window loses focus.
 * SliderLayoutManager centers targets for both instant and smooth scrolls and sets smooth-scroll
 * speed from the weight ratio.
 */
package tv.accedo.one.dynamicui.components.containers.sliderview.helpers

import android.content.Context
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.Interpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.device.isTv
import app.device.whenLaidOut as afterMeasured
import app.focus.ViewExtensions.getDrawingBounds
import app.ui.recycler.SelectedItemSnapHelper
import app.ui.FocusRestorer
import app.ui.LayoutHelper
import java.util.ArrayList
import tv.accedo.one.core.model.components.data.SliderComponent
import tv.accedo.one.core.model.components.defaultValues

class OneSliderRecyclerView(
    context: Context,
    sliderComponent: SliderComponent
) : RecyclerView(context) {
    /**
     * Key shared by the FocusRestorer and the static lastColumns map, so each instance stores its
     * own restore position.
     */
    private val hashId = hashCode()
    private val focusHelper = FocusRestorer(this, hashId)

    //region Initialization
    init {
        super.setHasFixedSize(true)
        if (context.isTv) {
            super.setChildrenDrawingOrderEnabled(true)
            super.setWillNotDraw(true)
            super.setOverScrollMode(View.OVER_SCROLL_NEVER)
            super.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        }

        // getLayoutManager casts to SliderLayoutManager, which holds only because this is set
        // here.
        super.setLayoutManager(SliderLayoutManager(context))
    }
    //endregion

    //region internal Properties
    private val weightPercent = LayoutHelper.weightRatio(context, sliderComponent.weightSum) * 100
    private val autoSlideInterval = (sliderComponent.autoSlide ?: defaultValues.autoSlide).interval
    /**
     * Center mode is forced on when the weight ratio is exactly 1.
     */
    private val centerMode = sliderComponent.centerMode || LayoutHelper.weightRatio(context, sliderComponent.weightSum) == 1f
    private val repeated = sliderComponent.repeated
    private val autoSlideEnabled = sliderComponent.autoSlide != null || sliderComponent.autoplay
    /**
     * Runs only while nothing inside has focus. It advances from the first fully visible item, or
     * the first visible one if none is fully visible. It reposts itself every time, even when it
     * does not scroll, so only removeCallbacks ends the loop.
     */
    private val autoSlideRunnable = object : Runnable {
        private val state = RecyclerView.State()
        override fun run() {
            if (layoutManager.itemCount > 1 && findFocus() == null) {
                val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                    .takeUnless { it == RecyclerView.NO_POSITION } ?: layoutManager.findFirstVisibleItemPosition()
                // Moves only when position + 1 is not the last item: with 5 items, positions 0 to
                // 2 advance and position 3 does not.
                if (position in 0 until layoutManager.itemCount - 2) {
                    layoutManager.smoothScrollToPosition(this@OneSliderRecyclerView, state, position + 1)
                }
            }
            postDelayed(this, autoSlideInterval)
        }
    }
    //endregion

    //region internal stuff
    private fun stopAutoSlide() = removeCallbacks(autoSlideRunnable)
    /**
     * For an argument of 2 or more, returns the largest multiple of it not above the constant. For
     * example, 10 gives 1073741823 − 3 = 1073741820. Below 2, the constant is returned as is.
     */
    private fun wrapPosition(countSize: Int) = 1073741823.let {
        if (countSize >= 2) it - it % countSize else it
    }

    private fun maybeStartAutoSlide() {
        if (autoSlideEnabled && repeated && centerMode && layoutManager.itemCount > 1) {
            startAutoSlide()
        }
    }

    private fun startAutoSlide() {
        // Removing first keeps the runnable from being queued twice.
        stopAutoSlide()
        postDelayed(autoSlideRunnable, autoSlideInterval)
    }

    private fun attachSnapHelper() {
        // A snap helper cannot attach while a fling listener is set, so any existing one is
        // cleared first.
        if (onFlingListener != null) {
            onFlingListener = null
        }

        if (context.isTv) {
            // On TV, the snap helper selects the position saved in lastColumns, or 0 if none is
            // saved.
            SelectedItemSnapHelper().setSelectedItemPosition(this@OneSliderRecyclerView) {
                FocusRestorer.Companion.lastColumns[hashId] ?: 0
            }
        } else {
            SelectedItemSnapHelper().attachToRecyclerView(this@OneSliderRecyclerView)
        }
    }
    //endregion

    //region Overridden methods
    override fun addFocusables(
        views: ArrayList<View>?,
        direction: Int,
        focusableMode: Int
    ) {
        focusHelper.addFocusables(views) {
            super.addFocusables(views, direction, focusableMode)
        }
    }

    /**
     * Left and right searches that find nothing, or a view outside this list's items, return the
     * current view. Focus therefore stays in the carousel at its ends.
     */
    override fun focusSearch(focused: View?, direction: Int): View? {
        val result = super.focusSearch(focused, direction)
        return if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
            when {
                result == null -> focused
                findContainingItemView(result) == null -> focused
                else -> result
            }
        } else {
            result
        }
    }

    override fun getLayoutManager() = super.getLayoutManager() as SliderLayoutManager

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts auto-slide after a reattach, under the same conditions setupView uses.
        maybeStartAutoSlide()
    }

    override fun onDetachedFromWindow() {
        stopAutoSlide()
        super.onDetachedFromWindow()
    }

    override fun onRequestFocusInDescendants(
        direction: Int,
        previouslyFocusedRect: Rect?
    ) = focusHelper.requestFocusInto(direction, previouslyFocusedRect) {
        super.onRequestFocusInDescendants(direction, previouslyFocusedRect)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) {
            maybeStartAutoSlide()
        } else {
            stopAutoSlide()
        }
    }

    /**
     * Records the child that gains focus so focusHelper can restore it later.
     */
    override fun requestChildFocus(child: View?, focused: View?) {
        super.requestChildFocus(child, focused)
        focusHelper.saveFocus(child)
    }

    override fun smoothScrollBy(dx: Int, dy: Int, interpolator: Interpolator?, duration: Int) {
        super.smoothScrollBy(
            dx, dy, interpolator,
            if (context.isTv && centerMode && !autoSlideEnabled)
                50 else duration
        )
    }
    //endregion

    //region External stuff
    fun setupView(position: Int) {
        // Work is deferred until layout because scrollToPosition in center mode needs measured
        // widths.
        if (repeated || autoSlideEnabled || centerMode) {
            afterMeasured {
                if (repeated) {
                    val wrapPosition = wrapPosition(position)
                    layoutManager.scrollToPosition(wrapPosition)
                    // Saving the wrapped position lets the TV snap helper and focus restore start
                    // on that item.
                    FocusRestorer.Companion.lastColumns[hashId] = wrapPosition
                }
                if (centerMode) {
                    attachSnapHelper()
                }
                if (autoSlideEnabled && repeated && centerMode) {
                    startAutoSlide()
                }
            }
        }
    }
    //endregion

    //region Layout Manager
    inner class SliderLayoutManager(context: Context) : LinearLayoutManager(
        context, RecyclerView.HORIZONTAL, false
    ) {
        /**
         * Returns the shift that moves a view's center to the parent's center. For example, view
         * 0–200 in parent 0–1000 gives 500 − 100 = 400.
         */
        private fun computeCenterOffset(viewStart: Int, viewEnd: Int, parentStart: Int, parentEnd: Int): Int {
            val childCenter = viewStart + ((viewEnd - viewStart) / 2)
            val parentCenter = parentStart + ((parentEnd - parentStart) / 2)

            return parentCenter - childCenter
        }

        override fun requestChildRectangleOnScreen(
            parent: RecyclerView,
            child: View,
            rect: Rect,
            immediate: Boolean,
            focusedChildVisible: Boolean
        ): Boolean {
            // Uses the child's drawing bounds instead of the given rect, so the scroll covers
            // everything the child draws.
            return super.requestChildRectangleOnScreen(parent, child, getDrawingBounds(child), immediate, focusedChildVisible)
        }

        override fun scrollToPosition(position: Int) {
            // In center mode, the offset centers an item of the anchor's width, using this view's
            // width.
            val offset = if (centerMode) {
                // Falls back to the view at findFirstCompletelyVisibleItemPosition() when the target
                // is not laid out yet; with neither, the offset is 0 and the item aligns to the start.
                val anchor = findViewByPosition(position) ?: findViewByPosition(findFirstCompletelyVisibleItemPosition())
                anchor?.let {
                    computeCenterOffset(0, it.width, 0, this@OneSliderRecyclerView.width)
                } ?: 0
            } else 0
            super.scrollToPositionWithOffset(position, offset)
        }

        override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
            // Requests with no RecyclerView or a negative position are ignored.
            if (recyclerView != null && position >= 0) {
                val context = recyclerView.context
                val scroller = object : LinearSmoothScroller(context) {
                    override fun calculateDtToFit(
                        viewStart: Int,
                        viewEnd: Int,
                        boxStart: Int,
                        boxEnd: Int,
                        snapPreference: Int
                    ) = when (centerMode) {
                        // Outside center mode, returns 0, so the scroller adds no alignment shift.
                        true -> computeCenterOffset(viewStart, viewEnd, boxStart, boxEnd)
                        else -> 0
                    }

                    // Milliseconds per pixel grow with the weight ratio. For example, a ratio of
                    // 0.5 at 320 dpi gives 50 / 320 ≈ 0.156.
                    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) =
                        weightPercent / displayMetrics.densityDpi
                }
                scroller.targetPosition = position
                startSmoothScroll(scroller)
            }
        }
    }
    //endregion
}
