/*
 * Spaces items and can centre them in a RecyclerView by writing left and right margins into each
 * child's RecyclerView.LayoutParams. Spacing and item width are resolved to pixels once, from
 * dimension resources, in the constructor. getItemOffsets then gives neighbouring items half the
 * spacing each. When the parent is wider than the content, it also pushes the first and last items
 * inward.
 */
package decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final Context context;
    /**
     * If set to true, the margin value of the item view is increased if needed, to make the item view "centered".
     */
    public final boolean centered;
    @DimenRes
    public final int spacingResId;
    @DimenRes
    public final int itemWidthResId;
    public final int spacing;
    public final int itemWidth;

    /**
     * SpacingItemDecoration adds spacing to the both sides of the item view.
     * The amount of spacing can be set through [spacingResId].
     * The width of each item can be set through [itemWidthResId].
     */
    public SpacingItemDecoration(@NotNull Context context, boolean centered, @DimenRes int spacingResId, @DimenRes int itemWidthResId) {
        super();
        this.context = context;
        this.centered = centered;
        this.spacingResId = spacingResId;
        this.itemWidthResId = itemWidthResId;

        // Pixel sizes are fixed at construction, so later resource or configuration changes are
        // not seen by this instance.
        spacing = context.getResources().getDimensionPixelSize(spacingResId);
        itemWidth = context.getResources().getDimensionPixelSize(itemWidthResId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm != null) {
            int count = lm.getItemCount();
            int parentLeft = parent.getPaddingLeft();
            int parentRight = parent.getPaddingRight();
            int childAdapterPosition = parent.getChildAdapterPosition(view);

            int left = 0;
            int right = 0;

            if (count == 0) {
                return;
            } else if (count > 1) {
                // Each gap gets spacing / 2 on both of its sides, so an odd spacing of 21 leaves
                // 10 + 10 pixels; a single item gets no spacing at all.
                if (childAdapterPosition > 0) {
                    left = spacing / 2;
                }

                if (childAdapterPosition < count - 1) {
                    right = spacing / 2;
                }
            }

            //centers the views
            int parentWidth = parent.getWidth() - parentLeft - parentRight;

            // Worked example with parent width 1000, item width 200, spacing 20 and three items:
            // the row needs 640, so flexing puts (1000 - 640) / 2 = 180 before the first item and
            // after the last, while centering alone would give (1000 - 200) / 2 = 400.
            if (parentWidth > itemWidth) {
                int viewWidth = count * itemWidth;
                int spaceWidth = (count - 1) * spacing;
                int itemAndSpaceWidth = viewWidth + spaceWidth;

                // Center the viewHolder.itemView if the `centered` property is true.
                int centeredLeft = 0;
                int centeredRight = 0;
                if (centered) {
                    if (childAdapterPosition == 0) {
                        centeredLeft = (parentWidth - itemWidth) / 2;
                    }

                    if (childAdapterPosition == count - 1) {
                        centeredRight = (parentWidth - itemWidth) / 2;
                    }
                }

                // Flex the RecyclerView.
                int flexedLeft = 0;
                int flexedRight = 0;
                if (parentWidth > itemAndSpaceWidth) {
                    if (childAdapterPosition == 0) {
                        flexedLeft = (parentWidth - itemAndSpaceWidth) / 2;
                    }

                    if (childAdapterPosition == count - 1) {
                        flexedRight = (parentWidth - itemAndSpaceWidth) / 2;
                    }
                }

                // Taking the larger of the two insets means centering wins when it is enabled: in
                // the example the first item gets 400 on its left, plus no spacing because it is
                // at position 0.
                int a = Math.max(centeredLeft, flexedLeft);
                int b = Math.max(centeredRight, flexedRight);

                // Apply margins.
                left += a;
                right += b;
            }

            // Views whose layout params are not RecyclerView.LayoutParams get no margins, and
            // outRect stays unchanged in every case.
            RecyclerView.LayoutParams params = view.getLayoutParams() instanceof RecyclerView.LayoutParams
                    ? (RecyclerView.LayoutParams) view.getLayoutParams() : null;
            if (params != null) {
                params.leftMargin = left;
                params.rightMargin = right;
            }
        }
    }
}
