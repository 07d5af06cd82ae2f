/*
 * Binds the views of the text input layout: hint and info texts, left and right icons, a
 * background view and the input field itself, all under a MotionLayout root. inflate creates the
 * tree and passes it to bind. bind looks up each child in order and throws a NullPointerException
 * naming the first id not found. All six children are required, and there is no getRoot method, so
 * the root is read through rootView or container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBindings;

import com.fexy.gousatv.R;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import tv.accedo.one.app.customview.textinput.CheckableImageButton;

public final class TextInputViewBinding {
  /**
   * Same object as container, since bind casts one view into both.
   */
  @NonNull
  public final MotionLayout rootView;

  @NonNull
  public final AppCompatTextView hintTextView;

  @NonNull
  public final AppCompatImageView iconLeft;

  @NonNull
  public final CheckableImageButton iconRight;

  @NonNull
  public final AppCompatTextView infoTextView;

  @NonNull
  public final MotionLayout container;

  @NonNull
  public final MaterialAutoCompleteTextView inputText;

  /**
   * Held as a plain View, so only its presence is checked.
   */
  @NonNull
  public final View viewBackground;

  public TextInputViewBinding(@NonNull MotionLayout rootView,
      @NonNull AppCompatTextView hintTextView, @NonNull AppCompatImageView iconLeft,
      @NonNull CheckableImageButton iconRight, @NonNull AppCompatTextView infoTextView,
      @NonNull MotionLayout container, @NonNull MaterialAutoCompleteTextView inputText,
      @NonNull View viewBackground) {
    this.rootView = rootView;
    this.hintTextView = hintTextView;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.infoTextView = infoTextView;
    this.container = container;
    this.inputText = inputText;
    this.viewBackground = viewBackground;
  }

  @NonNull
  public static TextInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // parent gives layout parameters without attaching the root; attachment happens below only on
    // request.
    View root = inflater.inflate(R.layout.text_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextInputViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    // id follows the lookups; when icon_right is missing, id stays at R.id.icon_right and the
    // exception names it.
    missingId: {
      id = R.id.hint_text_view;
      AppCompatTextView hintTextView = ViewBindings.findChildViewById(rootView, id);
      if (hintTextView == null) {
        break missingId;
      }

      id = R.id.icon_left;
      AppCompatImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.icon_right;
      CheckableImageButton iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.info_text_view;
      AppCompatTextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      // The cast sits between child lookups, so a root that is not a MotionLayout throws
      // ClassCastException before input_text and view_background are checked.
      MotionLayout container = (MotionLayout) rootView;

      id = R.id.input_text;
      MaterialAutoCompleteTextView inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.view_background;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      return new TextInputViewBinding((MotionLayout) rootView, hintTextView, iconLeft, iconRight,
          infoTextView, container, inputText, viewBackground);
    }
    // Turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
