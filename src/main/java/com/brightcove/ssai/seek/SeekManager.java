/*
 * Intercepts seekTo events on an SSAI stream and replays each as a chain of seeks that pass
 * through the ad pods chosen for the jump before landing on the target. onTick keeps the absolute
 * playhead current. An incoming seekTo without "originalSeekPosition" is cancelled and turned into
 * a SeekTask whose AdSelectionStrategy chooses pods. The task calls back seekTo for each pod and
 * the final spot, and those emitted events carry "originalSeekPosition" so they pass through
 * untouched. skipAd starts an ad-free task, and didSeekTo or task completion notify SeekListeners
 * that seeking ended.
 */
package com.brightcove.ssai.seek;

import com.brightcove.player.controller.VideoPlaybackController;
import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Emits;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.ListensFor;
import com.brightcove.ssai.timeline.Timeline;
import com.brightcove.ssai.timeline.ticker.Ticker;
import com.brightcove.ssai.timeline.ticker.TickerObserver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Component that handles seek requests on an SSAI timeline, seeking through the selected ad
 * pods before reaching the requested position.
 */
@Emits(events = {"seekTo"})
@ListensFor(events = {"seekTo", "didSeekTo", "skipAd"})
public class SeekManager extends AbstractComponent implements TickerObserver, SeekTask.Seekable {

    // Sentinel for no tick received yet or after removeListeners; seek logic treats it as not in
    // an ad and as start position 0.
    private static final long NON_STARTED_POSITION = -1;
    private Timeline mTimeline;
    private VideoPlaybackController mVideoPlaybackController;
    private SeekTask mCurrentSeekTask;
    private Ticker mTicker;
    // Absolute position, counting ad time, changed only by onTick and removeListeners.
    private long mAbsolutePlayheadPositionMs = NON_STARTED_POSITION;
    private Set<SeekListener> mSeekListeners = new HashSet<>();

    /**
     * Create a new SeekManager.
     * <p>
     * To start the timeline updates it is necessary to register the observer to the ticker.
     *
     * @param videoPlaybackController The video playback controller.
     * @param timeline                The timeline to use in the ad decision.
     * @param ticker                  The periodic timer.
     */
    public SeekManager(VideoPlaybackController videoPlaybackController, Timeline timeline,
                       Ticker ticker) {
        // Uses the controller's emitter so the events it listens to and emits share the player's
        // event bus.
        super(videoPlaybackController.getEventEmitter(), SeekManager.class);

        mVideoPlaybackController = videoPlaybackController;
        mTimeline = timeline;
        mTicker = ticker;

        SeekHandler seekHandler = new SeekHandler();
        // One handler serves both seekTo and didSeekTo and switches on the event type.
        addListener("seekTo", seekHandler);
        addListener("didSeekTo", seekHandler);
        addListener("skipAd", new SkipAdHandler());
    }

    @Override
    public void onTick(long tick, long absolutePlayheadPositionMs) {
        mAbsolutePlayheadPositionMs = absolutePlayheadPositionMs;
    }

    @Override
    public void removeListeners() {
        super.removeListeners();
        // Reset so a later seek does not start from a stale playhead.
        mAbsolutePlayheadPositionMs = NON_STARTED_POSITION;
        removeAllSeekListeners();
    }

    /**
     * Add a new SeekListener that receives the events produced by this component.
     *
     * @param seekListener The listener to add.
     * @return true if the list did not already contain this observer.
     */
    public boolean addSeekListener(SeekListener seekListener) {
        return mSeekListeners.add(seekListener);
    }

    /**
     * Remove a SeekListener that receives the events produced by this component.
     *
     * @param seekListener The listener to remove.
     * @return true if the list contained the specified listener.
     */
    public boolean removeSeekListener(SeekListener seekListener) {
        return mSeekListeners.remove(seekListener);
    }

    /**
     * Remove all seek {@link SeekListener}.
     */
    public void removeAllSeekListeners() {
        mSeekListeners.clear();
    }

    private void onSeekStarted(long seekPosition) {
        for (SeekListener listener : mSeekListeners) {
            listener.onSeekTo(seekPosition);
        }
    }

    private void onSeekEnded() {
        for (SeekListener listener : mSeekListeners) {
            listener.onSeekEnd();
        }
    }

    private class SkipAdHandler implements EventListener {
        @Override
        public void processEvent(Event e) {
            int seekPosition = e.getIntegerProperty("seekPosition");
            // A seekPosition of -1 is ignored; any other value starts an ad-free seek from the
            // last ticked playhead.
            if (seekPosition != -1) {
                processSkipEvent(seekPosition);
            }
        }
    }

