/*
 * Gives typed access to the views of the delegated sign-in layout: a code and a URL with their
 * prompts, instructions, a container, and cancel and new-code buttons. inflate builds the view
 * tree and hands its root to bind. bind looks up each required child in a fixed order and either
 * builds the binding or throws, naming the first child it could not find. Every field is final and
 * set once, so a binding stays tied to the one tree it came from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fexy.gousatv.R;

import views.ViewFinder;

public final class DelegatedLoginBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonNewCode;

  @NonNull
  public final TextView textCode;

  @NonNull
  public final TextView textCodePrompt;

  @NonNull
  public final TextView textInstructions;

  @NonNull
  public final TextView textUrl;

  @NonNull
  public final TextView textUrlPromt;

  @NonNull
  public final LinearLayout viewDelegated;

  /**
   * Stores the views exactly as given and checks nothing, so a caller that skips bind must pass
   * views from a single tree.
   */
  public DelegatedLoginBinding(@NonNull FrameLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonNewCode, @NonNull TextView textCode, @NonNull TextView textCodePrompt,
      @NonNull TextView textInstructions, @NonNull TextView textUrl, @NonNull TextView textUrlPromt,
      @NonNull LinearLayout viewDelegated) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonNewCode = buttonNewCode;
    this.textCode = textCode;
    this.textCodePrompt = textCodePrompt;
    this.textInstructions = textInstructions;
    this.textUrl = textUrl;
    this.textUrlPromt = textUrlPromt;
    this.viewDelegated = viewDelegated;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DelegatedLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create fitting layout parameters, but attaching
    // always happens below instead. So attachToParent true needs a non-null parent, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.authentication_tve_delegated_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DelegatedLoginBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. A null lookup leaves the block with id still set, so
    // the error after the block names exactly that view.
    int id;
    missingId: {
      id = R.id.button_cancel;
      Button buttonCancel = ViewFinder.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_new_code;
      Button buttonNewCode = ViewFinder.findChildViewById(rootView, id);
      if (buttonNewCode == null) {
        break missingId;
      }

      id = R.id.text_code;
      TextView textCode = ViewFinder.findChildViewById(rootView, id);
      if (textCode == null) {
        break missingId;
      }

      id = R.id.text_code_prompt;
      TextView textCodePrompt = ViewFinder.findChildViewById(rootView, id);
      if (textCodePrompt == null) {
        break missingId;
      }

      id = R.id.text_instructions;
      TextView textInstructions = ViewFinder.findChildViewById(rootView, id);
      if (textInstructions == null) {
        break missingId;
      }

      id = R.id.text_url;
      TextView textUrl = ViewFinder.findChildViewById(rootView, id);
      if (textUrl == null) {
        break missingId;
      }

      id = R.id.text_url_promt;
      TextView textUrlPromt = ViewFinder.findChildViewById(rootView, id);
      if (textUrlPromt == null) {
        break missingId;
      }

      id = R.id.view_delegated;
      LinearLayout viewDelegated = ViewFinder.findChildViewById(rootView, id);
      if (viewDelegated == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after every child is found, so a root of another type
      // fails here with a ClassCastException.
      return new DelegatedLoginBinding((FrameLayout) rootView, buttonCancel, buttonNewCode, textCode,
          textCodePrompt, textInstructions, textUrl, textUrlPromt, viewDelegated);
    }
    // Reached only through a break. If text_code is absent, for example, id is left at
    // R.id.text_code and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
