/*
 * Binds the views of the up-next view under a ConstraintLayout root: a flexbox container for the
 * up-next items, a recommendation title and a background image. inflate creates the tree and
 * passes it to bind, which checks the three children in order and throws a NullPointerException
 * naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.fexy.gousatv.R;
import com.google.android.flexbox.FlexboxLayout;

public final class UpNextViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Flexbox container that holds the up-next items.
   */
  @NonNull
  public final FlexboxLayout upNextItems;

  @NonNull
  public final TextView recommendationTitle;

  @NonNull
  public final ImageView backgroundImage;

  public UpNextViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlexboxLayout upNextItems, @NonNull TextView recommendationTitle,
      @NonNull ImageView backgroundImage) {
    this.rootView = rootView;
    this.upNextItems = upNextItems;
    this.recommendationTitle = recommendationTitle;
    this.backgroundImage = backgroundImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpNextViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; attachToParent governs the attach below.
    View root = inflater.inflate(R.layout.upnext_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpNextViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    // id holds the lookup in progress; if text_recommendation_title is missing, the exception
    // names that id.
    missingId: {
      id = R.id.layout_upnext_items;
      FlexboxLayout upNextItems = ViewBindings.findChildViewById(rootView, id);
      if (upNextItems == null) {
        break missingId;
      }

      id = R.id.text_recommendation_title;
      TextView recommendationTitle = ViewBindings.findChildViewById(rootView, id);
      if (recommendationTitle == null) {
        break missingId;
      }

      id = R.id.upNext_view_image_background;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout after the lookups, so any other root type throws
      // ClassCastException here.
      return new UpNextViewBinding((ConstraintLayout) rootView, upNextItems, recommendationTitle,
          backgroundImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
