/*
 * Binds the more_item_qrcode layout: a ConstraintLayout root holding a button, an image view, a
 * text view and a title view. bind stores the button without a check and requires the other three,
 * testing them in the order qrImageView, text, title. It throws a NullPointerException naming the
 * first one that is not found, so a later missing view is reported only once the earlier ones
 * exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fexy.gousatv.R;

import views.ViewFinder;

public final class MoreItemQrcodeBinding {
  public final ConstraintLayout rootView;

  /**
   * May be null, because bind does not check the button lookup.
   */
  public final AppCompatButton button;

  public final AppCompatImageView qrImageView;

  public final TextView text;

  public final TextView title;

  public MoreItemQrcodeBinding(ConstraintLayout rootView,
      AppCompatButton button, AppCompatImageView qrImageView,
      TextView text, TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.qrImageView = qrImageView;
    this.text = text;
    this.title = title;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MoreItemQrcodeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself; if attachToParent is true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.more_item_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MoreItemQrcodeBinding bind(View rootView) {
    // Only the required views are null-checked; the first missing one is reported by name.
    int id;
    missingId: {
      // The button is read before id is first set, so a missing button can never be the one
      // reported.
      AppCompatButton button = (AppCompatButton) ViewFinder.findChildViewById(rootView, R.id.button);

      id = R.id.qrImageView;
      AppCompatImageView qrImageView = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (qrImageView == null) {
        break missingId;
      }

      // Checks run in order. If both text and title are missing, the break happens here with id
      // equal to R.id.text, and title is never looked up.
      id = R.id.text;
      TextView text = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new MoreItemQrcodeBinding((ConstraintLayout) rootView, button, qrImageView, text,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
