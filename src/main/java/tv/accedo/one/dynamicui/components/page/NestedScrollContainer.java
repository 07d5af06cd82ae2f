/*
 * Provides an abstract vertical-and-horizontal scrolling container that subclasses size through
 * the content width and height accessors, and that moves its scroll offset on touch drags, flings,
 * D-pad keys and focus changes. Touch events first go to a GestureDetector whose listener turns
 * drags into scrollBy calls and flings into OverScroller animations, gated by the
 * touchEventIntercepted flag that onTouchEvent maintains. Every offset change passes through
 * scrollBy or scrollTo, which clamp to the range derived from content size minus padded viewport.
 * scrollBy also shares deltas with a nested scrolling parent through NestedScrollingChildHelper.
 * scrollState moves between idle (0), dragging (1) and animating (2), notifying
 * onScrollStateChanged on each real change.
 */
package tv.accedo.one.dynamicui.components.page;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewGroupKt;

import app.device.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.sequences.SequencesKt;

public abstract class NestedScrollContainer
        extends ViewGroup
        implements NestedScrollingChild {

    public static interface OnScrollListener {

        void onScrolled(NestedScrollContainer container, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    /**
     * Static holder with no members beyond its constructors.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Built in the constructor from the listener held at that moment, so replacing
     * simpleOnGestureListener later leaves this detector on the old listener.
     */
    public final GestureDetector gestureDetector;
    public Function1<? super Integer, Unit> onScrollStateChanged;
    public int scrollState;
    public final OverScroller scroller;
    public final NestedScrollingChildHelper childHelper;
    /**
     * Reused output buffer for dispatchNestedPreScroll, overwritten by the helper on each
     * scrollBy.
     */
    public final int[] scrollConsumed;
    public final Rect drawingRect;
    public int touchSlop;
    public final int minimumVelocity;
    public final int maximumVelocity;
    public float startY;
    public float lastX;
    public float lastY;
    /**
     * Duration in milliseconds that smoothScrollBy passes to the scroller for focus and arrow-key
     * scrolls.
     */
    public int focusScrollDuration;
    public boolean touchEventIntercepted;
    /**
     * Index of the last child that took focus, used to return focus to the same child when focus
     * re-enters this container; -1 when the child was not found among the children.
     */
    public int focusedIndex;
    public final List<OnScrollListener> onScrollListeners;

    public NestedScrollContainer(Context context, AttributeSet attrs) {
        // Mask 12 sets bits 4 and 8, so both style arguments become 0 while attrs passes through
        // unchanged.
        this(context, attrs, 0, 0, 12, null);
    }

    public NestedScrollContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Instance field initializers run before this constructor body, so simpleOnGestureListener
        // is already assigned here.
        gestureDetector = new GestureDetector(context, simpleOnGestureListener);
        scroller = new OverScroller(getContext(), null);
        childHelper = new NestedScrollingChildHelper(this);
        scrollConsumed = new int[]{0, 0};
        drawingRect = new Rect();
        focusScrollDuration = 250;
        onScrollListeners = new ArrayList<>();
        ViewConfiguration configuration = ViewConfiguration.get(this.getContext());
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        // Nested scrolling is on by default, so scrollBy and flings report to a cooperating parent
        // unless a caller disables it.
        this.setNestedScrollingEnabled(true);
    }

    // Default-arguments constructor: each set bit in mask replaces the matching argument with its default
    public NestedScrollContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr, (mask & 8) != 0 ? 0 : defStyleRes);
    }

    public abstract void setContentWidth(int contentWidth);

    public abstract int getContentWidth();

    public abstract void setContentHeight(int contentHeight);

    public abstract int getContentHeight();

    /**
     * Content width minus the padded viewport width; negative when content is narrower, and the
     * clamps elsewhere then pin scrollX to 0.
     */
    public final int getScrollRangeX() {
        return this.getContentWidth() - (this.getWidth() - this.getPaddingRight() - this.getPaddingLeft());
    }

    /**
     * For example content height 3000 with height 1080 and 40 padding top and bottom gives 3000 -
     * 1000 = 2000 pixels of vertical travel.
     */
    public final int getScrollRangeY() {
        return this.getContentHeight() - (this.getHeight() - this.getPaddingBottom() - this.getPaddingTop());
    }

    /**
     * Scrolls 80% of the measured height per D-pad press, e.g. 1080 gives 864; before measuring it
     * falls back to 540.
     */
    public final int getArrowScrollAmount() {
        return this.getMeasuredHeight() > 0 ? (int) ((float) this.getMeasuredHeight() * 0.8F) : 540;
    }

    public final GestureDetector getGestureDetector() {
        return this.gestureDetector;
    }

    public final Function1<Integer, Unit> getOnScrollStateChanged() {
        return (Function1<Integer, Unit>) this.onScrollStateChanged;
    }

    public final void setOnScrollStateChanged(Function1<? super Integer, Unit> listener) {
        this.onScrollStateChanged = listener;
    }

    public final int getScrollState() {
        return this.scrollState;
    }

    /**
     * Reports only actual transitions, so repeated sets of the same state fire no callback.
     */
    public final void setScrollState(int state) {
        if (this.scrollState != state) {
            this.scrollState = state;
            Function1<? super Integer, Unit> listener = this.onScrollStateChanged;
            if (listener != null) {
                listener.invoke(state);
            }
        }
    }

    public final OverScroller getScroller() {
        return this.scroller;
    }

    public final NestedScrollingChildHelper getChildHelper() {
        return this.childHelper;
    }

    public final int getTouchSlop() {
        return this.touchSlop;
    }

    public final void setTouchSlop(int touchSlop) {
        this.touchSlop = touchSlop;
    }

    public final int getMinimumVelocity() {
        return this.minimumVelocity;
    }

    public final int getMaximumVelocity() {
        return this.maximumVelocity;
    }

    public final float getStartY() {
        return this.startY;
    }

    public final void setStartY(float startY) {
        this.startY = startY;
    }

    public final float getLastX() {
        return this.lastX;
    }

    public final void setLastX(float lastX) {
        this.lastX = lastX;
    }

    public final float getLastY() {
        return this.lastY;
    }

    public final void setLastY(float lastY) {
        this.lastY = lastY;
    }

    public final int getFocusScrollDuration() {
        return this.focusScrollDuration;
    }

    public final void setFocusScrollDuration(int duration) {
        this.focusScrollDuration = duration;
    }

    public final boolean isTouchEventIntercepted() {
        return this.touchEventIntercepted;
    }

    public final void setTouchEventIntercepted(boolean intercepted) {
        this.touchEventIntercepted = intercepted;
    }

    public final int getFocusedIndex() {
        return this.focusedIndex;
    }

    public final void setFocusedIndex(int index) {
        this.focusedIndex = index;
    }

    public final List<OnScrollListener> getOnScrollListeners() {
        return this.onScrollListeners;
    }

    public final GestureDetector.SimpleOnGestureListener getSimpleOnGestureListener() {
        return this.simpleOnGestureListener;
    }

    public final void setSimpleOnGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        this.simpleOnGestureListener = listener;
    }

    /**
     * Despite the names the arguments are deltas from the current offset; the scroller is driven
     * frame by frame from computeScroll.
     */
    public final void smoothScrollBy(int startX, int startY) {
        this.setScrollState(2);
        this.scroller.startScroll(this.getScrollX(), this.getScrollY(), startX, startY, this.focusScrollDuration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame applies the scroller's new position as a delta through scrollBy, so animated
        // motion is clamped and shared with the nested parent like a drag.
        if (this.scroller.computeScrollOffset()) {
            int newX = this.scroller.getCurrX();
            int newY = this.scroller.getCurrY();
            if (this.getScrollX() != newX || this.getScrollY() != newY) {
                this.scrollBy(newX - this.getScrollX(), newY - this.getScrollY());
            }

            // Re-post until the animation ends; returning keeps the state at animating.
            if (!this.scroller.isFinished()) {
                ViewCompat.postInvalidateOnAnimation(this);
                return;
            }
        }

        // Only an animating state is reset here, so a drag in progress (state 1) is not cleared by
        // a finished or absent animation.
        if (this.scrollState == 2) {
            this.setScrollState(0);
        }
    }

    public final void addOnScrollListener(OnScrollListener listener) {
        this.onScrollListeners.add(listener);
    }

    public final void removeOnScrollListener(OnScrollListener listener) {
        this.onScrollListeners.remove(listener);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // indexOf walks the children sequence and yields -1 when child is not a direct child.
        this.focusedIndex = SequencesKt.indexOf(ViewGroupKt.getChildren(this), child);
        this.smoothScrollToChild(child, focused);
    }

    @Override
    public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // getChildAt returns null for an out-of-range index, in which case normal descendant focus
        // search runs.
        View focusedChild = this.getChildAt(this.focusedIndex);
        return focusedChild != null ? focusedChild.requestFocus() : super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    // Centers the focused child in the viewport (TV only); children taller than the container fall back to the focused view
    public final void smoothScrollToChild(View child, View focused) {
        if (!DeviceUtils.isTv(getContext())) {
            return;
        }

        // A child taller than the container cannot be centered usefully, so the focused view
        // inside it is centered instead; with no focused view nothing scrolls.
        if (child == null || child.getMeasuredHeight() > this.getMeasuredHeight()) {
            if (focused != null) {
                child = focused;
            } else {
                return;
            }
        }

        child.getDrawingRect(this.drawingRect);
        this.offsetDescendantRectToMyCoords(child, this.drawingRect);
        // Target offset puts the child's center at the viewport center, clamped to [0, range];
        // e.g. top 1500, child height 300, container height 1000 gives 1500 - 500 + 150 = 1150.
        int newScrollX = Math.max(0, Math.min(this.drawingRect.left - this.getMeasuredWidth() / 2 + child.getMeasuredWidth() / 2, this.getScrollRangeX()));
        int newScrollY = Math.max(0, Math.min(this.drawingRect.top - this.getMeasuredHeight() / 2 + child.getMeasuredHeight() / 2, this.getScrollRangeY()));
        // Stops any running animation first so the delta below is measured from where the view
        // actually is.
        this.scroller.forceFinished(true);
        int disX = newScrollX - this.getScrollX();
        int disY = newScrollY - this.getScrollY();
        if (Math.abs(disX) + Math.abs(disY) > 0) {
            this.smoothScrollBy(disX, disY);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handles only key-down events; key code 19 is D-pad up and 20 is D-pad down.
        if (event != null && event.getAction() == 0) {
            if (event.getKeyCode() == 19 && this.getScrollY() > 0) {
                // Scrolls the page only when no focusable view lies above the current focus
                // (direction 33 is FOCUS_UP), otherwise the key moves focus normally.
                if (FocusFinder.getInstance().findNextFocus(this, this.findFocus(), 33) == null) {
                    this.smoothScrollBy(0, -Math.min(this.getArrowScrollAmount(), this.getScrollY()));
                    // Reports the key handled only when this press cannot reach the top; on the
                    // press that reaches 0 it returns false so the key can propagate further.
                    return this.getArrowScrollAmount() < this.getScrollY();
                }
            } else if (event.getKeyCode() == 20 && this.getScrollY() < this.getScrollRangeY() && FocusFinder.getInstance().findNextFocus(this, this.findFocus(), 130) == null) {
                // While an animation runs, a new step starts only if a full arrow amount remains,
                // so rapid presses near the bottom do not restart a short tail animation.
                if (this.scrollState == 0 || this.getScrollRangeY() - this.getScrollY() >= this.getArrowScrollAmount()) {
                    this.smoothScrollBy(0, Math.min(this.getArrowScrollAmount(), this.getScrollRangeY() - this.getScrollY()));
                }

                // Same rule as going up: the press that reaches the bottom edge is returned as
                // unhandled.
                return this.getArrowScrollAmount() < this.getScrollRangeY() - this.getScrollY();
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Backward scrolling also requires a positive range, so content narrower than the viewport
        // never reports scrollable.
        return direction > 0 ? this.getScrollX() < this.getScrollRangeX() : this.getScrollX() > 0 && this.getScrollRangeX() > 0;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return direction > 0 ? this.getScrollY() < this.getScrollRangeY() : this.getScrollY() > 0 && this.getScrollRangeY() > 0;
    }

    @Override
    public int computeHorizontalScrollExtent() {
        // Extent, offset and range feed the framework scrollbar; range here is travel distance,
        // not total content size.
        return this.getMeasuredWidth();
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return this.getScrollX();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return this.getScrollRangeX();
    }

    @Override
    public int computeVerticalScrollExtent() {
        return this.getMeasuredHeight();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return this.getScrollY();
    }

    @Override
    public int computeVerticalScrollRange() {
        return this.getScrollRangeY();
    }

    /**
     * Turns a velocity into an OverScroller fling inside the content bounds, or reports it
     * unconsumed to the nested parent when neither axis can move.
     */
    private final boolean fling(int velocityX, int velocityY) {
        // Velocities below the platform minimum are treated as no motion on that axis.
        if (Math.abs(velocityX) < this.minimumVelocity) {
            velocityX = 0;
        }

        if (Math.abs(velocityY) < this.minimumVelocity) {
            velocityY = 0;
        }

        int scrollY = this.getScrollY();
        int scrollX = this.getScrollX();
        // An axis can fling unless it already sits at the edge it is moving toward
        boolean canFlingX = !(scrollX <= 0 && velocityX <= 0 || scrollX >= this.getScrollRangeX() && velocityX >= 0);
        boolean canFlingY = !(scrollY <= 0 && velocityY <= 0 || scrollY >= this.getScrollRangeY() && velocityY >= 0);
        if (canFlingY || canFlingX) {
            // Clamps each axis to plus or minus maximumVelocity before it reaches the scroller and
            // the nested parent.
            int clampedX = Math.max(-this.maximumVelocity, Math.min(velocityX, this.maximumVelocity));
            int clampedY = Math.max(-this.maximumVelocity, Math.min(velocityY, this.maximumVelocity));
            int viewportHeight = this.getHeight() - this.getPaddingBottom() - this.getPaddingTop();
            int viewportWidth = this.getWidth() - this.getPaddingRight() - this.getPaddingLeft();
            int contentHeight = this.getContentHeight();
            int contentWidth = this.getContentWidth();
            this.setScrollState(2);
            // Fling bounds are [0, content - viewport] per axis with overscroll of half the
            // viewport each way; computeScroll's scrollBy clamps the applied offset to the range.
            this.scroller.fling(this.getScrollX(), this.getScrollY(), clampedX, clampedY, 0, Math.max(0, contentWidth - viewportWidth), 0, Math.max(0, contentHeight - viewportHeight), viewportWidth / 2, viewportHeight / 2);
            // Nested velocities keep the scroll direction that fling receives, and the fling is
            // reported as consumed.
            this.dispatchNestedFling((float) clampedX, (float) clampedY, true);
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }

        // With no axis able to move, the parent is told the fling was not consumed and the state
        // returns to idle.
        this.dispatchNestedFling((float) velocityX, (float) velocityY, false);
        this.setScrollState(0);
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev != null) {
            this.gestureDetector.onTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return this.childHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        this.childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public int getNestedScrollAxes() {
        // Reports vertical scrolling only (value 2 is the vertical axis flag).
        return 2;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // Type 0 is touch-driven nested scrolling, matching the types used in
        // onInterceptTouchEvent and onTouchEvent.
        return this.startNestedScrollOfType(axes, 0);
    }

    public boolean startNestedScrollOfType(int axes, int type) {
        return this.childHelper.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll() {
        this.stopNestedScrollOfType(0);
    }

    public void stopNestedScrollOfType(int type) {
        this.childHelper.stopNestedScroll(type);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return this.hasNestedScrollingParentOfType(0);
    }

    public boolean hasNestedScrollingParentOfType(int type) {
        return this.childHelper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.dispatchNestedPreScrollWithOffset(dx, dy, consumed, offsetInWindow, 0);
    }

    public boolean dispatchNestedPreScrollWithOffset(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        return this.childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    // Lets the nested scrolling parent consume first, then scrolls within bounds and reports the rest
    @Override
    public void scrollBy(int x, int y) {
        // Example: y=50 and the parent consumes 10, so dy=40; at scrollY 1980 with range 2000 only
        // 20 is applied and 20 is reported unconsumed.
        this.dispatchNestedPreScroll(x, y, this.scrollConsumed, null);
        int dx = x - this.scrollConsumed[0];
        int dy = y - this.scrollConsumed[1];
        int consumedX = Math.max(0, Math.min(this.getScrollX() + dx, this.getScrollRangeX())) - this.getScrollX();
        int consumedY = Math.max(0, Math.min(this.getScrollY() + dy, this.getScrollRangeY())) - this.getScrollY();
        super.scrollBy(consumedX, consumedY);
        this.dispatchNestedScroll(consumedX, consumedY, dx - consumedX, dy - consumedY, null);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps both axes to [0, range]; a negative range pins the offset to 0.
        super.scrollTo(Math.max(0, Math.min(x, this.getScrollRangeX())), Math.max(0, Math.min(y, this.getScrollRangeY())));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev == null) {
            return false;
        }

        // Action 0 is DOWN and 2 is MOVE; lastX and lastY are set only on DOWN, so the differences
        // below measure total travel since the press.
        int action = ev.getAction();
        if (action != 0) {
            if (action == 2) {
                float x = ev.getX();
                float y = ev.getY();
                float xDiff = Math.abs(x - this.lastX);
                float yDiff = Math.abs(y - this.lastY);
                float dy = y - this.startY;
                // Intercept mostly vertical drags beyond the touch slop
                if (yDiff > xDiff && Math.abs(dy) > (float) this.touchSlop) {
                    // Resets the drag origin to the intercept point before the nested scroll
                    // starts.
                    this.startY = y;
                    this.startNestedScrollOfType(2, 0);
                    return true;
                }
            }
        } else {
            this.lastX = ev.getX();
            this.startY = this.lastY = ev.getY();
        }

        // While a fling or smooth scroll is still running, touches are taken by this container
        // rather than passed to children.
        return super.onInterceptTouchEvent(ev) || !this.scroller.isFinished();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Actions: 0 DOWN, 2 MOVE, 1 UP, 3 CANCEL.
        Integer action = event != null ? event.getAction() : null;

        if (action != null && action == 0) {
            // Sets the flag that lets the gesture listener scroll and fling; dispatchTouchEvent
            // feeds the detector before this runs, so onFling on an UP still sees it true and it
            // is cleared only afterwards.
            this.touchEventIntercepted = true;
            this.startNestedScrollOfType(2, 0);
        } else if (action != null && action == 2) {
            this.touchEventIntercepted = true;
        } else if (action != null && (action == 3 || action == 1)) {
            this.stopNestedScrollOfType(0);
            this.setScrollState(0);
            this.touchEventIntercepted = false;
        }

        // Always consumes the event so that later MOVE and UP events keep arriving here.
        return true;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Searches from this container first, so D-pad focus stays among its descendants when a
        // candidate exists there.
        View next = FocusFinder.getInstance().findNextFocus(this, focused, direction);
        return next != null ? next : super.focusSearch(focused, direction);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Listeners are called in registration order with the new and old offsets.
        for (OnScrollListener listener : this.onScrollListeners) {
            listener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    public GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (NestedScrollContainer.this.isEnabled() && NestedScrollContainer.this.isTouchEventIntercepted()) {
                // Velocities are negated because the scroll offset moves opposite to the finger; a
                // parent that consumes the pre-fling stops the local fling.
                if (!NestedScrollContainer.this.dispatchNestedPreFling(-velocityX, -velocityY)) {
                    NestedScrollContainer.this.fling((int) -velocityX, (int) -velocityY);
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (NestedScrollContainer.this.isEnabled() && NestedScrollContainer.this.isTouchEventIntercepted()) {
                // GestureDetector distances are already previous minus current position, so they
                // match the scroll offset direction without negation.
                NestedScrollContainer.this.scrollBy((int) distanceX, (int) distanceY);
                NestedScrollContainer.this.setScrollState(1);
                return true;
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops any running fling or smooth scroll so the content holds under the
            // finger.
            if (!NestedScrollContainer.this.getScroller().isFinished()) {
                NestedScrollContainer.this.getScroller().abortAnimation();
            }

            NestedScrollContainer.this.setScrollState(0);
            return true;
        }
    };

}
