package tv.accedo.via.view.container.dynamics;

import tv.accedo.via.view.container.BaseContainerView;

/**
 * Moves the scroll offset by a velocity that decays each frame and stops when it drops to the
 * minimum or hits a boundary.
 */
public class FlingDynamics extends BaseDynamics {

    private boolean mUseBoundary;

    private int mVelocity;

    private int mMinimumVelocity;

    private float mFriction;

    public FlingDynamics(BaseContainerView containerView,
                         DynamicsListener listener, boolean useBoundary, int velocity,
                         int minimumVelocity, float friction) {
        super(containerView, listener);
        mUseBoundary = useBoundary;
        mVelocity = velocity;
        mMinimumVelocity = minimumVelocity;
        mFriction = friction;
    }

    @Override
    protected boolean run(long elapsedTime, BaseContainerView containerView) {
        // With friction 0.00625 and a 16 ms frame, the factor is 0.1, so a velocity of 2000 moves
        // 200 px on that frame.
        float acceleration = mFriction * elapsedTime;

        int addDelta = calculateAddDelta(acceleration);
        int distance = calculateDistance(addDelta, containerView);

        // add scroll offset
        containerView.addScrollOffset(distance);

        // synth touch event
        containerView.handleChildren(distance);

        // continue to run until velocity is lower than threshold
        return Math.abs(mVelocity) > mMinimumVelocity;
    }

    private int calculateAddDelta(float acceleration) {
        float velocityFrame = acceleration * mVelocity;
        // Truncation toward zero means small velocities yield a delta of 0, which the boundary
        // code turns into a stop.
        int addDelta = (int) velocityFrame;
        return addDelta;
    }

    private int calculateDistance(int addDelta, BaseContainerView containerView) {
        int distance;
        if (isRTL(containerView)) {
            distance = handleBoundaryRTL(addDelta, containerView);
        } else {
            distance = handleBoundary(addDelta, containerView);
        }
        // the scroll offset moves opposite to the bounded delta
        return -distance;
    }

    /**
     * Mirror of handleBoundary for right-to-left layout: the start is the right edge and the end
     * is the left edge.
     */
    private int handleBoundaryRTL(int distance, BaseContainerView containerView) {
        if (distance == 0) { // prevent velocity from approaching infinity
            mVelocity = 0;
        } else if (isAtLastIndex(containerView)
                && containerView.getChildAt(containerView.getChildCount() - 1)
                .getLeft() >= 0) {
            // we are dealing with last item's left
            // set the distance to 0 since last item's left is already at start
            distance = 0;
            mVelocity = 0;
        } else {
            // limit moving towards end of container
            if (mUseBoundary) {
                if (isAtFirstIndex(containerView)
                        && isFirstItemOutsideBoundaryRTL(containerView, distance)) {
                    // at first index
                    // and no items before we reach start of container's boundary
                    // set to distance to the end boundary right
                    distance = containerView.getWidth()
                            - containerView.getChildAt(0).getRight();
                    mVelocity = 0;
                } else if (isAtLastIndex(containerView)
                        && isLastItemOutsideBoundaryRTL(containerView, distance)) {
                    // at last index
                    // and the last item has already passed the start
                    // we are dealing with last item's left
                    distance = -containerView.getChildAt(containerView.getChildCount() - 1)
                            .getLeft();
                    mVelocity = 0;
                } else {
                    // Velocity drops by the distance just travelled; since that distance is about
                    // a tenth of the velocity at 16 ms, it decays roughly geometrically.
                    mVelocity -= distance;
                }
            } else {
                mVelocity -= distance;
            }
        }
        return distance;
    }

    /**
     * Returns the clamped per-frame distance and updates mVelocity; velocity 0 means stop. Assumes
     * at least one child whenever the distance is non-zero.
     */
    private int handleBoundary(int distance, BaseContainerView containerView) {
        if (distance == 0) { // prevent velocity from approaching infinity
            mVelocity = 0;
        } else if (isAtLastIndex(containerView)
                && containerView.getChildAt(containerView.getChildCount() - 1)
                .getRight() < containerView.getWidth()) {
            // we are dealing with last item's right
            // set the distance to 0 since last item's right is already less than end boundary
            distance = 0;
            mVelocity = 0;
        } else {
            // limit moving towards start of container
            if (mUseBoundary) {
                if (isAtFirstIndex(containerView)
                        && isFirstItemOutsideBoundary(containerView, distance)) {
                    // at first index
                    // and we have already passed start boundary
                    // set the distance to the start boundary
                    distance = -containerView.getChildAt(0).getLeft();
                    mVelocity = 0;
                } else if (isAtLastIndex(containerView)
                        && isLastItemOutsideBoundary(containerView, distance)) {
                    // at last index
                    // and the last item has already passed the end
                    // we are dealing with last item's right
                    distance = containerView.getWidth()
                            - containerView.getChildAt(containerView.getChildCount() - 1)
                            .getRight();
                    mVelocity = 0;
                } else {
                    mVelocity -= distance;
                }
            } else {
                mVelocity -= distance;
            }
        }
        return distance;
    }

    private boolean isAtFirstIndex(BaseContainerView containerView) {
        return containerView.getFirstIndex() == 0;
    }

    private boolean isFirstItemOutsideBoundary(BaseContainerView containerView, int distance) {
        return (containerView.getChildAt(0).getLeft() + distance) > 0;
    }

    private boolean isFirstItemOutsideBoundaryRTL(BaseContainerView containerView, int distance) {
        return (containerView.getChildAt(0).getRight() + distance) < containerView.getWidth();
    }

    /**
     * Compares the last visible position with the adapter's last position; an adapter count of 0
     * gives -1 here.
     */
    private boolean isAtLastIndex(BaseContainerView containerView) {
        return containerView.getLastIndex() == containerView.getAdapter()
                .getCount() - 1;
    }

    private boolean isLastItemOutsideBoundary(BaseContainerView containerView, int distance) {
        return (containerView.getChildAt(containerView.getChildCount() - 1).getRight() + distance)
                < containerView.getWidth();
    }

    private boolean isLastItemOutsideBoundaryRTL(BaseContainerView containerView, int distance) {
        return (containerView.getChildAt(containerView.getChildCount() - 1).getLeft() + distance)
                > 0;
    }

    private boolean isRTL(BaseContainerView containerView) {
        return containerView.getBehavior().isRTL();
    }
}
