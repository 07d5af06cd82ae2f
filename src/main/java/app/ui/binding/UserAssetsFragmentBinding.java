/*
 * Binds the user assets screen, where only the loading spinner and the page result view are
 * required. The empty-result view, the container layout, the navigation bar and the swipe-refresh
 * layout may be absent. The root is kept as a plain View, so bind accepts a root of any view type.
 * inflate builds the tree unattached and hands it to bind, which throws NullPointerException
 * naming the first missing required id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fexy.gousatv.R;

import tv.accedo.one.app.customview.LoadingSpinner;
import tv.accedo.one.app.customview.NoResultView;
import tv.accedo.one.app.customview.OneNavigationBar;
import tv.accedo.one.dynamicui.components.page.OnePageView;

import views.ViewFinder;

public final class UserAssetsFragmentBinding {
  /**
   * Typed as View because bind never casts the root, so getRoot also returns a plain View.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final LoadingSpinner loadingSpinner;

  /**
   * Null when the layout lacks page_no_result; check before use.
   */
  @Nullable
  public final NoResultView noResultView;

  @Nullable
  public final ConstraintLayout userAssetsLayout;

  @Nullable
  public final OneNavigationBar navigationBar;

  @NonNull
  public final OnePageView userAssetsResult;

  @Nullable
  public final SwipeRefreshLayout swipeRefreshLayout;

  public UserAssetsFragmentBinding(@NonNull View rootView, @NonNull LoadingSpinner loadingSpinner,
      @Nullable NoResultView noResultView, @Nullable ConstraintLayout userAssetsLayout,
      @Nullable OneNavigationBar navigationBar, @NonNull OnePageView userAssetsResult,
      @Nullable SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.loadingSpinner = loadingSpinner;
    this.noResultView = noResultView;
    this.userAssetsLayout = userAssetsLayout;
    this.navigationBar = navigationBar;
    this.userAssetsResult = userAssetsResult;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UserAssetsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.user_assets_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserAssetsFragmentBinding bind(@NonNull View rootView) {
    // Only the two required lookups set id; optional ones pass their ids directly, so a failure
    // report never names an optional view.
    int id;
    missingId: {
      id = R.id.loading_spinner;
      LoadingSpinner loadingSpinner = (LoadingSpinner) ViewFinder.find(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      // Optional views, may be null
      NoResultView noResultView = (NoResultView) ViewFinder.find(rootView, R.id.page_no_result);
      // Field and id names differ here: userAssetsLayout uses the userAssetsLayout id,
      // noResultView uses page_no_result and navigationBar uses user_assets_navigationbar.
      ConstraintLayout userAssetsLayout =
          (ConstraintLayout) ViewFinder.find(rootView, R.id.userAssetsLayout);
      OneNavigationBar navigationBar =
          (OneNavigationBar) ViewFinder.find(rootView, R.id.user_assets_navigationbar);

      id = R.id.user_assets_result;
      OnePageView userAssetsResult = (OnePageView) ViewFinder.find(rootView, id);
      if (userAssetsResult == null) {
        break missingId;
      }

      // Looked up after the last required check, so it is skipped entirely when user_assets_result
      // is missing; when looked up it may still be null.
      SwipeRefreshLayout swipeRefreshLayout =
          (SwipeRefreshLayout) ViewFinder.find(rootView, R.id.user_assets_swipe_refresh);

      // rootView is passed on uncast, unlike the other bindings that require a ConstraintLayout or
      // FrameLayout root.
      return new UserAssetsFragmentBinding(rootView, loadingSpinner, noResultView, userAssetsLayout,
          navigationBar, userAssetsResult, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