    private void processSkipEvent(int seekPosition) {
        AdSelectionStrategy adSelectionStrategy = new NoAdSeekStrategy();
        createAndStartSeekTask(adSelectionStrategy, mAbsolutePlayheadPositionMs, seekPosition);
    }

    private class SeekHandler implements EventListener {

        @Override
        public void processEvent(Event e) {
            switch (e.getType()) {
                case "seekTo":
                    handleSeekToEvent(e);
                    break;
                case "didSeekTo":
                    onSeekEnded();
                    break;
            }
        }

        private void handleSeekToEvent(Event e) {
            // Events already carrying "originalSeekPosition" come from this manager's seekTo or
            // were already restored, so they are left alone, which keeps the manager from
            // re-handling its own seeks.
            if (!e.properties.containsKey("originalSeekPosition")) {
                int seekPosition = e.getIntegerProperty("restoreSeekPosition");
                // A restoreSeekPosition of -1 marks an ordinary seek: the default action is
                // prevented and propagation stopped so the player does not act on it, and the
                // relative target is planned again through a SeekTask.
                if (seekPosition == -1) {
                    e.preventDefault();
                    e.stopPropagation();
                    seekPosition = e.getIntegerProperty("seekPosition");
                    processSeekEvent(seekPosition);
                } else {
                    // Otherwise the absolute restore position is converted to relative and
                    // attached, and the event continues normally.
                    restoreSeek(e, seekPosition);
                }
            }
        }
    }


    private void processSeekEvent(long relativePlayheadPositionMs) {
        boolean isCurrentLocationInAd = (mAbsolutePlayheadPositionMs != NON_STARTED_POSITION &&
                mTimeline.isPlayingAd(mAbsolutePlayheadPositionMs));
        // Seeking while an ad plays becomes a seek to the current spot. For example, at absolute
        // 40000 inside an ad, a seekTo is emitted for 40000 with its relative position, so the ad
        // is not left.
        if (isCurrentLocationInAd) {
            long startPosition = mTimeline.getRelativePlayheadPosition(
                    mAbsolutePlayheadPositionMs);
            seekTo(mAbsolutePlayheadPositionMs, startPosition);
        } else {
            long startPosition = (mAbsolutePlayheadPositionMs == NON_STARTED_POSITION) ? 0 :
                    mAbsolutePlayheadPositionMs;
            // The relative target is converted to an absolute position that counts ads before it,
            // matching startPosition's scale.
            long endPosition = mTimeline.getAbsolutePlayheadPosition(relativePlayheadPositionMs);

            // Ads are skipped when disabled or when seeking backwards.
            boolean linearPlaybackMode = mVideoPlaybackController.isAdsDisabled() ||
                    (endPosition <= startPosition);

            AdSelectionStrategy adSelectionStrategy = (linearPlaybackMode) ?
                    new NoAdSeekStrategy() : new LastAdSeekStrategy();

            createAndStartSeekTask(adSelectionStrategy, startPosition, endPosition);
        }
    }

    private void createAndStartSeekTask(AdSelectionStrategy adSelectionStrategy, long startPosition,
                                        long endPosition) {
        // The task receives this manager as its Seekable, so its pod seeks and completion come
        // back through seekTo and onComplete.
        mCurrentSeekTask = new SeekTask(mTimeline, adSelectionStrategy, this,
                startPosition, endPosition);
        // start registers the task with the ticker and issues its first seek at once.
        mCurrentSeekTask.start(mTicker);
    }

    private void restoreSeek(Event e, long originalSeekPosition) {
        long relativePlayheadPositionMs = mTimeline.getRelativePlayheadPosition(
                originalSeekPosition);
        e.properties.put("originalSeekPosition", relativePlayheadPositionMs);
    }

    @Override
    public void seekTo(long absolutePosition, long relativePlayheadPositionMs) {
        // Listeners hear of the seek before the event is emitted.
        onSeekStarted(absolutePosition);

        Map<String, Object> properties = new HashMap<>();
        properties.put("seekPosition", (int) absolutePosition);
        // Values are stored as int, the type read back with getIntegerProperty; the presence of
        // "originalSeekPosition" makes handleSeekToEvent pass this event through.
        properties.put("originalSeekPosition", (int) relativePlayheadPositionMs);
        eventEmitter.emit("seekTo", properties);
    }

    @Override
    public void onComplete(SeekTask seekTask) {
        onSeekEnded();
        // Drops the finished task after listeners are told seeking ended.
        mCurrentSeekTask = null;
    }
}
