package tv.accedo.via.view.container.implementations.shelf;

import android.text.TextUtils;
import android.view.View;

import java.util.TimerTask;

import tv.accedo.via.view.container.BaseContainerView;
import tv.accedo.via.view.container.behavior.ViewBehavior;
import tv.accedo.via.view.container.dynamics.FlingDynamics;

/**
 * Horizontal shelf layout for a BaseContainerView. Children are kept only while they overlap the
 * visible width plus extraDistance, and the first/last adapter indices track which items are
 * attached. In RTL the first item sits at the right edge and the list grows leftwards.
 */
public class ShelfBehavior implements ViewBehavior {

    private BaseContainerView mContainerView;
    /**
     * Flings are capped at 20% of the platform maximum. With a maximum of 8000, a 3000 fling
     * becomes 1600, while a 1500 fling stays 1500.
     */
    private final static float VELOCITY_FLING_MAX_MULTIPLIER = 0.2f;
    private final static float VELOCITY_FRICTION = 0.003125f;

    public ShelfBehavior(BaseContainerView container) {
        mContainerView = container;
    }

    @Override
    public void removeChildren(final int extraDistance) {
        // Removal runs before anything is added elsewhere, so the index and offset bookkeeping is
        // done with the current children.
        if (isRTL()) {
            removeChildrenStartRTL(extraDistance);
            removeChildrenEndRTL(extraDistance);
        } else {
            removeChildrenStart(extraDistance);
            removeChildrenEnd(extraDistance);
        }
    }

    /**
     * Removes all wrong items from the container based on the scroll offset
     *
     * @param extraDistance
     */
    private void removeChildrenStart(final int extraDistance) {
        View viewItem;
        // The index check keeps at least one child attached, so a fast scroll never leaves the
        // container empty. The position offset grows by each removed width so that
        // positionChildren keeps the remaining children where they were.
        while ((viewItem = mContainerView.getChildAt(0)) != null
                && viewItem.getRight() < extraDistance
                && mContainerView.getFirstIndex() < mContainerView.getAdapter().getCount() - 1) {
            mContainerView.incrementFirstIndex();
            mContainerView.removeChild(viewItem);
            mContainerView.addPositionOffset(viewItem.getMeasuredWidth());
        }
    }

    /**
     * Removes all wrong items from the container based on the scroll offset
     *
     * @param extraDistance
     */
    private void removeChildrenEnd(final int extraDistance) {
        View viewItem;
        // The trailing side needs no offset change, because positions are measured from the first
        // child.
        while ((viewItem = mContainerView.getChildAt(mContainerView.getChildCount() - 1)) != null
                && viewItem.getLeft() > mContainerView.getWidth() + extraDistance
                && mContainerView.getLastIndex() > 0) {
            mContainerView.decrementLastIndex();
            mContainerView.removeChild(viewItem);
        }
    }

    /**
     * Removes all wrong items from the container based on the scroll offset - RTL
     *
     * @param extraDistance
     */
    private void removeChildrenStartRTL(final int extraDistance) {
        View viewItem;
        while ((viewItem = mContainerView.getChildAt(0)) != null
                && viewItem.getLeft() > mContainerView.getWidth() + extraDistance
                && mContainerView.getFirstIndex() < mContainerView.getAdapter().getCount() - 1) {
            mContainerView.incrementFirstIndex();
            mContainerView.removeChild(viewItem);
            // In RTL the offset runs the other way, so a removed start child subtracts its width.
            mContainerView.addPositionOffset(-viewItem.getMeasuredWidth());
        }
    }

    /**
     * Removes all wrong items from the container based on the scroll offset - RTL
     *
     * @param extraDistance
     */
    private void removeChildrenEndRTL(final int extraDistance) {
        View viewItem;
        while ((viewItem = mContainerView.getChildAt(mContainerView.getChildCount() - 1)) != null
                && viewItem.getRight() < extraDistance
                && mContainerView.getLastIndex() > 0) {
            mContainerView.decrementLastIndex();
            mContainerView.removeChild(viewItem);
        }
    }


    @Override
    public void addChildren(final int extraDistance) {
        if (isRTL()) {
            addChildrenStartRTL(extraDistance);
            addChildrenEndRTL(extraDistance);
        } else {
            addChildrenStart(extraDistance);
            addChildrenEnd(extraDistance);
        }
    }

