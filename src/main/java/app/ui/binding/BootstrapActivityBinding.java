/*
 * Binds the views of the bootstrap activity layout: a navigation host, a menu, a splash view, a
 * no-internet banner, and two optional views for a download error banner and a loading spinner.
 * The one-argument inflate uses no parent, so the root is never attached; both inflate paths end
 * in bind, which looks up each child by id. Four children are required, and a missing one aborts
 * with a NullPointerException naming its id; the other two are kept as null if not found. The root
 * stays a plain View, so no cast constrains its type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import com.fexy.gousatv.R;

import tv.accedo.one.app.customview.BannerView;
import tv.accedo.one.app.customview.LoadingSpinner;
import tv.accedo.one.app.customview.NoInternetBannerView;
import tv.accedo.one.app.customview.SplashView;

public final class BootstrapActivityBinding {
  @NonNull
  public final View rootView;

  /**
   * Not checked in bind, so it is null whenever the layout has no view with this id.
   */
  @Nullable
  public final BannerView downloadErrorBannerView;

  /**
   * May be null, like downloadErrorBannerView.
   */
  @Nullable
  public final LoadingSpinner loadingSpinner;

  /**
   * Held as a plain View; bind only checks that it exists.
   */
  @NonNull
  public final View menuView;

  @NonNull
  public final FragmentContainerView navHostContainer;

  @NonNull
  public final NoInternetBannerView noInternetBannerView;

  @NonNull
  public final SplashView splashView;

  public BootstrapActivityBinding(@NonNull View rootView,
      @Nullable BannerView downloadErrorBannerView, @Nullable LoadingSpinner loadingSpinner,
      @NonNull View menuView, @NonNull FragmentContainerView navHostContainer,
      @NonNull NoInternetBannerView noInternetBannerView, @NonNull SplashView splashView) {
    this.rootView = rootView;
    this.downloadErrorBannerView = downloadErrorBannerView;
    this.loadingSpinner = loadingSpinner;
    this.menuView = menuView;
    this.navHostContainer = navHostContainer;
    this.noInternetBannerView = noInternetBannerView;
    this.splashView = splashView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BootstrapActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no layout parameters from a parent and the
    // caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BootstrapActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here; when given, it only supplies layout parameters, since attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.bootstrap_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BootstrapActivityBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    missingId: {
      // The optional lookups set id too, but nothing breaks after them, and a later required check
      // overwrites id before any break, so the message never names an optional view.
      id = R.id.download_error_banner_view;
      BannerView downloadErrorBannerView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.loading_spinner;
      LoadingSpinner loadingSpinner = ViewBindings.findChildViewById(rootView, id);

      id = R.id.menu_view;
      View menuView = ViewBindings.findChildViewById(rootView, id);
      if (menuView == null) {
        break missingId;
      }

      id = R.id.nav_host_container;
      FragmentContainerView navHostContainer = ViewBindings.findChildViewById(rootView, id);
      if (navHostContainer == null) {
        break missingId;
      }

      id = R.id.no_internet_banner_view;
      NoInternetBannerView noInternetBannerView = ViewBindings.findChildViewById(rootView, id);
      if (noInternetBannerView == null) {
        break missingId;
      }

      id = R.id.splash_view;
      SplashView splashView = ViewBindings.findChildViewById(rootView, id);
      if (splashView == null) {
        break missingId;
      }

      // rootView is passed through without a cast, so its type is not checked.
      return new BootstrapActivityBinding(rootView, downloadErrorBannerView, loadingSpinner,
          menuView, navHostContainer, noInternetBannerView, splashView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
