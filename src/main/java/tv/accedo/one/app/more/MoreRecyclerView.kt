package tv.accedo.one.app.more

import android.content.Context
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.FocusFinder
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.findFocusRoot
import app.focus.isDescendantOf
import tv.accedo.one.core.model.config.MoreItem

/**
 * Custom RecyclerView implementation for the More screen that handles focus management
 * and smooth scrolling behavior
 */
class MoreRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /**
     * Companion object for configuration constants.
     */
    companion object {
        // Amount of pixels to scroll when focus moves up or down
        @Suppress("MagicNumber")
        private const val SCROLL_DELTA = 300
    }

    // Tracks the currently focused item
    var focusedItem: MoreItem? = null
    // Tracks the total amount scrolled (used for determining when to allow scrolling up)
    private var scrollOffset = 0

    /**
     * Initializes the RecyclerView with a vertical LinearLayoutManager
     * and disables focus on the RecyclerView itself
     */
    init {
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // Disable focus on the RecyclerView itself to prevent it from capturing focus
        isFocusable = false
        isFocusableInTouchMode = false

    }

    /**
     * Finds the view that should receive focus based on:
     * 1. Priority on previously focused item
     * 2. First child with focus capability
     */
    private fun findFocusTarget(): View? {
        // A remembered item wins; with none remembered the first focusable child is picked. If the
        // remembered item is off screen, the second search still falls back to the first focusable
        // child.
        return children.firstOrNull { it.tag == focusedItem ||
            (focusedItem == null && it.hasFocusable()) } ?: children.firstOrNull {
            it.hasFocusable()
        }
    }

    /**
     * Overrides scroll handling to track the total scroll amount
     */
    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        // dy is the signed change in pixels, so scrollOffset is the net distance from the top,
        // e.g. two 300 px scrolls down then one up leave 300.
        scrollOffset += dy
    }

    /**
     * Overrides default focus search behavior to:
     * - Search left and right from the focus root
     * - Scroll and keep the current focus when focus would leave the list up or down
     */
    override fun focusSearch(focused: View?, direction: Int): View? {
        // Left and right are searched from the focus root instead of this list, so focus can jump
        // to panes beside it, such as the sub page container.
        if (focused != null && (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT)) {
            val focusFinder = FocusFinder.getInstance()
            val root = focusFinder.findFocusRoot(this)
            val next: View? = root?.let { focusFinder.findNextFocus(it as ViewGroup, focused, direction) }
            if (next != null) return next
        }

        // Get the default search result
        val next = super.focusSearch(focused, direction)
        // A null result counts as outside, so reaching the last row also triggers a scroll
        // attempt.
        val isInside = isDescendantOf(next, this)

        // Scroll down when focus would leave downwards, scroll up when focus would leave
        // upwards and the list is scrolled
        val scroll = when {
            !isInside && direction == View.FOCUS_DOWN -> SCROLL_DELTA
            // Scrolling up is only tried when the list has moved down, so at the top focus is
            // allowed to leave upward.
            !isInside && direction == View.FOCUS_UP && scrollOffset > 0 -> -SCROLL_DELTA
            else -> return next
        }

        // Smooth scroll in the specified direction and keep the current focus
        smoothScrollBy(0, scroll)
        // Returning the current view keeps focus in place while the scroll brings the next rows
        // into view; the next key press then finds them.
        return focused
    }

    /**
     * Overrides focus request handling to focus the previously focused item,
     * or else the first focusable child of the RecyclerView
     */
    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        // Returning a result here avoids the default pass, which would focus whichever child is
        // nearest rather than the remembered one.
        return findFocusTarget()?.run {
            // Request focus on the target view
            requestFocus(direction).also {
                // Move accessibility focus to the target view
                sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            }
        } ?: super.onRequestFocusInDescendants(direction, previouslyFocusedRect)
    }

    /**
     * Restores the state of the RecyclerView from a saved state
     * Recovers the previously focused item
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        // The cast assumes the state came from onSaveInstanceState below; a different Parcelable
        // type throws.
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        focusedItem = savedState.item
    }

    /**
     * Saves the current state of the RecyclerView
     * Captures the currently focused item
     */
    override fun onSaveInstanceState(): Parcelable? {
        return SavedState(super.onSaveInstanceState(), focusedItem)
    }

    /**
     * Updates the focused item when focus changes
     * Stores the tag of the child that contains the focus
     */
    override fun requestChildFocus(child: View?, focused: View?) {
        super.requestChildFocus(child, focused)
        // Children are expected to carry their MoreItem as the view tag; any other tag clears the
        // remembered item.
        focusedItem = child?.tag as? MoreItem
    }

    /**
     * Sets the adapter and resets the focused item
     */
    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
        // A new adapter means new items, so the old focus target would no longer match any child
        // tag.
        focusedItem = null
    }

    /**
     * Custom SavedState class to persist the focused item during configuration changes
     * and state restoration
     */
    class SavedState : View.BaseSavedState {
        // The original saved state from the parent class
        private val superSavedState: Parcelable?
        // The MoreItem that was focused
        val item: MoreItem?

        /**
         * Creates a SavedState instance
         */
        constructor(superState: Parcelable?, item: MoreItem?) : super(superState) {
            superSavedState = superState
            this.item = item
        }

        /**
         * Writes the state to a Parcel
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The read order in createFromParcel must match this write order: super state first,
            // then item.
            dest.writeParcelable(superSavedState, flags)
            dest.writeParcelable(item, flags)
        }

        /**
         * Returns the content description of this Parcelable instance
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Creator for generating instances of SavedState from Parcel
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(
                    parcel.readParcelable(SavedState::class.java.classLoader),
                    parcel.readParcelable(SavedState::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
