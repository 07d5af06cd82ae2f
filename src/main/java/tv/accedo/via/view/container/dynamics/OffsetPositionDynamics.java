package tv.accedo.via.view.container.dynamics;

import android.view.View;

import tv.accedo.via.view.container.BaseContainerView;

/**
 * Eases the scroll offset over 1000 ms so the child nearest the center, or its neighbour in the
 * fling direction, ends up centered.
 */
public class OffsetPositionDynamics extends BaseDynamics {

    private static final float TARGET_PERCENTAGE
            = 1f; // tweak this percentage to get different results for the velocity.

    private static final float MAX_ELAPSED_TIME = 1000f;

    private static final float MIN_ELAPSED_TIME = 1f;

    /**
     * @param container   this container
     * @param listener    notified when offset dynamics has completed
     * @param originalOffset the scroll offset to start from
     */
    public OffsetPositionDynamics(BaseContainerView container, DynamicsListener listener, int originalOffset, BaseContainerView.Direction direction) {
        super(container, listener);
        mOriginalScrollOffset = originalOffset;
        // Starting at 1 ms rather than 0 means the first frame already moves a small non-zero
        // amount.
        mElapsedTime = MIN_ELAPSED_TIME;
        mTargetDistance = calculateTargetDistance(direction, container);
    }

    private float mOriginalScrollOffset;

    private float mElapsedTime;

    private float mLastDistance;

    private int mTargetDistance;

    private int calculateTargetDistance(BaseContainerView.Direction direction, BaseContainerView containerView) {
        // find out the center of the screen
        int containerCenter = containerView.getWidth() / 2;

        // find the child in the center of the screen
        View centeredView = findCenterChild(direction, containerCenter, containerView);
        // Happens when there are no children or when the center falls exactly on a boundary
        // between two children; the animation then runs without moving anything.
        if (centeredView == null) {
            // safe fail when we cannot find the centered view
            return 0;
        }

        // measure the difference with the center of the child
        int childCenter = (centeredView.getLeft() + centeredView.getWidth() / 2);
        // A positive value means the child sits left of center; run() then lowers the scroll
        // offset by this amount.
        int targetDistance = containerCenter - childCenter;
        return targetDistance;
    }

    private View findCenterChild(BaseContainerView.Direction direction, int containerCenter, BaseContainerView containerView) {
        View centeredView = null;
        for (int i = 0; i < containerView.getChildCount(); i++) {
            View childAt = containerView.getChildAt(i);
            // Strict comparisons exclude a child whose edge lies exactly on the center.
            if (childAt.getLeft() < containerCenter && childAt.getRight() > containerCenter) {
                int newIndex = calculateChildIndex(direction, i, containerView);
                centeredView = containerView.getChildAt(newIndex);
                break;
            }
        }
        return centeredView;
    }

    private int calculateChildIndex(BaseContainerView.Direction direction, int i, BaseContainerView containerView) {
        int newIndex;
        if (direction == BaseContainerView.Direction.TOWARDS_START) {
            newIndex = calculateChildIndexTowardsStart(i, containerView);
        } else if (direction == BaseContainerView.Direction.TOWARDS_END) {
            newIndex = calculateChildIndexTowardsEnd(i);
        } else {
            newIndex = calculateChildIndexNoDirection(i);
        }
        return newIndex;
    }

    private int calculateChildIndexNoDirection(int i) {
        return i;
    }

    /**
     * Moving toward the end picks the previous child, clamped to the first child, so the fling
     * settles on one more item in that direction.
     */
    private int calculateChildIndexTowardsEnd(int i) {
        int newIndex = i - 1;
        return (newIndex < 0) ? 0 : newIndex;
    }

    /**
     * Clamped to the last child, so a center child at the end stays put.
     */
    private int calculateChildIndexTowardsStart(int i, BaseContainerView containerView) {
        int newIndex = i + 1;
        return (newIndex > containerView.getChildCount() - 1) ? containerView.getChildCount() - 1 : newIndex;
    }

    @Override
    public boolean run(long deltaMs, BaseContainerView containerView) {
        float dt = mElapsedTime / MAX_ELAPSED_TIME;
        // Checked before elapsed time advances, so one more frame runs at dt == 1 and lands
        // exactly on the target.
        boolean keepAnimation = dt != 1;

        // do the easing
        float easedDistance = (float) (mTargetDistance * calculateEase(dt));

        // set the scroll offset
        containerView.setScrollOffset((int) (mOriginalScrollOffset - easedDistance));

        // calculate distance change
        int distanceChange = (int) (easedDistance - mLastDistance);

        // update last distance
        mLastDistance = easedDistance;

        // handle changes to the children
        containerView.handleChildren(-distanceChange);

        // increase the progress, this is used to manipulate the easing
        mElapsedTime += deltaMs;

        // make sure elapsed time does not go over the maximum
        if (mElapsedTime > MAX_ELAPSED_TIME) {
            mElapsedTime = MAX_ELAPSED_TIME;
        }

        return keepAnimation;
    }

    /**
     * With TARGET_PERCENTAGE 1, progress 0.5 gives 1 - 0.5^5, about 0.97, so most of the movement
     * happens early.
     */
    private float calculateEase(float progress) {
        /*
        quintic ease-out: progress goes from 0 to 1,
        the result goes from 0 to TARGET_PERCENTAGE.
        */
        return (float) (TARGET_PERCENTAGE * (1 - Math.pow(1 - progress, 5)));
    }
}
