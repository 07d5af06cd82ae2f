/*
 * Binds the video player screen: a FrameLayout root holding a fragment container for the player, a
 * top controls layout, a media route button, a pip button, a tveLogo image and a no-internet
 * banner. Two inflate overloads feed bind, which requires all six child ids and throws
 * NullPointerException naming the first absent one. The root is exposed both as rootView and as
 * container, which refer to the same FrameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentContainerView;
import androidx.mediarouter.app.MediaRouteButton;

import com.fexy.gousatv.R;

import tv.accedo.one.app.customview.NoInternetBannerView;

import views.ViewFinder;

/**
 * View binding for R.layout.video_player_activity.
 */
@SuppressWarnings("unused")
public final class VideoPlayerActivityBinding {
  @CheckResult
  @NonNull
  public static VideoPlayerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the FrameLayout root that bind casts.
    View view = inflater.inflate(R.layout.video_player_activity, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return VideoPlayerActivityBinding.bind(view);
  }

  @CheckResult
  @NonNull
  public static VideoPlayerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching means the root's layout size attributes get no parent to
    // build layout params from.
    return inflate(inflater, null, false);
  }

  @CheckResult
  @NonNull
  public static VideoPlayerActivityBinding bind(@NonNull View view) {
    // Holds the current required id so that the throw after the block can name it.
    int id;
    missingId: {
      id = R.id.media_route_button;
      MediaRouteButton mediaRouteButton = (MediaRouteButton) ViewFinder.find(view, id);
      if (mediaRouteButton == null) {
        break missingId;
      }

      id = R.id.no_internet_banner_view;
      NoInternetBannerView noInternetBannerView = (NoInternetBannerView) ViewFinder.find(view, id);
      if (noInternetBannerView == null) {
        break missingId;
      }

      id = R.id.pip_button;
      AppCompatImageView pipButton = (AppCompatImageView) ViewFinder.find(view, id);
      if (pipButton == null) {
        break missingId;
      }

      // This cast sits between child lookups, so a root of the wrong type throws
      // ClassCastException only after the first three children were found. container is the same
      // object as rootView.
      FrameLayout container = (FrameLayout) view;

      id = R.id.top_controls;
      LinearLayout topControls = (LinearLayout) ViewFinder.find(view, id);
      if (topControls == null) {
        break missingId;
      }

      id = R.id.tve_logo;
      AppCompatImageView tveLogo = (AppCompatImageView) ViewFinder.find(view, id);
      if (tveLogo == null) {
        break missingId;
      }

      id = R.id.video_player_container;
      // bind only checks that this container exists and does not place any fragment in it.
      FragmentContainerView videoPlayerContainer = (FragmentContainerView) ViewFinder.find(view, id);
      if (videoPlayerContainer == null) {
        break missingId;
      }

      // The root is cast again, giving the same reference as container.
      return new VideoPlayerActivityBinding((FrameLayout) view, mediaRouteButton, noInternetBannerView, pipButton, container, topControls, tveLogo, videoPlayerContainer);
    }
    // Only reached via a break, for example naming top_controls when the three earlier children
    // were found but that one was not.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MediaRouteButton mediaRouteButton;

  @NonNull
  public final NoInternetBannerView noInternetBannerView;

  @NonNull
  public final AppCompatImageView pipButton;

  /**
   * Same FrameLayout as rootView, taken from the root cast in bind.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout topControls;

  @NonNull
  public final AppCompatImageView tveLogo;

  @NonNull
  public final FragmentContainerView videoPlayerContainer;

  public VideoPlayerActivityBinding(@NonNull FrameLayout rootView,
      @NonNull MediaRouteButton mediaRouteButton,
      @NonNull NoInternetBannerView noInternetBannerView, @NonNull AppCompatImageView pipButton,
      @NonNull FrameLayout container, @NonNull LinearLayout topControls,
      @NonNull AppCompatImageView tveLogo,
      @NonNull FragmentContainerView videoPlayerContainer) {
    this.rootView = rootView;
    this.mediaRouteButton = mediaRouteButton;
    this.noInternetBannerView = noInternetBannerView;
    this.pipButton = pipButton;
    this.container = container;
    this.topControls = topControls;
    this.tveLogo = tveLogo;
    this.videoPlayerContainer = videoPlayerContainer;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
