/*
 * Binds the downloads screen layout, which holds a list, a loading spinner, an empty-result view
 * and a navigation bar under a ConstraintLayout root. inflate creates the tree and passes it to
 * bind. bind requires all four children and throws NullPointerException naming the first absent
 * id. The returned object cannot be changed and only holds references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fexy.gousatv.R;

import tv.accedo.one.app.customview.LoadingSpinner;
import tv.accedo.one.app.customview.NoResultView;
import tv.accedo.one.app.customview.OneNavigationBar;

import views.ViewFinder;

public final class DownloadsFragmentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LoadingSpinner loadingSpinner;

  @NonNull
  public final OneNavigationBar navigationBar;

  @NonNull
  public final NoResultView noResultView;

  @NonNull
  public final RecyclerView recyclerView;

  public DownloadsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingSpinner loadingSpinner, @NonNull OneNavigationBar navigationBar,
      @NonNull NoResultView noResultView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.loadingSpinner = loadingSpinner;
    this.navigationBar = navigationBar;
    this.noResultView = noResultView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is the ConstraintLayout root rather
    // than the parent; attaching is done by hand next.
    View root = inflater.inflate(R.layout.downloads_fragment, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false; otherwise this call fails with
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadsFragmentBinding bind(@NonNull View rootView) {
    // The id of the current lookup stays here, so breaking out of the block lets the throw name
    // exactly which view was missing; lookups stop at the first failure.
    int id;
    missingId: {
      id = R.id.loading_spinner;
      LoadingSpinner loadingSpinner = (LoadingSpinner) ViewFinder.find(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      // The id here is navigation_bar, while the legal dialog binding looks up navigationbar.
      id = R.id.navigation_bar;
      OneNavigationBar navigationBar = (OneNavigationBar) ViewFinder.find(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.no_result_view;
      NoResultView noResultView = (NoResultView) ViewFinder.find(rootView, id);
      if (noResultView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.find(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException, even after
      // every child was found.
      return new DownloadsFragmentBinding((ConstraintLayout) rootView, loadingSpinner,
          navigationBar, noResultView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
