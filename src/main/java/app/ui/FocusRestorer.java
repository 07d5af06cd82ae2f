/*
 * Remembers which child of a RecyclerView, GridLayout or plain ViewGroup last had focus and moves
 * focus back to it. saveFocus records a column, plus a row for multi-row grids, in two static maps
 * keyed by the instance's position, so every instance shares that memory. requestFocusInto reads
 * the values back, caps them to the current size and asks findViewAt for the child. If the child
 * is not found, it retries once after 50 ms; the superDelegate callbacks fall back to the group's
 * own behaviour when restoring fails.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import components.ViewTags;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.core.view.ViewGroupKt;

public final class FocusRestorer {
    public static final FocusRestorer.FocusRestorerCompanion Companion = new FocusRestorer.FocusRestorerCompanion((DefaultConstructorMarker) null);
    // Last focused column and row, keyed by the restorer's position.
    public static final Map<Integer, Integer> lastColumns = new LinkedHashMap<>();
    public static final Map<Integer, Integer> lastRows = new LinkedHashMap<>();
    /**
     * Key into lastColumns and lastRows. setPosition changes which saved slot later calls read and
     * write, and instances with the same position share one slot.
     */
    public int position;
    public final ViewGroup viewGroup;

    public FocusRestorer(ViewGroup viewGroup, int position) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        this.viewGroup = viewGroup;
        this.position = position;
        viewGroup.setFocusable(true);
        viewGroup.setDescendantFocusability(262144);
    }

    public static final Map getLastColumns() {
        return lastColumns;
    }

    public static final Map getLastRows() {
        return lastRows;
    }

    /**
     * Runs from the delayed post. It focuses the child if it now exists; otherwise it calls
     * superDelegate and ignores its result, so no further retry follows.
     */
    public static final void retryFocus(FocusRestorer restorer, int column, int row, Function0 superDelegate) {
        Intrinsics.checkNotNullParameter(restorer, "this$0");
        Intrinsics.checkNotNullParameter(superDelegate, "$superDelegate");
        View target = restorer.findViewAt(column, row);
        if (target != null) {
            target.requestFocus();
        } else {
            ((Boolean) superDelegate.invoke()).booleanValue();
        }
    }

    public final void addFocusables(ArrayList<View> views, Function0<Unit> superDelegate) {
        Intrinsics.checkNotNullParameter(superDelegate, "superDelegate");
        // While focus is outside the group, only the group itself is offered as a focus target and
        // superDelegate is skipped. Once a descendant holds focus, superDelegate supplies the
        // usual candidates for moving between children.
        if (this.viewGroup.findFocus() == null) {
            if (views != null) {
                views.add(this.viewGroup);
            }
        } else {
            superDelegate.invoke();
        }
    }

    public final View findViewAt(int column, int row) {
        if (this.viewGroup instanceof RecyclerView) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) this.viewGroup).getLayoutManager();
            View found;
            if (layoutManager != null) {
                // Here column is used as an adapter position. findViewByPosition returns null when
                // that item has no laid-out view, and requestFocusInto then schedules a retry.
                found = layoutManager.findViewByPosition(column);
            } else {
                found = null;
            }

            return found;
        } else if (this.viewGroup instanceof GridLayout) {
            View found = null;
            Iterator<View> children = ViewGroupKt.getChildren(this.viewGroup).iterator();

            while (children.hasNext()) {
                View child = children.next();
                if (Intrinsics.areEqual(child.getTag(ViewTags.TAG_COLUMN_INDEX), Integer.valueOf(column)) && Intrinsics.areEqual(child.getTag(ViewTags.TAG_ROW_INDEX), Integer.valueOf(row))) {
                    found = child;
                    break;
                }
            }

            if (found == null) {
                // Without a tagged match, the first child is used; it is null only for an empty
                // grid.
                found = this.viewGroup.getChildAt(0);
            }

            return found;
        } else {
            // Plain groups ignore row, and getChildAt returns null when column is outside 0 to
            // childCount - 1.
            return this.viewGroup.getChildAt(column);
        }
    }

    public final int getItemCount() {
        if (this.viewGroup instanceof RecyclerView) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) this.viewGroup).getLayoutManager();
            return layoutManager != null ? layoutManager.getItemCount() : 0;
        } else if (this.viewGroup instanceof GridLayout) {
            // For a grid this counts columns, not children, so requestFocusInto caps the column
            // against the column count.
            return ((GridLayout) this.viewGroup).getColumnCount();
        } else {
            return this.viewGroup.getChildCount();
        }
    }

    public final int getRowCount() {
        int rowCount;
        if (this.viewGroup instanceof GridLayout) {
            rowCount = ((GridLayout) this.viewGroup).getRowCount();
        } else {
            // Non-grid groups count as one row, so the saved row caps to 0.
            rowCount = 1;
        }

        return rowCount;
    }

    public final boolean requestFocusInto(int direction, Rect hintRect, Function0<Boolean> superDelegate) {
        Intrinsics.checkNotNullParameter(superDelegate, "superDelegate");
        int itemCount = this.getItemCount();
        boolean focused = true;
        Integer savedColumn = lastColumns.get(this.position);
        // For example, saved column 7 with 5 items gives 4, and nothing saved gives 0. With 0
        // items the result is -1.
        int column = Math.min(itemCount - 1, savedColumn != null ? savedColumn.intValue() : 0);
        int lastRow = this.getRowCount() - 1;
        Integer savedRow = lastRows.get(this.position);
        // Example: saved row 3 with 2 rows gives row 1. The row only counts for GridLayout.
        int row = Math.min(lastRow, savedRow != null ? savedRow.intValue() : 0);
        View target = this.findViewAt(column, row);
        if (target != null) {
            if (!target.requestFocus(direction, hintRect)) {
                focused = superDelegate.invoke().booleanValue();
            }
        } else {
            // The view may not be laid out yet, so try again shortly.
            FocusRestorer restorer = this;
            // column and row are captured now, so the retry uses these capped values even if the
            // saved focus changes within the 50 ms.
            this.viewGroup.postDelayed(() -> retryFocus(restorer, column, row, superDelegate), 50L);
            focused = false;
        }

        return focused;
    }

    public final void saveFocus(View view) {
        Map<Integer, Integer> columns = lastColumns;
        Integer key = this.position;
        int column;
        if (this.viewGroup instanceof RecyclerView) {
            if (view != null) {
                // Stores the item's adapter position, which can differ from its index among the
                // laid-out children, and is -1 (NO_POSITION) when the holder is not bound.
                column = ((RecyclerView) this.viewGroup).getChildViewHolder(view).getBindingAdapterPosition();
            } else {
                column = 0;
            }
        } else if (!(this.viewGroup instanceof GridLayout)) {
            // indexOfChild returns -1 for null or for a view that is not a direct child, and that
            // -1 is stored.
            column = this.viewGroup.indexOfChild(view);
        } else {
            Object tag;
            if (view != null) {
                tag = view.getTag(ViewTags.TAG_COLUMN_INDEX);
            } else {
                tag = null;
            }

            Integer taggedColumn;
            if (tag instanceof Integer) {
                taggedColumn = (Integer) tag;
            } else {
                taggedColumn = null;
            }

            if (taggedColumn != null) {
                column = taggedColumn;
            } else {
                column = 0;
            }
        }

        // Stored as computed; requestFocusInto only caps it from above, using min.
        columns.put(key, column);

        // Rows are written only for grids with more than one row; otherwise any earlier row entry
        // for this position is left untouched. A missing or non-Integer row tag stores 0.
        if (this.viewGroup instanceof GridLayout && ((GridLayout) this.viewGroup).getRowCount() > 1) {
            Map<Integer, Integer> rows = lastRows;
            Integer rowKey = this.position;
            Object tag;
            if (view != null) {
                tag = view.getTag(ViewTags.TAG_ROW_INDEX);
            } else {
                tag = null;
            }

            Integer taggedRow = null;
            if (tag instanceof Integer) {
                taggedRow = (Integer) tag;
            }

            rows.put(rowKey, taggedRow != null ? taggedRow.intValue() : 0);
        }

    }

    public final void setPosition(int position) {
        this.position = position;
    }

    /**
     * Returns the same two static maps, so code holding the companion sees and changes the state
     * that every FocusRestorer reads.
     */
    public static final class FocusRestorerCompanion {
        public FocusRestorerCompanion() {
        }

        public FocusRestorerCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public final Map<Integer, Integer> getLastColumns() {
            return FocusRestorer.getLastColumns();
        }

        public final Map<Integer, Integer> getLastRows() {
            return FocusRestorer.getLastRows();
        }
    }
}
