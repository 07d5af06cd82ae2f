/*
 * Gives typed access to the views of the program list screen: a tab layout, two RecyclerViews for
 * channels and for the schedule, a loading spinner, a navigation bar, a no-result view and a
 * linear container. inflate builds the tree from the layout and hands its root to bind. bind
 * checks the seven required children in a fixed order and throws on the first absent one, so a
 * returned binding never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fexy.gousatv.R;

import tv.accedo.one.app.customview.LoadingSpinner;
import tv.accedo.one.app.customview.NoResultView;
import tv.accedo.one.app.customview.OneNavigationBar;
import tv.accedo.one.app.programlist.views.ProgramListTabLayout;
import views.ViewFinder;

public final class ProgramListBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LoadingSpinner loadingSpinner;

  @NonNull
  public final OneNavigationBar navigationbar;

  @NonNull
  public final NoResultView noResultLayout;

  @NonNull
  public final LinearLayout pageLinearlayout;

  @NonNull
  public final RecyclerView recyclerviewChannels;

  @NonNull
  public final RecyclerView recyclerviewSchedule;

  @NonNull
  public final ProgramListTabLayout tabLayout;

  /**
   * Stores the views unchecked, so code that skips bind must pass views from a single tree.
   */
  public ProgramListBinding(@NonNull FrameLayout rootView,
      @NonNull LoadingSpinner loadingSpinner, @NonNull OneNavigationBar navigationbar,
      @NonNull NoResultView noResultLayout, @NonNull LinearLayout pageLinearlayout,
      @NonNull RecyclerView recyclerviewChannels, @NonNull RecyclerView recyclerviewSchedule,
      @NonNull ProgramListTabLayout tabLayout) {
    this.rootView = rootView;
    this.loadingSpinner = loadingSpinner;
    this.navigationbar = navigationbar;
    this.noResultLayout = noResultLayout;
    this.pageLinearlayout = pageLinearlayout;
    this.recyclerviewChannels = recyclerviewChannels;
    this.recyclerviewSchedule = recyclerviewSchedule;
    this.tabLayout = tabLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. attachToParent true adds the root to the parent afterwards,
    // so it needs a non-null parent.
    View root = inflater.inflate(R.layout.programlist_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loading_spinner;
      LoadingSpinner loadingSpinner = ViewFinder.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      // This layout's id is navigationbar, without an underscore, so the layout must declare that
      // exact id.
      id = R.id.navigationbar;
      OneNavigationBar navigationbar = ViewFinder.findChildViewById(rootView, id);
      if (navigationbar == null) {
        break missingId;
      }

      id = R.id.no_result_layout;
      NoResultView noResultLayout = ViewFinder.findChildViewById(rootView, id);
      if (noResultLayout == null) {
        break missingId;
      }

      id = R.id.page_linearlayout;
      LinearLayout pageLinearlayout = ViewFinder.findChildViewById(rootView, id);
      if (pageLinearlayout == null) {
        break missingId;
      }

      // The channel and schedule lists are found under separate ids. If either is absent, the
      // error names that list's id.
      id = R.id.recyclerview_channels;
      RecyclerView recyclerviewChannels = ViewFinder.findChildViewById(rootView, id);
      if (recyclerviewChannels == null) {
        break missingId;
      }

      id = R.id.recyclerview_schedule;
      RecyclerView recyclerviewSchedule = ViewFinder.findChildViewById(rootView, id);
      if (recyclerviewSchedule == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      ProgramListTabLayout tabLayout = ViewFinder.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root is cast to FrameLayout. Another root type throws a ClassCastException after all
      // seven lookups succeed.
      return new ProgramListBinding((FrameLayout) rootView, loadingSpinner, navigationbar,
          noResultLayout, pageLinearlayout, recyclerviewChannels, recyclerviewSchedule, tabLayout);
    }
    // For example, a layout lacking tab_layout passes the first six checks, leaves id at
    // R.id.tab_layout, and that resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
