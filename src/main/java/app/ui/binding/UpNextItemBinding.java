/*
 * Binds the views of an up-next item: a content image inside a focusable frame and an image
 * layout, plus title, metadata and countdown texts, under a ConstraintLayout root. inflate builds
 * the tree and passes it to bind. BingeWatchingBinding also calls bind for the up-next child it
 * finds. bind checks six children in order and throws a NullPointerException naming the first
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.fexy.gousatv.R;

public final class UpNextItemBinding {
  /**
   * Same object as container; the root must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageContent;

  @NonNull
  public final FrameLayout imageContentFocusable;

  @NonNull
  public final ConstraintLayout layoutImage;

  /**
   * Bound from the id text_countDown, whose capital D differs from the other ids; keep that
   * spelling when editing the layout.
   */
  @NonNull
  public final TextView textCountdown;

  @NonNull
  public final TextView textMetadata;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final ConstraintLayout container;

  public UpNextItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageContent, @NonNull FrameLayout imageContentFocusable,
      @NonNull ConstraintLayout layoutImage, @NonNull TextView textCountdown,
      @NonNull TextView textMetadata, @NonNull TextView textTitle,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.imageContent = imageContent;
    this.imageContentFocusable = imageContentFocusable;
    this.layoutImage = layoutImage;
    this.textCountdown = textCountdown;
    this.textMetadata = textMetadata;
    this.textTitle = textTitle;
    this.container = container;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpNextItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.upnext_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Called directly or from BingeWatchingBinding.bind with the up-next child; errors raised here
   * reach that caller unchanged.
   */
  @NonNull
  public static UpNextItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    // id keeps the last id tried; a missing text_metadata leaves id at R.id.text_metadata for the
    // message.
    missingId: {
      id = R.id.image_content;
      AppCompatImageView imageContent = ViewBindings.findChildViewById(rootView, id);
      if (imageContent == null) {
        break missingId;
      }

      id = R.id.image_content_focusable;
      FrameLayout imageContentFocusable = ViewBindings.findChildViewById(rootView, id);
      if (imageContentFocusable == null) {
        break missingId;
      }

      id = R.id.layout_image;
      ConstraintLayout layoutImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.text_countDown;
      TextView textCountdown = ViewBindings.findChildViewById(rootView, id);
      if (textCountdown == null) {
        break missingId;
      }

      id = R.id.text_metadata;
      TextView textMetadata = ViewBindings.findChildViewById(rootView, id);
      if (textMetadata == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast comes after all six lookups, so a wrong root type only shows up once every child
      // has been found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new UpNextItemBinding((ConstraintLayout) rootView, imageContent, imageContentFocusable,
          layoutImage, textCountdown, textMetadata, textTitle, container);
    }
    // Resolved name of the id, used for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
