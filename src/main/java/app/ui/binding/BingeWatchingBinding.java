/*
 * Binds the views of the binge-watching layout: three guidelines and an up-next item that gets its
 * own nested UpNextItemBinding. bind checks the root type first, then looks up each required child
 * in turn. It throws a NullPointerException naming the first missing id. The nested bind runs
 * last, so a fault inside the up-next item surfaces only after the guidelines were found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.fexy.gousatv.R;

public final class BingeWatchingBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final Guideline startGuideline;

  /**
   * Nested binding over the up-next child view, built by UpNextItemBinding.bind.
   */
  @NonNull
  public final UpNextItemBinding upNextItem;

  public BingeWatchingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull Guideline bottomGuideline,
      @NonNull Guideline endGuideline, @NonNull Guideline startGuideline,
      @NonNull UpNextItemBinding upNextItem) {
    this.rootView = rootView;
    this.container = container;
    this.bottomGuideline = bottomGuideline;
    this.endGuideline = endGuideline;
    this.startGuideline = startGuideline;
    this.upNextItem = upNextItem;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BingeWatchingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.binge_watching_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BingeWatchingBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of the wrong type throws ClassCastException
      // at once; the same object later fills both rootView and container.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.bottom_guideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.upnext_item;
      // Fetched as a plain View, since it is bound separately below.
      View upNextItem = ViewBindings.findChildViewById(rootView, id);
      if (upNextItem == null) {
        break missingId;
      }
      // This may throw its own NullPointerException naming a view missing inside the up-next item,
      // and that error passes straight through this method; the child must itself be a
      // ConstraintLayout.
      UpNextItemBinding binding_upNextItem = UpNextItemBinding.bind(upNextItem);

      return new BingeWatchingBinding(container, container, bottomGuideline,
          endGuideline, startGuideline, binding_upNextItem);
    }
    // id still holds the last id tried, for example R.id.upnext_item when that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
