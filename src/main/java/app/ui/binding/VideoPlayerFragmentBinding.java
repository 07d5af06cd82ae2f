/*
 * Wraps the video player fragment layout, whose root FrameLayout is its only bound view; it is
 * exposed as both rootView and rootFrame. bind needs no child lookup, so it fails only on a null
 * root or one that is not a FrameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fexy.gousatv.R;

/**
 * View binding for R.layout.video_player_fragment.
 */
@SuppressWarnings("unused")
public final class VideoPlayerFragmentBinding {
  @CheckResult
  @NonNull
  public static VideoPlayerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.video_player_fragment, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return VideoPlayerFragmentBinding.bind(view);
  }

  @CheckResult
  @NonNull
  public static VideoPlayerFragmentBinding bind(@NonNull View view) {
    // With no child lookups nothing else touches view before the cast, and casting null succeeds
    // in Java, so without this check bind would build a binding of nulls.
    if (view == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a FrameLayout throws ClassCastException here; rootFrame and rootView end
    // up as the same reference.
    FrameLayout rootFrame = (FrameLayout) view;
    return new VideoPlayerFragmentBinding((FrameLayout) view, rootFrame);
  }

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout rootFrame;

  public VideoPlayerFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rootFrame) {
    this.rootView = rootView;
    this.rootFrame = rootFrame;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
