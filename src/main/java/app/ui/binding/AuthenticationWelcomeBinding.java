/*
 * Holds typed references to the views of the authentication welcome layout, so callers can reach
 * them without their own lookups. inflate builds the view tree from the layout and hands it to
 * bind. bind finds each child by id, checks the required ones and passes all of them to the
 * constructor. A required child that is not found ends bind with a NullPointerException naming
 * that id, while the three optional children are stored even when null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.fexy.gousatv.R;
import com.google.android.material.button.MaterialButton;

public final class AuthenticationWelcomeBinding {
  /**
   * Root of the bound layout; it is the same object as container, since bind casts one view into
   * both.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appLogo;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final MaterialButton createAccountButton;

  /**
   * Not checked in bind, so it is null when the inflated layout has no view with this id; callers
   * must null-check it before use.
   */
  @Nullable
  public final Guideline endGuideline;

  @NonNull
  public final MaterialButton loginButton;

  /**
   * May be null for the same reason as endGuideline.
   */
  @Nullable
  public final LinearLayout loginInfoContainer;

  @NonNull
  public final ConstraintLayout container;

  /**
   * May be null, like endGuideline and loginInfoContainer.
   */
  @Nullable
  public final Guideline startGuideline;

  @NonNull
  public final Guideline topGuideline;

  public AuthenticationWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appLogo, @NonNull Guideline bottomGuideline,
      @NonNull MaterialButton createAccountButton, @Nullable Guideline endGuideline,
      @NonNull MaterialButton loginButton, @Nullable LinearLayout loginInfoContainer,
      @NonNull ConstraintLayout container, @Nullable Guideline startGuideline,
      @NonNull Guideline topGuideline) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.bottomGuideline = bottomGuideline;
    this.createAccountButton = createAccountButton;
    this.endGuideline = endGuideline;
    this.loginButton = loginButton;
    this.loginInfoContainer = loginInfoContainer;
    this.container = container;
    this.startGuideline = startGuideline;
    this.topGuideline = topGuideline;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthenticationWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent's layout parameters apply to the
    // root, while the check below decides whether to attach it.
    View root = inflater.inflate(R.layout.authentication_welcome_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child under rootView by id; rootView must be a ConstraintLayout, or the casts
   * throw ClassCastException.
   */
  @NonNull
  public static AuthenticationWelcomeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    // id always holds the id looked up last, so the message names the view that failed its check;
    // for example, a missing login button leaves id at R.id.loginButton.
    missingId: {
      id = R.id.app_logo;
      AppCompatImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.bottom_guideline_input;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.createAccountButton;
      MaterialButton createAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (createAccountButton == null) {
        break missingId;
      }

      // This lookup and the other optional ones have no null check, so a missing view just stays
      // null and bind carries on.
      id = R.id.end_guideline_input;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);

      id = R.id.loginButton;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_info_container;
      LinearLayout loginInfoContainer = ViewBindings.findChildViewById(rootView, id);

      // This casts the root itself rather than looking up a child, so it can never take the
      // missing-view path.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.start_guideline_input;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);

      id = R.id.top_guideline_input;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      return new AuthenticationWelcomeBinding((ConstraintLayout) rootView, appLogo,
          bottomGuideline, createAccountButton, endGuideline, loginButton, loginInfoContainer,
          container, startGuideline, topGuideline);
    }
    // getResourceName turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
