package tv.accedo.via.view.container.dynamics;

import tv.accedo.via.view.container.BaseContainerView;

/**
 * Drives a per-frame animation by reposting itself on the container until the subclass reports it
 * is done.
 */
public abstract class BaseDynamics implements Dynamics {

    private static final int MIN_DELTA = 1;

    private static final int MAX_DELTA = 16;

    /**
     * Zero means not yet run, so the first frame gets a delta of 0, which is then clamped up to
     * MIN_DELTA.
     */
    private long mLastTime;

    private BaseContainerView mContainerView;

    private DynamicsListener mListener;

    public BaseDynamics(BaseContainerView containerView,
                        DynamicsListener listener) {
        mContainerView = containerView;
        mListener = listener;
    }

    @Override
    public void run() {
        long thisTime = System.currentTimeMillis();
        if (mLastTime == 0) {
            mLastTime = thisTime;
        }

        // this is to keep the dynamics stable
        // 1. dynamics don't run if we run too fast
        // 2. dynamics don't "jump" if we run too slow
        long delta = thisTime - mLastTime;
        // The timestamp is stored before clamping, so a long stall is dropped rather than carried
        // into the next frame: a 100 ms gap advances only 16 ms.
        mLastTime = thisTime;
        if (delta < MIN_DELTA) {
            delta = MIN_DELTA;
        } else if (delta > MAX_DELTA) {
            delta = MAX_DELTA;
        }

        boolean keepGoing = run(delta, mContainerView);
        if (keepGoing) {
            // Each frame is queued on the view's message loop, so all steps run on the UI thread
            // one after another.
            mContainerView.post(this);
        } else {
            notifyListener();
        }
    }

    /**
     * The completion callback is posted rather than called, so it runs after the current frame has
     * fully finished.
     */
    private void notifyListener() {
        if (mListener != null) {
            mContainerView.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onComplete();
                }
            });
        }
    }

    /**
     * Process the current time delta.
     *
     * @param deltaMs in millisecond how long this iteration has been delayed
     * @returns whether we should continue running
     */
    protected abstract boolean run(long deltaMs, BaseContainerView containerView);
}
