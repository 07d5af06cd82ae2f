/*
 * Snaps a horizontal or vertical list onto the item the caller marks as selected, but only while
 * the list is scrolled somewhere in the middle. The caller supplies the selected position through
 * setSelectedItemPosition, which also attaches the helper to a RecyclerView. From then on,
 * findSnapView uses hasHiddenItemsAfterLast to decide whether to snap at all.
 */
package app.ui.recycler;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class SelectedItemSnapHelper extends LinearSnapHelper {
  public Function0<Integer> selectedItemPosition;

  @Override
  public View findSnapView(RecyclerView.LayoutManager layoutManager) {
    Intrinsics.checkNotNullParameter(layoutManager, "layoutManager");

    LinearLayoutManager playLayoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
    if (playLayoutManager == null) {
      return super.findSnapView(layoutManager);
    }

    // With 10 items and items 3 to 6 fully visible, this test passes and snapping proceeds; if
    // item 0 or item 9 is fully visible, the method returns null and the list rests where the
    // scroll stopped.
    LinearLayoutManager scrolledLayoutManager = this.hasHiddenItemsAfterLast(playLayoutManager) ? playLayoutManager : null;
    if (scrolledLayoutManager != null) {
      Function0<Integer> selectedItemPosition = this.selectedItemPosition;
      if (selectedItemPosition != null) {
        // The position is read afresh on each snap, so a change in selection is picked up. A
        // position whose view is not laid out yields null and falls back to the nearest-to-center
        // choice of LinearSnapHelper.
        View view = layoutManager.findViewByPosition(((Number) selectedItemPosition.invoke()).intValue());
        if (view != null) {
          return view;
        }
      }
      return super.findSnapView(layoutManager);
    } else {
      // No snap target in this state
      return null;
    }
  }

  public final void setSelectedItemPosition(RecyclerView recyclerView, Function0<Integer> selectedItemPosition) {
    Intrinsics.checkNotNullParameter(selectedItemPosition, "selectedItemPosition");
    // The position must be stored before attaching, because attaching can trigger snap lookups
    // that read this field.
    this.selectedItemPosition = selectedItemPosition;
    super.attachToRecyclerView(recyclerView);
  }

  public final boolean hasHiddenItemsAfterLast(LinearLayoutManager layoutManager) {
    return layoutManager.findFirstCompletelyVisibleItemPosition() != 0 && layoutManager.findLastCompletelyVisibleItemPosition() != layoutManager.getItemCount() - 1;
  }
}