    /**
     * Adds all the required items to the container based on the scroll offset
     *
     * @param extraDistance
     */
    private void addChildrenStart(final int extraDistance) {
        View viewItem = mContainerView.getChildAt(0);
        // With no children the scan starts at 0, so nothing is added before the start until a
        // child exists to measure from.
        int position = viewItem == null ? 0 : viewItem.getLeft();
        // Each child added before the first moves the offset back by its measured width. This
        // keeps the existing children on screen when the next layout runs.
        while (position > extraDistance && mContainerView.getFirstIndex() > 0) {
            mContainerView.decrementFirstIndex();
            mContainerView.addChild(mContainerView.getFirstIndex(), BaseContainerView.Placement.FIRST);
            viewItem = mContainerView.getChildAt(0);
            position -= viewItem.getMeasuredWidth();
            mContainerView.addPositionOffset(-viewItem.getMeasuredWidth());
        }
    }

    /**
     * Adds all the required items to the container based on the scroll offset
     *
     * @param extraDistance
     */
    private void addChildrenEnd(final int extraDistance) {
        View viewItem = mContainerView.getChildAt(mContainerView.getChildCount() - 1);
        int position = viewItem == null ? 0 : viewItem.getRight();
        // The comparison uses <=, so one extra child is added when the last right edge lands
        // exactly on the limit.
        while (position <= mContainerView.getWidth() + extraDistance && mContainerView.getLastIndex() < mContainerView.getAdapter().getCount() - 1) {
            mContainerView.incrementLastIndex();
            mContainerView.addChild(mContainerView.getLastIndex(), BaseContainerView.Placement.LAST);
            position += mContainerView.getChildAt(mContainerView.getChildCount() - 1).getMeasuredWidth();
        }
    }

    /**
     * Adds all the required items to the container based on the scroll offset - RTL
     *
     * @param extraDistance
     */
    private void addChildrenStartRTL(final int extraDistance) {
        View viewItem = mContainerView.getChildAt(0);
        // With no children in RTL, filling starts from the right edge of the container.
        int position = viewItem == null ? mContainerView.getWidth() : viewItem.getRight();
        while (position < mContainerView.getWidth() + extraDistance && mContainerView.getFirstIndex() > 0) {
            mContainerView.decrementFirstIndex();
            mContainerView.addChild(mContainerView.getFirstIndex(), BaseContainerView.Placement.FIRST);
            viewItem = mContainerView.getChildAt(0);
            position += viewItem.getMeasuredWidth();
            mContainerView.addPositionOffset(viewItem.getMeasuredWidth());
        }
    }

    /**
     * Adds all the required items to the container based on the scroll offset - RTL
     *
     * @param extraDistance
     */
    private void addChildrenEndRTL(final int extraDistance) {
        View viewItem = mContainerView.getChildAt(mContainerView.getChildCount() - 1);
        int position = viewItem == null ? mContainerView.getWidth() : viewItem.getLeft();
        while (position >= extraDistance && mContainerView.getLastIndex() < mContainerView.getAdapter().getCount() - 1) {
            mContainerView.incrementLastIndex();
            mContainerView.addChild(mContainerView.getLastIndex(), BaseContainerView.Placement.LAST);
            position -= mContainerView.getChildAt(mContainerView.getChildCount() - 1).getMeasuredWidth();
        }
    }


    @Override
    public void positionChildren() {
        int position;
        View viewItem;

        if (isRTL()) {
            // The RTL start is the right edge plus the offset. Each child is laid out ending at
            // the position, which then moves left by that child's width.
            position = mContainerView.getPositionOffset() + mContainerView.getWidth() - mContainerView.getScrollOffset();
            for (int i = 0; i < mContainerView.getChildCount(); ++i) {
                viewItem = mContainerView.getChildAt(i);
                viewItem.layout(position - viewItem.getMeasuredWidth(), 0, position, viewItem.getMeasuredHeight());
                position -= viewItem.getWidth();
            }
        } else {
            position = mContainerView.getPositionOffset() - mContainerView.getScrollOffset();
            for (int i = 0; i < mContainerView.getChildCount(); ++i) {
                viewItem = mContainerView.getChildAt(i);
                viewItem.layout(position, 0, position + viewItem.getMeasuredWidth(), viewItem.getMeasuredHeight());
                position += viewItem.getWidth();
            }
        }
    }


    @Override
    public int handleTouchMoveUpdate(final int xMovement, final int yMovement) {
        if (isRTL()) {
            return handleTouchMoveRTL(xMovement, yMovement);
        } else {
            return handleTouchMove(xMovement, yMovement);
        }
    }

