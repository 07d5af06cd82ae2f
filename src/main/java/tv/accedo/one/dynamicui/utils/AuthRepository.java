/*
 * Extends the platform's linear snap helper so a list can jump to a position and then smoothly
 * settle on a snapped item, and so changes of the snapped position can be watched.
 * attachToRecyclerView caches the list and, if it is linear, its layout manager; until that
 * happens the other instance methods return early or give -1. setOnSnapPositionChangeListener
 * hooks a SnapOnScrollListener onto the list, which calls back into getSnapPosition while
 * scrolling.
 */
package tv.accedo.one.dynamicui.utils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import app.ui.PositionListener;

public final class AuthRepository extends LinearSnapHelper {
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    /**
     * Uses the first item that is fully on screen, and does nothing when no view comes back for
     * that position.
     */
    public static final void snapToFirstVisibleView(LinearLayoutManager linearLayoutManager, AuthRepository snapHelper) {
        View firstVisibleView = linearLayoutManager.findViewByPosition(linearLayoutManager.findFirstCompletelyVisibleItemPosition());
        if (firstVisibleView != null) {
            snapHelper.snapToView(firstVisibleView);
        }
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        RecyclerView.LayoutManager layoutManager;
        if (recyclerView != null) {
            layoutManager = recyclerView.getLayoutManager();
        } else {
            layoutManager = null;
        }
        // The layout manager is read only once, here, so it must be set on the list before
        // attaching; a non-linear manager leaves this null and disables the scroll-and-snap
        // methods.
        this.layoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
    }

    /**
     * Without a prior attach the listener is dropped, and each call adds another scroll listener
     * rather than replacing the last.
     */
    public final void setOnSnapPositionChangeListener(PositionListener onSnapPositionChangeListener) {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new SnapOnScrollListener(this, SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL , onSnapPositionChangeListener));
        }

    }
    public final int getSnapPosition() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
                View snapView = this.findSnapView(layoutManager);
                // Reports -1 when the helper finds no view to snap to.
                return snapView == null ? -1 : layoutManager.getPosition(snapView);
            }
        }

        return -1;
    }

    public final void scrollToPositionAndSnap(int position) {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            return;
        }
        LinearLayoutManager linearLayoutManager = this.layoutManager;
        if (linearLayoutManager == null) {
            return;
        }
        // For position 20, the jump puts item 20 near the start, and only the queued snap then
        // centres or aligns it.
        recyclerView.scrollToPosition(position);
        AuthRepository snapHelper = this;
        // Snap once the jump has been laid out
        recyclerView.post(() -> snapToFirstVisibleView(linearLayoutManager, snapHelper));
    }

    public final void snapToView(View view) {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            return;
        }
        LinearLayoutManager linearLayoutManager = this.layoutManager;
        if (linearLayoutManager == null) {
            return;
        }
        int[] distance = this.calculateDistanceToFinalSnap(linearLayoutManager, view);
        // A null distance means no movement is needed, so it is treated as a scroll of zero on
        // both axes.
        int[] snapDistance = distance != null ? distance : new int[2];
        recyclerView.smoothScrollBy(snapDistance[0], snapDistance[1]);
    }
}
