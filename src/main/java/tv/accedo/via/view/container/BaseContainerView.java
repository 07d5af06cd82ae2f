package tv.accedo.via.view.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import tv.accedo.via.view.container.behavior.ViewBehavior;
import tv.accedo.via.view.container.dynamics.Dynamics;
import tv.accedo.via.view.container.implementations.carousel.CarouselBehavior;

/**
 * {@link android.view.ViewGroup} subclass that uses a {@link ViewBehavior} to handle its child
 * views mechanics.
 * <p/>
 * It also implements a few common functions and leaves the rest to be implemented according to its
 * looks, using the ViewBehavior it handles.
 */
public abstract class BaseContainerView extends ViewGroup {

    /*=====MEMBERS=====*/

    /**
     * The view behavior going to be used by the container to layout its children
     */
    private ViewBehavior mBehavior;

    private Adapter mAdapter;

    /**
     * Removed child views kept for reuse by the adapter
     */
    private List<View> mCachedChildren;

    /**
     * The index of the first view on the dataset based on the adapter the container is
     * populated with.
     */
    private int mFirstIndex;

    /**
     * The index of the last view on the dataset based on the adapter the container is
     * populated with.
     */
    private int mLastIndex;

    /**
     * The scroll offset of this container which represents the distance at which the virtual first
     * item lies outside the visible area. Defines how far is the container scrolled outside
     * of its start border.
     */
    private int mScrollOffset;

    /**
     * The position offset of this container, which determines the position of the visible first
     * view when breaking down the scroll offset into parts.
     */
    private int mPositionOffset;

    /**
     * The minimum sliding velocity limit of this container
     */
    private int mMinimumFlingVelocity;

    /**
     * The maximum sliding velocity limit of this container
     */
    private int mMaximumFlingVelocity;

    /**
     * The velocity tracker we're using for handling flings
     */
    private VelocityTracker mVelocityTracker;

    /**
     * The slop an up/down should have in order to actually be considered a fling
     * (usually equals to {@link ViewConfiguration}.getScaledTouchSlop)
     */
    private int mTouchSlop;

    /**
     * The container's dynamics to be used for post-interaction animations
     */
    private Dynamics mDynamics;

    /**
     * Helper member for keeping track of previous start touch X coordinate
     */
    private int mStartTouchX;

    /**
     * Helper member for keeping track of previous start touch Y coordinate
     */
    private int mStartTouchY;

    /**
     * Helper member for keeping track of previous last move touch X coordinate
     */
    private int mLastTouchX;

    /**
     * Helper member for keeping track of previous last move touch Y coordinate
     */
    private int mLastTouchY;

    /**
     * Flag to check whether the layout has been measured or not
     */
    private boolean mHasMeasured;

    /**
     * The listener to be informed whenever the scroll state changes
     */
    private ScrollStateChangeListener mScrollStateChangeListener;

    /**
     * Checker for verifying if this container has started auto-slide
     */
    private boolean startedAutoSlide;

    /**
     * Task for handling auto-slide
     */
    private TimerTask mAutoSlideTask;

    /*=====OVERRIDDEN METHODS=====*/

    /*
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public BaseContainerView(Context context) {
        this(context, null);
    }

    /*
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     *
     * <p>
     * The method onFinishInflate() will be called after all children have been
     * added.
     *
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @see android.view.View#View(android.content.Context,
     * android.util.AttributeSet, int)
     */
    public BaseContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /*
     * Perform inflation from XML and apply a class-specific base style. This
     * constructor of View allows subclasses to use their own base style when
     * they are inflating. For example, a Button class's constructor would call
     * this version of the super class constructor and supply
     * <code>R.attr.buttonStyle</code> for <var>defStyle</var>; this allows the
     * theme's button style to modify all of the base view attributes (in
     * particular its background) as well as the Button class's attributes.
     *
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view. If 0, no style
     * will be applied (beyond what is included in the theme). This may either
     * be an attribute resource, whose value will be retrieved from the current
     * <code>theme</code>, or an explicit style resource.
     * @see android.view.View#View(android.content.Context,
     * android.util.AttributeSet, int)
     */
    public BaseContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /*=====METHODS=====*/

