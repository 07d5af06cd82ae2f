/*
 * Binds the views of the banner layout: a root FrameLayout holding a background, a close button, a
 * message text and two guidelines. inflate creates the tree and passes it to bind. bind looks up
 * all five children by id and fails with a NullPointerException naming the first one not found.
 * There is no getRoot method, so callers reach the root through rootView or container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.fexy.gousatv.R;

public final class BannerBinding {
  /**
   * Root of the banner; bind casts the same view into container, so the two fields always refer to
   * one object.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final FrameLayout container;

  public BannerBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout background,
      @NonNull AppCompatImageView closeButton, @NonNull Guideline leftGuideline,
      @NonNull AppCompatTextView message, @NonNull Guideline rightGuideline,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.background = background;
    this.closeButton = closeButton;
    this.leftGuideline = leftGuideline;
    this.message = message;
    this.rightGuideline = rightGuideline;
    this.container = container;
  }

  @NonNull
  public static BannerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout parameters;
    // the root is attached in the next step only when asked.
    View root = inflater.inflate(R.layout.banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in a fixed order, and all five children are required, so any null ends in the
   * exception below.
   */
  @NonNull
  public static BannerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    // id tracks the lookup in progress; if close_button is missing, the break leaves id at
    // R.id.close_button and the message names it.
    missingId: {
      id = R.id.background;
      ConstraintLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.left_guideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.right_guideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      FrameLayout container = (FrameLayout) rootView;

      return new BannerBinding((FrameLayout) rootView, background, closeButton, leftGuideline,
          message, rightGuideline, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
