/*
 * Runs a wrap-around horizontal carousel. As the scroll offset moves, it adds and removes child
 * views, wrapping adapter indices at both ends. It lays the children out left to right, starting
 * at the position offset minus the scroll offset. Touch releases and timer ticks become fling
 * animations. When a fling ends, its listener starts a recentering animation, and when that ends,
 * its listener clears the browsing flag that holds back auto sliding. The first layout that has
 * children also posts one recentering, and reset() allows this again.
 */
package tv.accedo.via.view.container.implementations.carousel;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;
import java.util.TimerTask;

import tv.accedo.via.util.autosliding.AutoSlideTimerManager;
import tv.accedo.via.view.container.BaseContainerView;
import tv.accedo.via.view.container.behavior.ViewBehavior;
import tv.accedo.via.view.container.dynamics.BaseDynamics;
import tv.accedo.via.view.container.dynamics.Dynamics;
import tv.accedo.via.view.container.dynamics.FlingDynamics;
import tv.accedo.via.view.container.dynamics.OffsetPositionDynamics;

public class CarouselBehavior implements ViewBehavior {
    /**
     * THRESHOLD values are fractions of the container's maximum fling velocity. MAX_MULTIPLIER
     * scales the starting fling velocity, and MIN_MULTIPLIER scales the minimum fling velocity to
     * give the speed at which the fling stops.
     */
    private static final float VELOCITY_SLOW_FLING_THRESHOLD = 0.1f;
    private static final float VELOCITY_SLOW_FLING_MAX_MULTIPLIER = 0.1f;
    private static final float VELOCITY_SLOW_FLING_MIN_MULTIPLIER = 1f;
    private static final float VELOCITY_FAST_FLING_THRESHOLD = 0.5f;
    private static final float VELOCITY_FAST_FLING_MAX_MULTIPLIER = 0.2f;
    private static final float VELOCITY_FAST_FLING_MIN_MULTIPLIER = 4f;
    private static final float VELOCITY_FRICTION = 0.00625f;
    private BaseContainerView mContainerView;
    /**
     * Set once the first recentering has been posted; reset() clears it.
     */
    private boolean mHasOffset;

    /**
     * Negative maps to TOWARDS_START in calculateDirection; the constructor flips the sign for RTL
     * locales.
     */
    private int autoslideVelocity = -2000;
    /**
     * While true, auto-slide ticks do nothing; any completed recentering sets it back to false.
     */
    private boolean mBrowsingCurrentContainer = false;

    public CarouselBehavior(BaseContainerView containerView) {
        mContainerView = containerView;
        // isRTL reads the container's resources, so mContainerView must be assigned before this
        // call.
        if (isRTL()) {
            autoslideVelocity = autoslideVelocity * -1;
        }
    }

    public void setBrowsingCurrentContainer(boolean browsingCurrentContainer) {
        mBrowsingCurrentContainer = browsingCurrentContainer;
    }

    @Override
    public void removeChildren(int offset) {
        removeChildrenStart(offset);
        removeChildrenEnd(offset);
    }

    /**
     * Each removed child's measured width is added to the position offset, so positionChildren
     * still places the remaining children where they were.
     */
    private void removeChildrenStart(int offset) {
        View firstChild = mContainerView.getChildAt(0);
        while (firstChild != null && firstChild.getRight() < offset) {
            mContainerView.incrementFirstIndex();
            if (mContainerView.getFirstIndex()
                    > mContainerView.getAdapter().getCount() - 1) {
                mContainerView.setFirstIndex(0);
            }
            mContainerView.removeChild(firstChild);
            mContainerView.addPositionOffset(firstChild.getMeasuredWidth());
            firstChild = mContainerView.getChildAt(0);
        }
    }

    /**
     * Removing from the end changes no position offset, because the children to the left keep
     * their start.
     */
    private void removeChildrenEnd(int offset) {
        View lastChild = mContainerView.getChildAt(
                mContainerView.getChildCount() - 1);
        while (lastChild != null
                && lastChild.getLeft() > (mContainerView.getWidth() + offset)) {
            mContainerView.decrementLastIndex();
            if (mContainerView.getLastIndex() < 0) {
                mContainerView.setLastIndex(mContainerView.getAdapter().getCount()
                        - 1);
            }
            mContainerView.removeChild(lastChild);
            lastChild = mContainerView.getChildAt(
                    mContainerView.getChildCount() - 1);
        }
    }

    @Override
    public void addChildren(int offset) {
        addChildrenStart(offset);
        addChildrenEnd(offset);
    }

