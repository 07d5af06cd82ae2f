/*
 * Tells a PositionListener which position the snap helper currently rests on, but only when it
 * differs from the last one reported. The chosen Behavior picks whether the check runs on every
 * scroll callback or only once scrolling settles to idle.
 */
package tv.accedo.one.dynamicui.utils;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.PositionListener;

public final class SnapOnScrollListener extends RecyclerView.OnScrollListener {
    public final AuthRepository snapHelper;
    public Behavior behavior;
    public PositionListener listener;
    /**
     * Starts at -1, so the first real snap position is reported, while an initial -1 from the
     * helper is not.
     */
    public int lastSnapPosition;

    public SnapOnScrollListener(AuthRepository snapHelper, Behavior behavior, PositionListener listener) {
        super();
        this.snapHelper = snapHelper;
        this.behavior = behavior;
        this.listener = listener;
        this.lastSnapPosition = -1;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (behavior == Behavior.NOTIFY_ON_SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
            notifySnapPositionChanged();
        }

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (behavior == Behavior.NOTIFY_ON_SCROLL) {
            notifySnapPositionChanged();
        }

    }

    public final void notifySnapPositionChanged() {
        int currentSnapPosition = snapHelper.getSnapPosition();
        boolean positionChanged = lastSnapPosition != currentSnapPosition;
        if (positionChanged) {
            PositionListener snapPositionChangeListener = listener;
            if (snapPositionChangeListener != null) {
                snapPositionChangeListener.onPositionChanged(currentSnapPosition);
            }

            // Updated even with no listener set, so a listener added later hears only of later
            // changes.
            lastSnapPosition = currentSnapPosition;
        }

    }

    public static enum Behavior {
        NOTIFY_ON_SCROLL,
        NOTIFY_ON_SCROLL_STATE_IDLE;
    }
}
