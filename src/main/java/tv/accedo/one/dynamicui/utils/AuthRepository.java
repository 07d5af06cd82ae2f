package tv.accedo.one.dynamicui.utils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.o_2;

import app.ui.PositionListener;

/**
 * Snap helper that keeps its attached RecyclerView and, when it uses a LinearLayoutManager, that
 * manager.
 */
public final class AuthRepository extends o_2 {
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    public static final void snapToFirstVisibleView(LinearLayoutManager linearLayoutManager, AuthRepository snapHelper) {
        View firstVisibleView = linearLayoutManager.N(linearLayoutManager.f2());
        if (firstVisibleView != null) {
            snapHelper.snapToView(firstVisibleView);
        }
    }

    @Override
    public void b(RecyclerView recyclerView) {
        super.b(recyclerView);
        this.recyclerView = recyclerView;
        RecyclerView.LayoutManager layoutManager;
        if (recyclerView != null) {
            layoutManager = recyclerView.getLayoutManager();
        } else {
            layoutManager = null;
        }
        // Any other layout manager is stored as null, which turns scrollToPositionAndSnap and
        // snapToView into no-ops.
        this.layoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
    }

    public final void setOnSnapPositionChangeListener(PositionListener onSnapPositionChangeListener) {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            // Does nothing before a RecyclerView is attached, and each call adds another scroll
            // listener without removing earlier ones.
            recyclerView.l(new SnapOnScrollListener(this, SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL , onSnapPositionChangeListener));
        }

    }
    public final int getSnapPosition() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
                View snapView = this.h(layoutManager);
                // Returns -1 when nothing is attached, there is no layout manager, or no view is
                // found to snap to.
                return snapView == null ? -1 : layoutManager.o0(snapView);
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
        recyclerView.m1(position);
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
        int[] distance = this.c(linearLayoutManager, view);
        // A null distance is treated as zero, so the smooth scroll does not move.
        int[] snapDistance = distance != null ? distance : new int[2];
        recyclerView.q1(snapDistance[0], snapDistance[1]);
    }
}