    /**
     * Prepends children while the tracked left edge is still right of offset. Example: first left
     * 50, offset 0, items 200 wide: one child is added, the edge becomes -150 and the loop stops.
     * The position offset drops by 200, so the new child is laid out just before the old first
     * child.
     */
    private void addChildrenStart(int offset) {
        View firstChild = mContainerView.getChildAt(0);
        int firstChildLeft = 0;
        if (firstChild != null) {
            firstChildLeft = firstChild.getLeft();
        }
        // With no children the edge starts at 0, so nothing is prepended when offset is 0 or more;
        // the end pass fills the view.
        while (firstChildLeft > offset) {
            mContainerView.decrementFirstIndex();
            if (mContainerView.getFirstIndex() < 0) {
                mContainerView.setFirstIndex(mContainerView.getAdapter()
                        .getCount() - 1);
            }
            mContainerView.addChild(mContainerView.getFirstIndex(),
                    BaseContainerView.Placement.FIRST);
            firstChild = mContainerView.getChildAt(0);
            firstChildLeft -= firstChild.getMeasuredWidth();
            mContainerView.addPositionOffset(-firstChild.getMeasuredWidth());
        }
    }

    /**
     * Appends until the tracked right edge passes the width plus offset. Example: empty view,
     * width 1000, offset 0, items 300 wide: the edge goes 0, 300, 600, 900, 1200, so four children
     * are added.
     */
    private void addChildrenEnd(int offset) {
        View lastChild = mContainerView.getChildAt(
                mContainerView.getChildCount() - 1);
        int lastChildRight = 0;
        if (lastChild != null) {
            lastChildRight = lastChild.getRight();
        }
        while (lastChildRight <= mContainerView.getWidth() + offset) {
            mContainerView.incrementLastIndex();
            if (mContainerView.getLastIndex()
                    > mContainerView.getAdapter().getCount() - 1) {
                mContainerView.setLastIndex(0);
            }
            mContainerView.addChild(mContainerView.getLastIndex(),
                    BaseContainerView.Placement.LAST);
            lastChild = mContainerView.getChildAt(
                    mContainerView.getChildCount() - 1);
            lastChildRight += lastChild.getMeasuredWidth();
        }
    }

    @Override
    public void positionChildren() {
        // Example: position offset -200 and scroll offset 50 place the first child at x = -250.
        int left = mContainerView.getPositionOffset() - mContainerView.getScrollOffset();
        for (int i = 0; i < mContainerView.getChildCount(); i++) {
            View child = mContainerView.getChildAt(i);
            // layout the child
            int right = left + child.getMeasuredWidth();
            int bottom = 0 + child.getMeasuredHeight();
            child.layout(left, 0, right, bottom);
            left += child.getWidth();
        }

        // centers the item nearest to the center
        offsetChildren();
    }

    /**
     * Posts one recentering with no direction, starting from the current scroll offset, the first
     * time children exist.
     */
    private void offsetChildren() {
        // only offset children once
        if (mContainerView.getChildCount() > 0 && !mHasOffset) {
            mHasOffset = true;
            final OffsetPositionDynamics dynamics = new OffsetPositionDynamics(
                    mContainerView, new OffsetPositionListener(), mContainerView.getScrollOffset(), BaseContainerView.Direction.NONE);
            mContainerView.post(dynamics);
        }
    }

    @Override
    public int handleTouchMoveUpdate(int deltaYChange, int velocityX) {
        // The scroll offset moves opposite to the finger; the caller gets the same delta back.
        int deltaScrollOffset = -deltaYChange;
        mContainerView.addScrollOffset(deltaScrollOffset);
        return deltaScrollOffset;
    }