    /**
     * Initializes everything needed after construction and before use.
     *
     * @param context {@link Context} This container is going to run in
     */
    private void init(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);

        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        startedAutoSlide = false;

        mCachedChildren = new ArrayList<>();
    }

    /**
     * Resets this container to its initial state, by restoring the child indexes to initial
     * values and clearing out all of the child data.
     */
    public void reset() {
        // Setting the last index to one below the first marks an empty visible range. For example,
        // resetIndexes(0) gives first 0 and last -1, and restoring at item 5 gives first 5 and
        // last 4, before any child has been added.
        resetIndexes(0);
        mScrollOffset = 0;
        mPositionOffset = 0;

        // The behavior has to be set before reset() is called, because it is used here without a
        // null check.
        mBehavior.reset();
        // The listener is cleared on every reset, so callers that restore or reset the container
        // must register it again if they still want updates.
        mScrollStateChangeListener = null;

        removeAllChildren();
    }

    /**
     * Reset the first and last indexes of this container using the specified first index.
     *
     * @param firstIndex The index to set for this container's first index
     */
    private void resetIndexes(int firstIndex) {
        mFirstIndex = firstIndex;
        // Last equal to first minus one means no items are in the range yet, so the first added
        // child can take either index by one increment or decrement.
        mLastIndex = firstIndex - 1;
    }

    /**
     * Remove all the child views of this container without requesting a new layout, keeping
     * them for reuse
     */
    public void removeAllChildren() {
        // The children are copied into the cache before they are detached, because getChildAt() no
        // longer returns them once removeAllViewsInLayout() has run.
        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);

            mCachedChildren.add(child);
        }

        // The "InLayout" variant removes the views without calling requestLayout(), so this can
        // run during onLayout() without scheduling another layout pass.
        removeAllViewsInLayout();
    }

    /**
     * Remove the specified child from this container without requesting a new layout, keeping
     * it for reuse
     *
     * @param child {@link View} The child to be removed
     */
    public void removeChild(View child) {
        // The view is detached first and then cached, so a later addChild() can hand it back to
        // the adapter as a convertView.
        removeViewInLayout(child);

        mCachedChildren.add(child);
    }

    /**
     * Add a new child to this layout, displaced at the specified {@link Placement}, and
     * also specifying its index, which finds it in the dataset defined by the layout's
     * {@link Adapter}.
     *
     * @param index The index of the child view in the dataset.
     * @param placement The {@link Placement} of the child in this container.
     */
    public void addChild(int index, Placement placement) {
        // get a new child using the adapter
        View child = getCachedChild();

        // When the cache is empty the adapter receives null, and it is expected to create a new
        // view instead of recycling one.
        child = mAdapter.getView(index, child, this);

        // determine its position
        final int childIndex = getPlacementOrder(placement);

        // get its layout params
        ViewGroup.LayoutParams params = child.getLayoutParams();

        // Views that have just been created by the adapter may have no params yet. Default params
        // are used so that measureChild() always has a width and height to read.
        if (params == null) {
            params = this.generateDefaultLayoutParams();
        }

        // add the child to the layout, using the layout params
        addViewInLayout(child, childIndex, params);

        // measure the child based on its layout params
        measureChild(child);
    }

    /**
     * This takes the oldest cached view first. It returns null when nothing is cached, and each
     * view is handed out only once because it is removed from the list here.
     */
    private View getCachedChild() {
        View cachedChild = null;

        if (!mCachedChildren.isEmpty()) {
            cachedChild = mCachedChildren.get(0);
            mCachedChildren.remove(cachedChild);
        }

        return cachedChild;
    }

    /**
     * Get the order at which a child that needs to be placed at the specified {@link Placement}
     * needs to be added to the view hierarchy in order to properly layout.
     *
     * @param placement The {@link Placement} we want to know the order of
     */
    private int getPlacementOrder(Placement placement) {
        int result;

        // Index 0 puts the view in front of all existing children, which keeps the child order
        // matching the dataset order when the list grows towards the start.
        if (placement == Placement.FIRST) {
            result = 0;
        } else {
            // anything else is appended at the end
            result = -1;
        }

        return result;
    }

    /**
     * Measure the child view using the {@link ViewGroup.LayoutParams} of the child.
     *
     * @param child {@link View} to be measured
     */
    private void measureChild(View child) {
        final ViewGroup.LayoutParams params = child.getLayoutParams();

        child.measure(createWidthMeasureSpec(params), createHeightMeasureSpec(params));
    }

    /**
     * Create a {@link android.view.View.MeasureSpec} from the width property
     * of the provided {@link ViewGroup.LayoutParams}
     *
     * @param params The {@link ViewGroup.LayoutParams}
     * @return a {@link android.view.View.MeasureSpec}
     */
    private int createWidthMeasureSpec(ViewGroup.LayoutParams params) {
        int widthSpec;

        // Only a positive size in pixels is treated as exact. MATCH_PARENT, WRAP_CONTENT and 0 are
        // all non-positive, so for those the child is measured UNSPECIFIED and chooses its own
        // size.
        if (params.width > 0) {
            widthSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
        } else {
            widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        return widthSpec;
    }

    /**
     * Create a {@link android.view.View.MeasureSpec} from the height property
     * of the provided {@link ViewGroup.LayoutParams}
     *
     * @param params The {@link ViewGroup.LayoutParams}
     * @return a {@link android.view.View.MeasureSpec}
     */
    private int createHeightMeasureSpec(ViewGroup.LayoutParams params) {
        int heightSpec;

        // This follows the same rule as the width. For example, a height of 200 gives EXACTLY 200,
        // while WRAP_CONTENT gives UNSPECIFIED 0.
        if (params.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        return heightSpec;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // handleChildren() stays a no-op until this flag is set, so no children are added before
        // the container has a measured size to fill.
        mHasMeasured = true;
    }

    /**
     * Every layout pass runs the behavior with zero movement, so the children are re-added and
     * repositioned at the current offsets.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // trigger layouting, informing the ViewBehavior that no touch-movement occurred
        handleChildren(0);
    }

    /**
     * Remove and add children based on the ViewBehavior
     *
     * @param horizontalMovement movement on the horizontal axis
     */
    public void handleChildren(int horizontalMovement) {
        // Calls that arrive before the first measure, or while no adapter is set, are silently
        // ignored. Once both are present, a missing behavior is reported as an error.
        if (mHasMeasured && mAdapter != null) {
            // remove unneeded children
            if (mBehavior != null) {
                // Removal runs before adding, so views that scrolled out are cached first and can
                // be reused by the children added in the next step.
                mBehavior.removeChildren(horizontalMovement);

                // add other children
                mBehavior.addChildren(horizontalMovement);

                //position the children
                mBehavior.positionChildren();
            } else {
                throw new IllegalStateException("Must have a behavior set");
            }

        }
    }

    /**
     * Set the container for an automatic sliding animation based on the pre-defined
     * parameters
     *
     * @param autoSlidingInterval time interval between two consecutive slides
     */
    public void setAutoSliding(float autoSlidingInterval) {
        // The returned task is kept so that stopAutoSlide() can pass the same task back to the
        // behavior for cancelling.
        mAutoSlideTask = mBehavior.autoSlide(autoSlidingInterval);
        startedAutoSlide = true;
    }

    /**
     * Stop the automatic sliding of this container
     */
    public void stopAutoSlide() {
        mBehavior.cancelAutoSlide(mAutoSlideTask);
        startedAutoSlide = false;
    }

    /**
     * Useful method for restoring scroll state of this container from history.
     *
     * @param scrollOffset The last recorded scroll offset of this container
     * @param positionOffset The last recorded position offset of this container
     * @param firstItemIndex The index of the first visible item
     */
    public void restoreScrollState(int scrollOffset, int positionOffset, int firstItemIndex) {
        // reset() clears the offsets, the indexes and the listener. It has to run before the
        // restored values are assigned, or it would overwrite them.
        reset();

        mScrollOffset = scrollOffset;
        mPositionOffset = positionOffset;

        // With first set to firstItemIndex and last one below it, the range is empty, so the
        // children are rebuilt starting from that item.
        resetIndexes(firstItemIndex);

        // This rebuilds the children immediately. It only has an effect if the view has already
        // been measured and has an adapter.
        handleChildren(0);
    }

    /**
     * Method for intercepting and handling touch events for this container.
     *
     * @param ev The {@link android.view.MotionEvent} being intercepted.
     * @return Whether this {@link android.view.MotionEvent} has been intended for this container
     * or not
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getActionMasked() strips the pointer index bits, so secondary pointer events do not
        // match any branch and are not intercepted.
        final int action = ev.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            handleInterceptTouchDown(ev);
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Interception is decided only on move events, and only when the behavior reports that
            // the gesture has passed the slop along its axis.
            return handleInterceptTouchMove(ev);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            handleInterceptTouchUp();
        }

        return false;
    }

    /**
     * Method for handling {@link android.view.MotionEvent#ACTION_DOWN} event on intercepts
     */
    private void handleInterceptTouchDown(MotionEvent ev) {
        // Touching down stops any fling or settle animation that is posted as the dynamics
        // runnable.
        removeCallbacks(mDynamics);

        mStartTouchX = (int) ev.getX();
        mStartTouchY = (int) ev.getY();
        mLastTouchX = (int) ev.getX();
        mLastTouchY = (int) ev.getY();

        // A fresh tracker is obtained on every intercepted down event. It is released again in
        // handleInterceptTouchUp() or in handleTouchUp().
        mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(ev);
    }

    /**
     * Method for handling {@link android.view.MotionEvent#ACTION_MOVE} event on per-arrival
     * intercepts
     *
     * @return Whether this container moved, or not
     */
    private boolean handleInterceptTouchMove(MotionEvent ev) {
        mVelocityTracker.addMovement(ev);

        final int currentTouchX = (int) ev.getX();
        // Movement is measured from the start of the gesture rather than from the last event, so
        // the slop is compared against the total distance travelled.
        final int xMovement = currentTouchX - mStartTouchX;
        mLastTouchX = currentTouchX;
        final int xMoved = Math.abs(xMovement);

        final int currentTouchY = (int) ev.getY();
        final int yMovement = currentTouchY - mStartTouchY;
        mLastTouchY = currentTouchY;
        final int yMoved = Math.abs(yMovement);

        // delegate to behavior
        return mBehavior.mayIntercept(xMoved, yMoved, mTouchSlop);
    }


    /**
     * Method for handling {@link android.view.MotionEvent#ACTION_UP} or
     * {@link
     * android.view.MotionEvent#ACTION_CANCEL} events
     */
    private void handleInterceptTouchUp() {
        mStartTouchX = 0;
        mStartTouchY = 0;
        mLastTouchX = 0;
        mLastTouchY = 0;

        // This assumes a down event was seen before, which is where the tracker was obtained.
        mVelocityTracker.recycle();
        mVelocityTracker = null;

        // trigger touch up event
        mBehavior.handleTouchUp(0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        if (mBehavior instanceof CarouselBehavior) {
            ((CarouselBehavior) mBehavior).setBrowsingCurrentContainer(true);
        }

        if (action == MotionEvent.ACTION_DOWN) {
            // handle touch down event
            handleTouchDown(event);
        } else if (action == MotionEvent.ACTION_MOVE) {
            // handle touch move event
            handleTouchMove(event);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // handle touch up event
            handleTouchUp(event);
        }

        // Returning true for every event keeps this view as the touch target, so it receives the
        // following move and up events.
        return true;
    }

    /**
     * Handling {@link android.view.MotionEvent#ACTION_DOWN} events
     *
     * @param event {@link android.view.MotionEvent}
     */
    private void handleTouchDown(MotionEvent event) {
        mStartTouchX = (int) event.getX();
        mStartTouchY = (int) event.getY();
        mLastTouchX = (int) event.getX();
        mLastTouchY = (int) event.getY();

        // The tracker is reused if it is still held from the intercept path, and obtained
        // otherwise.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else {
            mVelocityTracker.clear();
        }

        mVelocityTracker.addMovement(event);
    }

    /**
     * Handling {@link android.view.MotionEvent#ACTION_MOVE} events
     *
     * @param event {@link android.view.MotionEvent}
     */
    private void handleTouchMove(MotionEvent event) {
        mVelocityTracker.addMovement(event);

        // update latest
        final int currentTouchX = (int) event.getX();
        // Unlike the intercept path, this delta is taken from the previous event, so the behavior
        // gets incremental steps. For example, x values 100, 104 and 110 give steps of 4 and 6.
        final int xMoved = currentTouchX - mLastTouchX;
        mLastTouchX = currentTouchX;

        final int currentTouchY = (int) event.getY();
        final int yMoved = currentTouchY - mLastTouchY;
        mLastTouchY = currentTouchY;

        // delegate passed distance to behavior, in order to be able to compute movement
        final int horizontalMovement = mBehavior.handleTouchMoveUpdate(xMoved, yMoved);

        // handle children view assignments
        handleChildren(horizontalMovement);

        // compute the delta from the FIRST motion of the touch event
        final int xDeltaFromStart = currentTouchX - mStartTouchX;
        // The distance from the gesture start is what decides whether the parent should stop
        // intercepting, because the per-event steps are too small to cross the slop.
        final int yDeltaFromStart = currentTouchY - mStartTouchY;
        final int xDeltaFromStartAbs = Math.abs(xDeltaFromStart);
        final int yDeltaFromStartAbs = Math.abs(yDeltaFromStart);

        // compute the alignment in the Y-X axes
        if (mBehavior.mayIntercept(xDeltaFromStartAbs, yDeltaFromStartAbs, mTouchSlop)) {
            // request parent to get out of the way
            requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Handling {@link android.view.MotionEvent#ACTION_UP} events
     *
     * @param event {@link android.view.MotionEvent}
     */
    private void handleTouchUp(MotionEvent event) {
        mVelocityTracker.addMovement(event);
        // With a unit of 1000 the velocity is in pixels per second, capped at the scaled maximum
        // fling velocity.
        mVelocityTracker.computeCurrentVelocity(VELOCITY_UNIT, mMaximumFlingVelocity);
        final int initialXVelocity = (int) mVelocityTracker.getXVelocity();
        final int initialYVelocity = (int) mVelocityTracker.getYVelocity();
        // Both velocities are read before the tracker is recycled, because it must not be used
        // after recycle().
        mVelocityTracker.recycle();
        mVelocityTracker = null;

        // reset helpers
        mStartTouchX = 0;
        mLastTouchX = 0;

        // inform the behavior about the user lifting their finger
        mBehavior.handleTouchUp(initialXVelocity, initialYVelocity);
    }

    /**
     * This is the number of milliseconds per second, so that computeCurrentVelocity() reports
     * pixels per second.
     */
    private static final int VELOCITY_UNIT = 1000;

    /*=====GETTERS & SETTERS=====*/

    public int getFirstIndex() {
        return mFirstIndex;
    }

    /**
     * Every index and offset mutator reports all four values together, so listeners always see a
     * complete state and can save it for restoreScrollState().
     */
    public void setFirstIndex(int firstIndex) {
        this.mFirstIndex = firstIndex;

        if (mScrollStateChangeListener != null) {
            mScrollStateChangeListener.onScrollStateChanged(mScrollOffset, mPositionOffset,
                    mFirstIndex, mLastIndex);
        }
    }

    public void incrementFirstIndex() {
        this.mFirstIndex += 1;

        if (mScrollStateChangeListener != null) {
            mScrollStateChangeListener.onScrollStateChanged(mScrollOffset, mPositionOffset,
                    mFirstIndex, mLastIndex);
        }
    }

    public void decrementFirstIndex() {
        this.mFirstIndex -= 1;

        if (mScrollStateChangeListener != null) {
            mScrollStateChangeListener.onScrollStateChanged(mScrollOffset, mPositionOffset,
                    mFirstIndex, mLastIndex);
        }
    }

    public int getLastIndex() {
        return mLastIndex;
    }

    public void setLastIndex(int lastIndex) {
        this.mLastIndex = lastIndex;

        if (mScrollStateChangeListener != null) {
            mScrollStateChangeListener.onScrollStateChanged(mScrollOffset, mPositionOffset,
                    mFirstIndex, mLastIndex);
        }
    }

    public void incrementLastIndex() {
        this.mLastIndex += 1;

        if (mScrollStateChangeListener != null) {
            mScrollStateChangeListener.onScrollStateChanged(mScrollOffset, mPositionOffset,
                    mFirstIndex, mLastIndex);
        }
    }

    public void decrementLastIndex() {
        this.mLastIndex -= 1;

        if (mScrollStateChangeListener != null) {
            mScrollStateChangeListener.onScrollStateChanged(mScrollOffset, mPositionOffset,
                    mFirstIndex, mLastIndex);
        }
    }

    public int getScrollOffset() {
        return mScrollOffset;
    }

    public void setScrollOffset(int scrollOffset) {
        this.mScrollOffset = scrollOffset;

        if (mScrollStateChangeListener != null) {
            mScrollStateChangeListener.onScrollStateChanged(mScrollOffset, mPositionOffset,
                    mFirstIndex, mLastIndex);
        }
    }

    /**
     * The argument is a delta that is added to the current offset. Use setScrollOffset() to
     * replace the value instead.
     */
    public void addScrollOffset(int scrollOffset) {
        this.mScrollOffset += scrollOffset;

        if (mScrollStateChangeListener != null) {
            mScrollStateChangeListener.onScrollStateChanged(mScrollOffset, mPositionOffset,
                    mFirstIndex, mLastIndex);
        }
    }

    public int getPositionOffset() {
        return mPositionOffset;
    }

    /**
     * Set the position offset of the container's visible first view. Breaks the distance between
     * the container's start and the scroll offset, into a dynamic part and a static part, which
     * is this value.
     *
     * @param positionOffset The position offset to set
     */
    public void setPositionOffset(int positionOffset) {
        this.mPositionOffset = positionOffset;

        if (mScrollStateChangeListener != null) {
            mScrollStateChangeListener.onScrollStateChanged(mScrollOffset, mPositionOffset,
                    mFirstIndex, mLastIndex);
        }
    }

    /**
     * The argument is a delta, and the listener is notified after every call, including calls with
     * zero.
     */
    public void addPositionOffset(int positionOffset) {
        this.mPositionOffset += positionOffset;

        if (mScrollStateChangeListener != null) {
            mScrollStateChangeListener.onScrollStateChanged(mScrollOffset, mPositionOffset,
                    mFirstIndex, mLastIndex);
        }
    }

    public int getMaximumFlingVelocity() {
        return mMaximumFlingVelocity;
    }

    public int getMinimumFlingVelocity() {
        return mMinimumFlingVelocity;
    }

    public boolean isStartedAutoSlide() {
        return startedAutoSlide;
    }

    public void setDynamics(Dynamics dynamics) {
        this.mDynamics = dynamics;
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    public ViewBehavior getBehavior() {
        return mBehavior;
    }

    public void setBehavior(ViewBehavior behavior) {
        mBehavior = behavior;
    }

    public void setScrollStateChangeListener(ScrollStateChangeListener scrollStateChangeListener) {
        this.mScrollStateChangeListener = scrollStateChangeListener;
    }

    /*=====INNER CLASSES=====*/

    public enum Placement {
        FIRST,
        LAST
    }

    public enum Direction {
        TOWARDS_START,
        TOWARDS_END,
        NONE
    }

    /**
     * Interface definition for a callback to be invoked when a {@link BaseContainerView}
     * changes its scrolling state.
     */
    public interface ScrollStateChangeListener {

        /**
         * Callback method to be invoked when the scrolling state of the container changes.
         *
         * @param scrollOffset The current scroll offset.
         * @param positionOffset The current position offset.
         * @param firstIndex The index of the visible first view
         * @param lastIndex The index of the visible last view
         */
        void onScrollStateChanged(int scrollOffset, int positionOffset, int firstIndex,
                                  int lastIndex);
    }
}
