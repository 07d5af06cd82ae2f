/*
 * Binds the views of the still-watching dialog: a title plus back and continue buttons under a
 * ConstraintLayout root. inflate creates the tree and passes it to bind, which checks the three
 * children in order and throws a NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.fexy.gousatv.R;

public final class StillWatchingDialogBinding {
  /**
   * Root of the dialog; bind casts the passed view to ConstraintLayout, so any other root type
   * throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonBack;

  @NonNull
  public final AppCompatButton buttonContinue;

  @NonNull
  public final AppCompatTextView textTitle;

  public StillWatchingDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonBack, @NonNull AppCompatButton buttonContinue,
      @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonContinue = buttonContinue;
    this.textTitle = textTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StillWatchingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters; the root is attached below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.still_watching_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StillWatchingDialogBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    // id records the lookup in progress; if button_continue is missing, id is left at
    // R.id.button_continue and named in the exception.
    missingId: {
      id = R.id.button_back;
      AppCompatButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_continue;
      AppCompatButton buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast runs only after all three children were found.
      return new StillWatchingDialogBinding((ConstraintLayout) rootView, buttonBack,
          buttonContinue, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
