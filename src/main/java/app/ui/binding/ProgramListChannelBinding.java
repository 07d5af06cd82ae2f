/*
 * Binds one channel row of the program list: an image and a title under a FrameLayout root.
 * inflate creates the row and delegates to bind, which throws naming whichever of the two children
 * is missing first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.fexy.gousatv.R;

import views.ViewFinder;

public final class ProgramListChannelBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final TextView title;

  public ProgramListChannelBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramListChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true calls addView on the parent after inflating, so the parent must not be
    // null in that case.
    View root = inflater.inflate(R.layout.programlist_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramListChannelBinding bind(@NonNull View rootView) {
    int id;
    // image is checked before title, so a row missing both reports image.
    missingId: {
      id = R.id.image;
      AppCompatImageView image = ViewFinder.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws a ClassCastException.
      return new ProgramListChannelBinding((FrameLayout) rootView, image, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
