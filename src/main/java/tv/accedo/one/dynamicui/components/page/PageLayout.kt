package tv.accedo.one.dynamicui.components.page

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

/**
 * A layout that arranges its children in a vertical list.
 */
open class PageLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
  defStyleRes: Int = 0,
) : NestedScrollContainer(context, attrs, defStyleAttr, defStyleRes) {

  /**
   * The total content height computed from children.
   * @see [getContentHeight]
   */
  private var contentHeightValue: Int = 0

  /**
   * The content width, taken from the measured width.
   * @see [getContentWidth]
   */
  private var contentWidthValue: Int = 0

  /** The last measured height, also used as the margin around the viewport in [isInViewport]. */
  private var lastMeasuredHeight: Int = 0

  /**
   * Children outside the widened viewport are not drawn.
   */
  override fun drawChild(canvas: Canvas, child: View?, drawingTime: Long): Boolean {
    return if (child != null && isInViewport(child)) {
      super.drawChild(canvas, child, drawingTime)
    } else {
      false
    }
  }

  /**
   * Children get full width and their own height by default; onLayout and onMeasure cast to
   * MarginLayoutParams, so every child needs them.
   */
  override fun generateDefaultLayoutParams(): LayoutParams {
    return MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
  }

  override fun generateLayoutParams(p0: AttributeSet?): LayoutParams {
    return MarginLayoutParams(context, p0)
  }

  override fun generateLayoutParams(p: LayoutParams): LayoutParams {
    return MarginLayoutParams(p)
  }

  /** Returns the total content height. */
  override fun getContentHeight(): Int = contentHeightValue

  /** Returns the content width. */
  override fun getContentWidth(): Int = contentWidthValue

  /**
   * Adds all items from `views` to this layout.
   */
  fun addViewsToLayout(views: List<View>) {
    views.forEach {
      // addViewInLayout skips a layout request per child; the single requestLayout afterwards
      // covers the whole batch.
      addViewInLayout(it, -1, it.layoutParams ?: generateDefaultLayoutParams(), true)
    }
    requestLayout()
  }

  fun updateChildVisibility() {
    children.forEach {
      // GONE children are left as they are so that hiding a child never makes it take space again.
      if (it.visibility != GONE) it.visibility = if (isInViewport(it)) VISIBLE else INVISIBLE
    }
  }

  /**
   * Returns the [view]'s top relative to this layout, adding up the tops of its parents.
   */
  fun getViewTop(view: View): Int {
    // Walks up parents until this layout; the view must be a descendant, or the cast fails at the
    // root.
    return if (view.parent == this) view.top else view.top + getViewTop(view.parent as View)
  }

  /**
   * Stacks visible children from top to bottom. For example, with paddingTop 8 and a child of
   * height 100 with margins 4 and 6, the child spans 12 to 112, and the next child starts below
   * 118.
   */
  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    var position = paddingTop
    val childLeft = paddingStart
    val childRight = measuredWidth - paddingEnd
    children.forEach {
      if (it.visibility != GONE) {
        val lp = it.layoutParams as MarginLayoutParams
        position += lp.topMargin
        it.layout(
          childLeft,
          position,
          childRight,
          position + it.measuredHeight,
        )
        position += it.measuredHeight + lp.bottomMargin
      }
    }
    paddingBottom
    // Keeps the focused child in view after positions change.
    smoothScrollToChild(focusedChild, findFocus())
    updateChildVisibility()
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    // The total starts at the vertical padding, and each visible child adds its height plus its
    // margins.
    setContentHeight(paddingTop + paddingBottom)
    val childWidthMode = MeasureSpec.EXACTLY
    val childWidth = measuredWidth
    val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth, childWidthMode)
    // UNSPECIFIED height lets children take their full natural height, since this container
    // scrolls.
    val childHeightMeasureSpec: Int = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.UNSPECIFIED)
    children.forEach {
      if (it.visibility != GONE) {
        val lp = it.layoutParams as MarginLayoutParams
        it.measure(
          ViewGroup.getChildMeasureSpec(childWidthMeasureSpec, paddingLeft + paddingRight, lp.width),
          ViewGroup.getChildMeasureSpec(childHeightMeasureSpec, paddingTop + paddingBottom, lp.height),
        )
        setContentHeight(getContentHeight() + it.measuredHeight + lp.topMargin + lp.bottomMargin)
      }
    }
    setContentWidth(measuredWidth)
    // Stored for isInViewport, which widens the viewport by this height on both sides.
    lastMeasuredHeight = measuredHeight
  }

  override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
    super.onScrollChanged(l, t, oldl, oldt)
    updateChildVisibility()
  }

  /** A view counts as visible up to one measured height above or below the viewport. */
  fun isInViewport(view: View): Boolean {
    val top = getViewTop(view)
    val bottom = top + view.height
    val viewTop = scrollY
    val viewBottom = viewTop + measuredHeight
    // With height 1000 and scrollY 2000, a child counts as visible if it overlaps the range 1000
    // to 4000.
    return bottom >= viewTop - lastMeasuredHeight &&
      top < viewBottom + lastMeasuredHeight &&
      view.right >= 0 &&
      view.left < measuredWidth
  }

  /**
   * Sets the content width.
   * @see [getContentWidth]
   */
  override fun setContentWidth(contentWidth: Int) {
    this.contentWidthValue = contentWidth
  }

  /**
   * Sets the total content height.
   * @see [getContentHeight]
   */
  override fun setContentHeight(contentHeight: Int) {
    this.contentHeightValue = contentHeight
  }

  /** Sets all items from `views` into this layout. */
  fun setViews(views: List<View>) {
    // Replaces the children without a layout request per removal; addViewsToLayout requests a
    // single layout at the end.
    removeAllViewsInLayout()
    addViewsToLayout(views)
  }
}
