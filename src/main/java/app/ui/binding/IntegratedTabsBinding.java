/*
 * Binds the integrated tabs layout, which needs only a loading spinner and a navigation bar under
 * a RelativeLayout root. inflate creates the tree and calls bind, and bind throws naming the first
 * of the two children that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fexy.gousatv.R;

import tv.accedo.one.app.customview.LoadingSpinner;
import tv.accedo.one.app.customview.OneNavigationBar;
import views.ViewFinder;

public final class IntegratedTabsBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LoadingSpinner loadingSpinner;

  @NonNull
  public final OneNavigationBar navigationBar;

  public IntegratedTabsBinding(@NonNull RelativeLayout rootView,
      @NonNull LoadingSpinner loadingSpinner, @NonNull OneNavigationBar navigationBar) {
    this.rootView = rootView;
    this.loadingSpinner = loadingSpinner;
    this.navigationBar = navigationBar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntegratedTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.authentication_tve_integrated_tabs_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntegratedTabsBinding bind(@NonNull View rootView) {
    int id;
    // id records the lookup in progress. If navigation_bar is missing, id ends as
    // R.id.navigation_bar and that name goes into the error.
    missingId: {
      id = R.id.loading_spinner;
      LoadingSpinner loadingSpinner = ViewFinder.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      OneNavigationBar navigationBar = ViewFinder.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout. A root of another type throws a ClassCastException
      // after both lookups succeed.
      return new IntegratedTabsBinding((RelativeLayout) rootView, loadingSpinner, navigationBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
