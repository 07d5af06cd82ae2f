/*
 * Binds the more_fragment layout to its two fragment container views, either by inflating the
 * layout or by wrapping an existing root. Only moreItemsContainer is required: bind throws a
 * NullPointerException naming it when it is absent, while moreSubitemsContainer is stored even
 * when null. The root is kept as a plain View, so bind makes no cast on it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;

import com.fexy.gousatv.R;

import views.ViewFinder;

public final class MoreFragmentBinding {
  public final View rootView;

  public final FragmentContainerView moreItemsContainer;

  /**
   * May be null, because bind stores it without a check.
   */
  public final FragmentContainerView moreSubitemsContainer;

  public MoreFragmentBinding(View rootView,
      FragmentContainerView moreItemsContainer,
      FragmentContainerView moreSubitemsContainer) {
    this.rootView = rootView;
    this.moreItemsContainer = moreItemsContainer;
    this.moreSubitemsContainer = moreSubitemsContainer;
  }

  public View getRoot() {
    return rootView;
  }

  public static MoreFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself; if attachToParent is true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.more_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MoreFragmentBinding bind(View rootView) {
    // Only the required views are null-checked; the first missing one is reported by name.
    int id;
    missingId: {
      // The only required lookup sets id first, so the single exit from the block always reports
      // more_items_container.
      id = R.id.more_items_container;
      FragmentContainerView moreItemsContainer =
          (FragmentContainerView) ViewFinder.findChildViewById(rootView, id);
      if (moreItemsContainer == null) {
        break missingId;
      }

      FragmentContainerView moreSubitemsContainer =
          (FragmentContainerView) ViewFinder.findChildViewById(rootView, R.id.more_subitems_container);

      return new MoreFragmentBinding(rootView, moreItemsContainer, moreSubitemsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
