/*
 * Binds the more_item_selectionlist layout to a radio group and a title view, either by inflating
 * the layout or by wrapping an existing root. Only the radio group is required: bind throws a
 * NullPointerException naming radio_group when it is absent, while the title may be stored as
 * null. The root is kept as a plain View, so no cast is made on it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fexy.gousatv.R;

import views.ViewFinder;

public final class MoreItemSelectionlistBinding {
  public final View rootView;

  public final RadioGroup radioGroup;

  /**
   * May be null, because bind stores the title lookup without a check.
   */
  public final TextView title;

  public MoreItemSelectionlistBinding(View rootView, RadioGroup radioGroup,
      TextView title) {
    this.rootView = rootView;
    this.radioGroup = radioGroup;
    this.title = title;
  }

  public View getRoot() {
    return rootView;
  }

  public static MoreItemSelectionlistBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself; if attachToParent is true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.more_item_selectionlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MoreItemSelectionlistBinding bind(View rootView) {
    // Only the required views are null-checked; the first missing one is reported by name.
    int id;
    missingId: {
      // id is set only for this lookup, so any failure from this block always reports radio_group.
      id = R.id.radio_group;
      RadioGroup radioGroup = (RadioGroup) ViewFinder.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      TextView title = (TextView) ViewFinder.findChildViewById(rootView, R.id.title);

      return new MoreItemSelectionlistBinding(rootView, radioGroup, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
