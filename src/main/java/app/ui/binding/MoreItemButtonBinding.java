package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fexy.gousatv.R;
import com.google.android.material.button.MaterialButton;

/**
 * Wraps the more_item_button layout, whose root view is itself the MaterialButton, so rootView and
 * button always refer to the same object and no child lookup is made.
 */
public final class MoreItemButtonBinding {
  public final MaterialButton rootView;

  public final MaterialButton button;

  public MoreItemButtonBinding(MaterialButton rootView, MaterialButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  public MaterialButton getRoot() {
    return rootView;
  }

  public static MoreItemButtonBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.more_item_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MoreItemButtonBinding bind(View rootView) {
    // A null root is rejected explicitly; a root that is not a MaterialButton makes the cast below
    // throw ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    MaterialButton button = (MaterialButton) rootView;
    return new MoreItemButtonBinding((MaterialButton) rootView, button);
  }
}
