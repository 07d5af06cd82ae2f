/*
 * Binds the generic page layout, with a loading spinner, a no-result view and the page view
 * required under a FrameLayout root. The navigation bar and swipe-refresh container may be absent,
 * so those two fields can be null and callers must check them before use. inflate builds the tree
 * and calls bind, which fails only when a required child is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fexy.gousatv.R;

import tv.accedo.one.app.customview.LoadingSpinner;
import tv.accedo.one.app.customview.NoResultView;
import tv.accedo.one.app.customview.OneNavigationBar;
import tv.accedo.one.dynamicui.components.page.OnePageView;
import views.ViewFinder;

public final class PageFragmentBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LoadingSpinner pageLoadingSpinner;

  /**
   * Null when the inflated layout has no page_navigation_bar.
   */
  @Nullable
  public final OneNavigationBar pageNavigationBar;

  @NonNull
  public final NoResultView pageNoResult;

  /**
   * Null when the inflated layout has no page_swipe_refresh.
   */
  @Nullable
  public final SwipeRefreshLayout pageSwipeRefresh;

  @NonNull
  public final OnePageView pageView;

  public PageFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull LoadingSpinner pageLoadingSpinner, @Nullable OneNavigationBar pageNavigationBar,
      @NonNull NoResultView pageNoResult, @Nullable SwipeRefreshLayout pageSwipeRefresh,
      @NonNull OnePageView pageView) {
    this.rootView = rootView;
    this.pageLoadingSpinner = pageLoadingSpinner;
    this.pageNavigationBar = pageNavigationBar;
    this.pageNoResult = pageNoResult;
    this.pageSwipeRefresh = pageSwipeRefresh;
    this.pageView = pageView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageFragmentBinding bind(@NonNull View rootView) {
    // id is set only before required lookups, so the error message can only name a required view.
    int id;
    missingId: {
      id = R.id.page_loading_spinner;
      LoadingSpinner pageLoadingSpinner = ViewFinder.findChildViewById(rootView, id);
      if (pageLoadingSpinner == null) {
        break missingId;
      }

      // Optional in some layout variants, so no null check.
      OneNavigationBar pageNavigationBar = ViewFinder.findChildViewById(rootView, R.id.page_navigation_bar);

      // Resetting id here after the optional lookup keeps the reported name correct if
      // page_no_result is missing.
      id = R.id.page_no_result;
      NoResultView pageNoResult = ViewFinder.findChildViewById(rootView, id);
      if (pageNoResult == null) {
        break missingId;
      }

      // Like the navigation bar, this lookup skips the null check and leaves id alone, so an
      // absent swipe-refresh view never causes an error.
      SwipeRefreshLayout pageSwipeRefresh = ViewFinder.findChildViewById(rootView, R.id.page_swipe_refresh);

      id = R.id.page_view;
      OnePageView pageView = ViewFinder.findChildViewById(rootView, id);
      if (pageView == null) {
        break missingId;
      }

      // Optional views are passed through as they are, null included. The cast needs a FrameLayout
      // root.
      return new PageFragmentBinding((FrameLayout) rootView, pageLoadingSpinner, pageNavigationBar,
          pageNoResult, pageSwipeRefresh, pageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