    /**
     * Calculates the remaining available scroll offset so you don't go beyond the start and end limits of the container.
     *
     * @param xMovement Amount of X pixels to scroll and default value for the return
     * @param yMovement
     * @return The checked scroll offset
     */
    private int handleTouchMove(final int xMovement, final int yMovement) {
        int delta;
        // Once the last item is attached and its right edge is already inside the view, further
        // leftward movement is ignored entirely.
        if (mContainerView.getLastIndex() == mContainerView.getAdapter().getCount() - 1 &&
                mContainerView.getChildAt(mContainerView.getChildCount() - 1).getRight() < mContainerView.getWidth() &&
                xMovement < 0) {
            delta = 0;
        } else if (mContainerView.getFirstIndex() == 0) {
            // At the first item, the scroll is clamped so the first child's left edge cannot pass
            // 0. For example, left=-10 with xMovement=30 gives delta -10 rather than -30.
            delta = mContainerView.getChildAt(0).getLeft() + xMovement > 0 ?
                    mContainerView.getChildAt(0).getLeft() : -xMovement;
        } else if (mContainerView.getLastIndex() == mContainerView.getAdapter().getCount() - 1) {
            // At the last item, the scroll is clamped so the last child's right edge stops at the
            // container width.
            delta = mContainerView.getChildAt(mContainerView.getChildCount() - 1).getRight() + xMovement < mContainerView.getWidth() ?
                    mContainerView.getChildAt(mContainerView.getChildCount() - 1).getRight() - mContainerView.getWidth() : -xMovement;
        } else {
            delta = -xMovement;
        }

        mContainerView.addScrollOffset(delta);
        return delta;
    }

    /**
     * Calculates the remaining available scroll offset so you don't go beyond the start and end limits of the container - RTL
     *
     * @param xMovement Amount of X pixels to scroll and default value for the return
     * @param yMovement
     * @return The checked scroll offset
     */
    private int handleTouchMoveRTL(final int xMovement, final int yMovement) {
        int delta;
        // Mirrors the LTR branch: once the last item's left edge is inside the view, further
        // rightward movement is ignored.
        if (mContainerView.getLastIndex() == mContainerView.getAdapter().getCount() - 1 &&
                mContainerView.getChildAt(mContainerView.getChildCount() - 1).getLeft() > 0 &&
                xMovement > 0) {
            delta = 0;
        } else if (mContainerView.getFirstIndex() == 0) {
            delta = mContainerView.getChildAt(0).getRight() + xMovement < mContainerView.getWidth() ?
                    mContainerView.getChildAt(0).getRight() - mContainerView.getWidth() : -xMovement;
        } else if (mContainerView.getLastIndex() == mContainerView.getAdapter().getCount() - 1) {
            delta = mContainerView.getChildAt(mContainerView.getChildCount() - 1).getLeft() + xMovement > 0 ?
                    mContainerView.getChildAt(mContainerView.getChildCount() - 1).getLeft() : -xMovement;
        } else {
            delta = -xMovement;
        }

        mContainerView.addScrollOffset(delta);
        return delta;
    }

    @Override
    public void handleTouchUp(final int xMotion, final int yMotion) {
        int maxFling = mContainerView.getMaximumFlingVelocity();
        // Flings at or above the cap keep their direction at the cap's speed. Smaller ones pass
        // through unchanged.
        int effectiveVelocity = Math.abs(xMotion) >= maxFling * VELOCITY_FLING_MAX_MULTIPLIER
                ? (int) Math.copySign(maxFling * VELOCITY_FLING_MAX_MULTIPLIER, xMotion) : xMotion;
        FlingDynamics flingDynamics = new FlingDynamics(mContainerView, null, true, effectiveVelocity, 0, VELOCITY_FRICTION);
        mContainerView.setDynamics(flingDynamics);
        // The fling dynamics are set on the container before being posted, so the container can
        // end them, and the first step runs on the UI thread.
        mContainerView.post(flingDynamics);
    }

    @Override
    public boolean mayIntercept(int xMotion, int yMotion, int slop) {
        // The container hands absolute distances, so horizontal motion either way beyond the slop
        // is intercepted. Vertical motion is ignored.
        return xMotion > slop;
    }

    @Override
    public boolean isRTL() {
        // The direction comes from the configuration locale on every call, rather than from the
        // view's own layout direction.
        return TextUtils.getLayoutDirectionFromLocale(mContainerView.getResources().getConfiguration().locale) == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public TimerTask autoSlide(float touchEnd) {
        return null;
    }

    @Override
    public void cancelAutoSlide(TimerTask timerTask) {

    }

    @Override
    public void reset() {
        //not required
    }
}
