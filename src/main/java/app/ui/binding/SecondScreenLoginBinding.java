/*
 * Gives typed access to the views of the second-screen login layout: a logo, a QR image, code and
 * link texts with their prompts, a title, sign-in information, two buttons inside a button
 * container, and a loading spinner, all under a focus-lock frame root. inflate builds the tree and
 * hands its root to bind. bind checks the thirteen required children in a fixed order and throws
 * on the first absent one, naming its id. A returned binding therefore never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fexy.gousatv.R;
import com.google.android.material.button.MaterialButton;

import tv.accedo.one.app.customview.FocusLockFrameLayout;
import tv.accedo.one.app.customview.LoadingSpinner;
import views.ViewFinder;

public final class SecondScreenLoginBinding {
  /**
   * Typed as FocusLockFrameLayout rather than a plain FrameLayout, so getRoot gives callers that
   * custom type directly.
   */
  @NonNull
  public final FocusLockFrameLayout rootView;

  @NonNull
  public final AppCompatImageView appLogo;

  @NonNull
  public final ConstraintLayout buttonContainer;

  @NonNull
  public final AppCompatTextView codeText;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView enterCodeText;

  /**
   * A MaterialButton, so the layout must declare a view of that type or subclass under this id, or
   * the assignment fails.
   */
  @NonNull
  public final MaterialButton getNewCodeButton;

  @NonNull
  public final AppCompatTextView goToLinkText;

  @NonNull
  public final AppCompatTextView linkText;

  @NonNull
  public final LoadingSpinner loadingSpinner;

  @NonNull
  public final AppCompatImageView qrImageView;

  @NonNull
  public final AppCompatTextView signInInformationText;

  @NonNull
  public final MaterialButton signInWithRemoteButton;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Assigns all fourteen fields without checks. Callers that skip bind are responsible for passing
   * views from one tree.
   */
  public SecondScreenLoginBinding(@NonNull FocusLockFrameLayout rootView,
      @NonNull AppCompatImageView appLogo, @NonNull ConstraintLayout buttonContainer,
      @NonNull AppCompatTextView codeText, @NonNull ConstraintLayout container,
      @NonNull AppCompatTextView enterCodeText, @NonNull MaterialButton getNewCodeButton,
      @NonNull AppCompatTextView goToLinkText, @NonNull AppCompatTextView linkText,
      @NonNull LoadingSpinner loadingSpinner, @NonNull AppCompatImageView qrImageView,
      @NonNull AppCompatTextView signInInformationText,
      @NonNull MaterialButton signInWithRemoteButton, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.buttonContainer = buttonContainer;
    this.codeText = codeText;
    this.container = container;
    this.enterCodeText = enterCodeText;
    this.getNewCodeButton = getNewCodeButton;
    this.goToLinkText = goToLinkText;
    this.linkText = linkText;
    this.loadingSpinner = loadingSpinner;
    this.qrImageView = qrImageView;
    this.signInInformationText = signInInformationText;
    this.signInWithRemoteButton = signInWithRemoteButton;
    this.titleText = titleText;
  }

  @NonNull
  public FocusLockFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecondScreenLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always deferred to addView below. attachToParent true with a null parent throws
    // a NullPointerException there.
    View root = inflater.inflate(R.layout.authentication_second_screen_login_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecondScreenLoginBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. Most ids here are camelCase, and app_logo is the one
    // snake_case id, so the layout must use these exact spellings.
    missingId: {
      id = R.id.app_logo;
      AppCompatImageView appLogo = ViewFinder.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      ConstraintLayout buttonContainer = ViewFinder.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.codeText;
      AppCompatTextView codeText = ViewFinder.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      // container and buttonContainer are both ConstraintLayouts, each found by its own id. Mixing
      // up the two ids in the layout would bind the wrong group.
      id = R.id.container;
      ConstraintLayout container = ViewFinder.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.enterCodeText;
      AppCompatTextView enterCodeText = ViewFinder.findChildViewById(rootView, id);
      if (enterCodeText == null) {
        break missingId;
      }

      id = R.id.getNewCodeButton;
      MaterialButton getNewCodeButton = ViewFinder.findChildViewById(rootView, id);
      if (getNewCodeButton == null) {
        break missingId;
      }

      id = R.id.goToLinkText;
      AppCompatTextView goToLinkText = ViewFinder.findChildViewById(rootView, id);
      if (goToLinkText == null) {
        break missingId;
      }

      id = R.id.linkText;
      AppCompatTextView linkText = ViewFinder.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }

      // This screen's spinner id is loadingSpinner in camelCase, so a layout that uses
      // loading_spinner fails here.
      id = R.id.loadingSpinner;
      LoadingSpinner loadingSpinner = ViewFinder.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      // If the QR image view is absent, id is left at R.id.qrImageView and the thrown message
      // names it.
      id = R.id.qrImageView;
      AppCompatImageView qrImageView = ViewFinder.findChildViewById(rootView, id);
      if (qrImageView == null) {
        break missingId;
      }

      id = R.id.signInInformationText;
      AppCompatTextView signInInformationText = ViewFinder.findChildViewById(rootView, id);
      if (signInInformationText == null) {
        break missingId;
      }

      // The second MaterialButton. A missing one stops the binding even when every view before it
      // was found.
      id = R.id.signInWithRemoteButton;
      MaterialButton signInWithRemoteButton = ViewFinder.findChildViewById(rootView, id);
      if (signInWithRemoteButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppCompatTextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the root to be a FocusLockFrameLayout. It runs only after all thirteen
      // children are found, so a wrong root type throws a ClassCastException here.
      return new SecondScreenLoginBinding((FocusLockFrameLayout) rootView, appLogo, buttonContainer,
          codeText, container, enterCodeText, getNewCodeButton, goToLinkText, linkText,
          loadingSpinner, qrImageView, signInInformationText, signInWithRemoteButton, titleText);
    }
    // Reached only through a break. getResourceName turns the failing id into its readable name
    // for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
