/*
 * Adds a fixed gap after every RecyclerView item except the last, to its right or below it
 * depending on orientation.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    // 0 adds the spacing to the right of each item, 1 below it.
    public final int orientation;
    public final int spacing;

    public GridSpacingDecoration(int spacing, int orientation) {
        this.spacing = spacing;
        this.orientation = orientation;
    }

    // Uses orientation 0 when bit 2 of the mask is set.
    public GridSpacingDecoration(int spacing, int orientation, int defaults, DefaultConstructorMarker marker) {
        // Mask value 2 selects the default orientation; spacing always comes from the argument.
        this(spacing, (defaults & 2) != 0 ? 0 : orientation);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        boolean isLast;
        // The last item is found by comparing its adapter position with the state's item count.
        // With 3 items, spacing 8 and orientation 0, the right offsets are 8, 8 and none.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            isLast = true;
        } else {
            isLast = false;
        }

        outRect.left = 0;
        outRect.top = 0;
        // Any orientation other than 0 or 1 adds no gap.
        if (this.orientation == 0 && !isLast) {
            outRect.right = this.spacing;
        }

        if (this.orientation == 1 && !isLast) {
            outRect.bottom = this.spacing;
        }

    }
}
