/*
 * Binds the more_item_header layout, a ConstraintLayout root with one required header title view.
 * inflate builds the tree unattached and passes its root to bind. bind throws a
 * NullPointerException naming header_title when that view is not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fexy.gousatv.R;

import views.ViewFinder;

public final class MoreItemHeaderBinding {
  public final ConstraintLayout rootView;

  public final TextView headerTitle;

  public MoreItemHeaderBinding(ConstraintLayout rootView, TextView headerTitle) {
    this.rootView = rootView;
    this.headerTitle = headerTitle;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MoreItemHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself; if attachToParent is true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.more_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MoreItemHeaderBinding bind(View rootView) {
    int id;
    // There is one required view, so the block has a single break, and the code after it runs only
    // when headerTitle is null.
    missingId: {
      id = R.id.header_title;
      TextView headerTitle = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new MoreItemHeaderBinding((ConstraintLayout) rootView, headerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
