/*
 * Binds the views of the login screen layout to one object with a typed field per view. inflate
 * builds the tree from the layout resource, optionally adds it to a parent, and hands the root to
 * bind. bind looks up each child by id, requires seven of them, and builds the binding with the
 * root cast to FocusLockFrameLayout. Callers use the fields to wire the login, forgot-password,
 * register and second-screen actions, and getRoot returns the root already typed as
 * FocusLockFrameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;

import com.fexy.gousatv.R;
import com.google.android.material.button.MaterialButton;

import views.ViewFinder;
import tv.accedo.one.app.customview.FocusLockFrameLayout;
import tv.accedo.one.app.customview.LoadingSpinner;

public final class LoginBinding {
    public final AppCompatImageView appLogo;
    public final View baseInputContainer;
    public final LinearLayout buttonDisplayContainer;
    public final LinearLayout buttonInfoContainer;
    public final Guideline endGuidelineInput;
    public final LinearLayout inputDisplayContainer;
    public final LoadingSpinner loadingSpinner;
    public final MaterialButton loginButton;
    public final AppCompatTextView loginTitleText;
    public final AppCompatTextView navigateToForgotPasswordButton;
    public final AppCompatTextView navigateToRegisterButton;
    /**
     * Looked up without a null check in bind, so this field, like the title, the button containers
     * and the guidelines, can hold null.
     */
    public final AppCompatTextView secondScreenLoginButton;
    public final Guideline startGuidelineInput;
    public final FocusLockFrameLayout rootView;
    public final Guideline topGuidelineInput;

    /**
     * Arguments are positional: the root comes first, then the children in alphabetical order of
     * field name. Four AppCompatTextViews sit side by side here, so a swap among them compiles
     * silently.
     */
    public LoginBinding(FocusLockFrameLayout focusLockFrameLayout, AppCompatImageView appCompatImageView, View view, LinearLayout linearLayout, LinearLayout linearLayout2, Guideline guideline, LinearLayout linearLayout3, LoadingSpinner loadingSpinner, MaterialButton materialButton, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4, Guideline guideline2, Guideline guideline3) {
        this.rootView = focusLockFrameLayout;
        this.appLogo = appCompatImageView;
        this.baseInputContainer = view;
        this.buttonDisplayContainer = linearLayout;
        this.buttonInfoContainer = linearLayout2;
        this.endGuidelineInput = guideline;
        this.inputDisplayContainer = linearLayout3;
        this.loadingSpinner = loadingSpinner;
        this.loginButton = materialButton;
        this.loginTitleText = appCompatTextView;
        this.navigateToForgotPasswordButton = appCompatTextView2;
        this.navigateToRegisterButton = appCompatTextView3;
        this.secondScreenLoginButton = appCompatTextView4;
        this.startGuidelineInput = guideline2;
        this.topGuidelineInput = guideline3;
    }

    public static LoginBinding bind(View view) {
        // id tracks the id of the latest required lookup so that the throw at the end names the
        // first required view found missing. Optional lookups leave id untouched.
        int id = R.id.app_logo;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewFinder.findChildViewById(view, id);
        if (appCompatImageView != null) {
            id = R.id.base_input_container;
            View baseInputContainer = ViewFinder.findChildViewById(view, id);
            if (baseInputContainer != null) {
                // The button containers and end guideline are optional: stored as returned, with
                // no check.
                LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildViewById(view, R.id.button_display_container);
                LinearLayout linearLayout2 = (LinearLayout) ViewFinder.findChildViewById(view, R.id.button_info_container);
                Guideline guideline = (Guideline) ViewFinder.findChildViewById(view, R.id.end_guideline_input);
                id = R.id.input_display_container;
                LinearLayout linearLayout3 = (LinearLayout) ViewFinder.findChildViewById(view, id);
                if (linearLayout3 != null) {
                    id = R.id.loading_spinner;
                    LoadingSpinner loadingSpinner = (LoadingSpinner) ViewFinder.findChildViewById(view, id);
                    if (loadingSpinner != null) {
                        id = R.id.loginButton;
                        MaterialButton materialButton = (MaterialButton) ViewFinder.findChildViewById(view, id);
                        if (materialButton != null) {
                            // The title text is optional, but the two navigation buttons after it
                            // are required.
                            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewFinder.findChildViewById(view, R.id.loginTitleText);
                            id = R.id.navigateToForgotPasswordButton;
                            AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
                            if (appCompatTextView2 != null) {
                                id = R.id.navigateToRegisterButton;
                                AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
                                if (appCompatTextView3 != null) {
                                    // The second-screen button and both remaining guidelines are
                                    // optional.
                                    AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewFinder.findChildViewById(view, R.id.secondScreenLoginButton);
                                    Guideline guideline2 = (Guideline) ViewFinder.findChildViewById(view, R.id.start_guideline_input);
                                    Guideline guideline3 = (Guideline) ViewFinder.findChildViewById(view, R.id.top_guideline_input);
                                    // The root is cast only here, after every required check has
                                    // passed. A root of another type therefore fails with
                                    // ClassCastException rather than the missing-view message.
                                    return new LoginBinding((FocusLockFrameLayout) view, appCompatImageView, baseInputContainer, linearLayout, linearLayout2, guideline, linearLayout3, loadingSpinner, materialButton, appCompatTextView, appCompatTextView2, appCompatTextView3, appCompatTextView4, guideline2, guideline3);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, a layout without navigateToRegisterButton passes the first six checks; id
        // then equals R.id.navigateToRegisterButton and the message ends with that resource's
        // name. Only the first missing required view is reported, in the order checked above.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static LoginBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed only for layout params; attaching is done by hand below.
        View inflate = layoutInflater.inflate(R.layout.authentication_login_fragment, viewGroup, false);
        // viewGroup must be non-null when attachToParent is true.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public FocusLockFrameLayout getRoot() {
        return this.rootView;
    }
}
