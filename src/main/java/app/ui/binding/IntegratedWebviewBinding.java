/*
 * Binds the integrated web view layout: a loading spinner, a navigation bar and a WebView under a
 * RelativeLayout root. inflate creates the tree and delegates to bind. bind checks the three
 * children in order and throws on the first one missing, with that view's resource name in the
 * message.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fexy.gousatv.R;

import tv.accedo.one.app.customview.LoadingSpinner;
import tv.accedo.one.app.customview.OneNavigationBar;
import views.ViewFinder;

public final class IntegratedWebviewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LoadingSpinner loadingSpinner;

  @NonNull
  public final OneNavigationBar navigationBar;

  @NonNull
  public final WebView webview;

  public IntegratedWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull LoadingSpinner loadingSpinner, @NonNull OneNavigationBar navigationBar,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.loadingSpinner = loadingSpinner;
    this.navigationBar = navigationBar;
    this.webview = webview;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntegratedWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout parameters. attachToParent true then calls
    // addView on it, so a null parent fails there.
    View root = inflater.inflate(R.layout.authentication_tve_integrated_webview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntegratedWebviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order spinner, navigation bar, web view. With two views missing, only the
    // first in that order is reported.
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

      id = R.id.webview;
      WebView webview = ViewFinder.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root, or it throws a ClassCastException.
      return new IntegratedWebviewBinding((RelativeLayout) rootView, loadingSpinner, navigationBar,
          webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
