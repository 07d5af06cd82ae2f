package com.brightcove.ssai.seek;

import com.brightcove.ssai.ad.AdPod;
import com.brightcove.ssai.timeline.Timeline;
import com.brightcove.ssai.timeline.ticker.Ticker;
import com.brightcove.ssai.timeline.ticker.TickerObserver;

import java.util.Queue;

/**
 * Class that handles the lifecycle of a seek request.
 */
class SeekTask {

    private final Queue<AdPod> mAdPodQueue;
    private long mAbsoluteStartPosition;
    private long mAbsoluteEndPosition;
    private long mRelativeEndPosition;
    private long mAbsoluteContentLength;
    private Seekable mSeekable;
    private Ticker mTicker;
    private AdPod mCurrentAdPod;
    /**
     * When the playhead passes the end of the current pod, the next pod or the final target is
     * sought. The comparison is strict, so the exact end tick does not advance.
     */
    private TickerObserver mTickerObserver = new TickerObserver() {
        @Override
        public void onTick(long tick, long absolutePlayheadPositionMs) {
            if (mCurrentAdPod != null && absolutePlayheadPositionMs >
                    (mCurrentAdPod.getAbsoluteStartPosition() + mCurrentAdPod.getDuration())) {
                processAdPodFromQueue();
            }
        }
    };

    /**
     * Create a new Seek task.
     *
     * @param timeline            The timeline containing the Ad period information.
     * @param adSelectionStrategy The strategy to select the Ad pods information.
     * @param seekable            The seek handler.
     * @param startPosition       The absolute initial position.
     * @param endPosition         The absolute final position.
     */
    SeekTask(Timeline timeline, AdSelectionStrategy adSelectionStrategy, Seekable seekable,
             long startPosition, long endPosition) {
        mSeekable = seekable;

        mAbsoluteStartPosition = startPosition;
        mAbsoluteEndPosition = endPosition;
        // The final content-only position is fixed now and sent with every seek, so each emitted
        // seek carries the user's original target.
        mRelativeEndPosition = timeline.getContentPlayheadPosition(endPosition);
        // The content length converted to absolute time, used to tell whether a pod starts after
        // the content ends.
        mAbsoluteContentLength = timeline.getAbsolutePlayheadPosition(timeline.getContentLength());
        mAdPodQueue = adSelectionStrategy.selectAdPods(timeline, startPosition, endPosition);
    }

    /**
     * Get the initial position of a seek process.
     *
     * @return The absolute initial position of a seek process.
     */
    long getAbsoluteStartPosition() {
        return mAbsoluteStartPosition;
    }

    /**
     * Get the final position of a seek process.
     *
     * @return The absolute final position of a seek process.
     */
    long getAbsoluteEndPosition() {
        return mAbsoluteEndPosition;
    }

    /**
     * Start processing the ticker observations.
     * Initiate the ad pod queue processing.
     *
     * @param ticker The ticker.
     */
    void start(Ticker ticker) {
        mTicker = ticker;
        mTicker.registerObserver(mTickerObserver);
        // The observer is registered before the first seek, so the ticks produced by that seek are
        // not missed.
        processAdPodFromQueue();
    }

    private void onComplete() {
        mSeekable.onComplete(this);
        mTicker.unregisterObserver(mTickerObserver);
    }

    private void processAdPodFromQueue() {
        mCurrentAdPod = mAdPodQueue.poll();
        if (mCurrentAdPod != null) {
            mSeekable.seekTo(mCurrentAdPod.getAbsoluteStartPosition(),
                    mRelativeEndPosition);
            // A pod starting at or beyond the end of the content (for example a post-roll) ends
            // the task right after seeking to it; the target position is never sought.
            if (mCurrentAdPod.getAbsoluteStartPosition() >= mAbsoluteContentLength) {
                onComplete();
            }
        } else {
            // An empty queue, either initially or once every pod has played, lands on the
            // requested absolute position.
            mSeekable.seekTo(mAbsoluteEndPosition, mRelativeEndPosition);
            onComplete();
        }
    }

    interface Seekable {
        void seekTo(long absoluteStartPosition, long relativeEndPositionMs);

        void onComplete(SeekTask seekTask);
    }
}