    @Override
    public void handleTouchUp(int velocityY, int velocityX) {
        // handle the different fling velocities
        BaseDynamics dynamics;
        // Example with a maximum of 8000: above 4000 is a fast fling, starting at velocityY times
        // 0.2 and stopping at 4 times the minimum fling velocity. From 800 to 4000 is a slow
        // fling, starting at times 0.1 and stopping at the minimum. Below 800 the carousel only
        // recenters.
        int maxFlingVelocity = mContainerView.getMaximumFlingVelocity();
        int minFlingVelocity = mContainerView.getMinimumFlingVelocity();
        float absVelocity = Math.abs(velocityY);
        // fast flinging: start dynamics
        if (absVelocity > maxFlingVelocity * VELOCITY_FAST_FLING_THRESHOLD) {
            BaseContainerView.Direction direction = calculateDirection(velocityY);
            dynamics = new FlingDynamics(mContainerView, new ChainListener(mContainerView, direction), false,
                    (int) (velocityY * VELOCITY_FAST_FLING_MAX_MULTIPLIER),
                    (int) (minFlingVelocity * VELOCITY_FAST_FLING_MIN_MULTIPLIER),
                    VELOCITY_FRICTION);
            // slow flinging: start dynamics
        } else if (absVelocity >= maxFlingVelocity * VELOCITY_SLOW_FLING_THRESHOLD) {
            BaseContainerView.Direction direction = calculateDirection(velocityY);
            dynamics = new FlingDynamics(mContainerView, new ChainListener(mContainerView, direction), false,
                    (int) (velocityY * VELOCITY_SLOW_FLING_MAX_MULTIPLIER),
                    (int) (minFlingVelocity * VELOCITY_SLOW_FLING_MIN_MULTIPLIER),
                    VELOCITY_FRICTION);
            // fling too slow, only recenter
        } else {
            dynamics = new OffsetPositionDynamics(mContainerView, new OffsetPositionListener(), mContainerView.getScrollOffset(), BaseContainerView.Direction.NONE);
        }
        // Each branch's dynamics is registered with the container and then posted to run on the
        // view's queue.
        mContainerView.setDynamics(dynamics);
        mContainerView.post(dynamics);
    }

    private BaseContainerView.Direction calculateDirection(int velocityY) {
        // The direction later picks which neighbour of the centred child the recentering targets.
        return velocityY < 0 ? BaseContainerView.Direction.TOWARDS_START
                : velocityY > 0 ? BaseContainerView.Direction.TOWARDS_END : BaseContainerView.Direction.NONE;
    }

    @Override
    public void reset() {
        // Lets the next positionChildren post its initial recentering again.
        mHasOffset = false;
    }

    @Override
    public TimerTask autoSlide(float msBetweenUpdate) {
        TimerTask timerTask = new TimerTask() {
            public void run() {
                // Skipped when the manager disables sliding or the user is browsing. Otherwise it
                // posts a slow fling: in LTR, -2000 × 0.1 gives a starting velocity of -200.
                if (AutoSlideTimerManager.getInstance().getShouldAutoSlide() && !mBrowsingCurrentContainer) {
                    int minFlingVelocity = mContainerView.getMinimumFlingVelocity();
                    BaseContainerView.Direction direction = calculateDirection(autoslideVelocity);
                    FlingDynamics flingDynamics = new FlingDynamics(mContainerView, new ChainListener(mContainerView, direction),
                            false, (int) (autoslideVelocity * VELOCITY_SLOW_FLING_MAX_MULTIPLIER), (int) (minFlingVelocity * VELOCITY_SLOW_FLING_MIN_MULTIPLIER), VELOCITY_FRICTION);
                    mContainerView.setDynamics(flingDynamics);
                    mContainerView.post(flingDynamics);
                }
            }
        };
        AutoSlideTimerManager.getInstance().addAutoSlide(timerTask, (long) (msBetweenUpdate * 1000));
        return timerTask;
    }

    @Override
    public void cancelAutoSlide(TimerTask autoSlideTimerTask) {
        AutoSlideTimerManager.getInstance().cancelAutoSlide(autoSlideTimerTask);
    }

    @Override
    public boolean isRTL() {
        // Direction comes from the configuration locale, not from the view's own layout direction.
        Locale locale = mContainerView.getResources().getConfiguration().locale;
        int layoutDirection = TextUtils.getLayoutDirectionFromLocale(locale);
        return layoutDirection == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public boolean mayIntercept(int deltaY, int deltaX, int touchSlop) {
        // intercept once the movement exceeds the touch slop
        return deltaY > touchSlop;
    }

    /**
     * Ends every animation chain by letting auto sliding resume.
     */
    private class OffsetPositionListener implements Dynamics.DynamicsListener {

        @Override
        public void onComplete() {
            mBrowsingCurrentContainer = false;
        }
    }

    /**
     * Turns the end of a fling into a recentering that carries the fling's direction.
     */
    private class ChainListener implements Dynamics.DynamicsListener {

        private BaseContainerView mContainerView;

        private BaseContainerView.Direction mDirection;

        public ChainListener(BaseContainerView containerView, BaseContainerView.Direction direction) {
            mContainerView = containerView;
            mDirection = direction;
        }


        @Override
        public void onComplete() {
            // The scroll offset is read when the fling completes, so recentering starts from where
            // the fling stopped.
            OffsetPositionDynamics offsetPositionDynamics = new OffsetPositionDynamics(mContainerView, new OffsetPositionListener(), mContainerView.getScrollOffset(), mDirection);
            mContainerView.setDynamics(offsetPositionDynamics);
            mContainerView.post(offsetPositionDynamics);
        }

    }
}
