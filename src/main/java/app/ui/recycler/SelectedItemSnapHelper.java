package app.ui.recycler;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.o_2;

import nf.a_2;

import of.s_2;

public final class SelectedItemSnapHelper extends o_2 {
  public a_2<Integer> selectedItemPosition;

  @Override
  public View h(RecyclerView.o_2 layoutManager) {
    s_2.f(layoutManager, "layoutManager");

    // Layout managers that are not linear get the default snap.
    LinearLayoutManager playLayoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
    if (playLayoutManager == null) {
      return super.h(layoutManager);
    }

    // When hasHiddenItemsAfterLast is false there is no snap target, so the list stays where it
    // settles.
    LinearLayoutManager scrolledLayoutManager = this.hasHiddenItemsAfterLast(playLayoutManager) ? playLayoutManager : null;
    if (scrolledLayoutManager != null) {
      a_2<Integer> selectedItemPosition = this.selectedItemPosition;
      if (selectedItemPosition != null) {
        // Prefers the selected view. With no supplier set, or that view absent, the default snap
        // is used.
        View view = layoutManager.N(((Number) selectedItemPosition.invoke()).intValue());
        if (view != null) {
          return view;
        }
      }
      return super.h(layoutManager);
    } else {
      // No snap target in this state
      return null;
    }
  }

  public final void setSelectedItemPosition(RecyclerView recyclerView, a_2<Integer> selectedItemPosition) {
    s_2.f(selectedItemPosition, "selectedItemPosition");
    this.selectedItemPosition = selectedItemPosition;
    // The supplier is stored before attaching, so the first snap already sees it.
    super.b(recyclerView);
  }

  public final boolean hasHiddenItemsAfterLast(LinearLayoutManager layoutManager) {
    return layoutManager.f2() != 0 && layoutManager.k2() != layoutManager.j0() - 1;
  }
}
