/*
 * Binds the views of the registration screen layout to one object with a typed field per view.
 * inflate builds the tree from the layout resource, optionally adds it to a parent, and passes the
 * root to bind. bind looks up each child by id, requires eight of them, and builds the binding
 * with the root cast to FocusLockFrameLayout. getRoot returns that root already typed, and callers
 * read the fields to wire the register and back-to-login actions.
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

public final class RegistrationBinding {
    public final AppCompatImageView appLogo;
    public final View baseInputContainer;
    public final LinearLayout buttonDisplayContainer;
    /**
     * Looked up without a null check, so this field can hold null. The same holds for the title
     * and the start guideline; the top guideline is required.
     */
    public final Guideline endGuidelineInput;
    public final LinearLayout inputDisplayContainer;
    public final LoadingSpinner loadingSpinner;
    public final AppCompatTextView navigateToLoginButton;
    public final MaterialButton registerButton;
    public final AppCompatTextView registrationTitleText;
    public final Guideline startGuidelineInput;
    public final FocusLockFrameLayout rootView;
    public final Guideline topGuidelineInput;

    /**
     * Arguments are positional: the root comes first, then the children in alphabetical order of
     * field name. Swapping the two LinearLayouts, the two AppCompatTextViews or the three
     * Guidelines would still compile.
     */
    public RegistrationBinding(FocusLockFrameLayout focusLockFrameLayout, AppCompatImageView appCompatImageView, View view, LinearLayout linearLayout, Guideline guideline, LinearLayout linearLayout2, LoadingSpinner loadingSpinner, AppCompatTextView appCompatTextView, MaterialButton materialButton, AppCompatTextView appCompatTextView2, Guideline guideline2, Guideline guideline3) {
        this.rootView = focusLockFrameLayout;
        this.appLogo = appCompatImageView;
        this.baseInputContainer = view;
        this.buttonDisplayContainer = linearLayout;
        this.endGuidelineInput = guideline;
        this.inputDisplayContainer = linearLayout2;
        this.loadingSpinner = loadingSpinner;
        this.navigateToLoginButton = appCompatTextView;
        this.registerButton = materialButton;
        this.registrationTitleText = appCompatTextView2;
        this.startGuidelineInput = guideline2;
        this.topGuidelineInput = guideline3;
    }

    public static RegistrationBinding bind(View view) {
        // id tracks the latest required lookup so the final throw names the first missing required
        // view. The three optional lookups never assign it.
        int id = R.id.app_logo;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewFinder.findChildViewById(view, id);
        if (appCompatImageView != null) {
            id = R.id.base_input_container;
            View baseInputContainer = ViewFinder.findChildViewById(view, id);
            if (baseInputContainer != null) {
                // Here the button display container is required.
                id = R.id.button_display_container;
                LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildViewById(view, id);
                if (linearLayout != null) {
                    // The end guideline is optional, stored as returned.
                    Guideline guideline = (Guideline) ViewFinder.findChildViewById(view, R.id.end_guideline_input);
                    id = R.id.input_display_container;
                    LinearLayout linearLayout2 = (LinearLayout) ViewFinder.findChildViewById(view, id);
                    if (linearLayout2 != null) {
                        id = R.id.loading_spinner;
                        LoadingSpinner loadingSpinner = (LoadingSpinner) ViewFinder.findChildViewById(view, id);
                        if (loadingSpinner != null) {
                            id = R.id.navigateToLoginButton;
                            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
                            if (appCompatTextView != null) {
                                id = R.id.registerButton;
                                MaterialButton materialButton = (MaterialButton) ViewFinder.findChildViewById(view, id);
                                if (materialButton != null) {
                                    // The title and start guideline are optional. The top
                                    // guideline right after them is the last required check.
                                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewFinder.findChildViewById(view, R.id.registrationTitleText);
                                    Guideline guideline2 = (Guideline) ViewFinder.findChildViewById(view, R.id.start_guideline_input);
                                    id = R.id.top_guideline_input;
                                    Guideline guideline3 = (Guideline) ViewFinder.findChildViewById(view, id);
                                    if (guideline3 != null) {
                                        // The root is cast only after all eight required views are
                                        // found. A wrongly typed root therefore surfaces as
                                        // ClassCastException instead of the missing-view message.
                                        return new RegistrationBinding((FocusLockFrameLayout) view, appCompatImageView, baseInputContainer, linearLayout, guideline, linearLayout2, loadingSpinner, appCompatTextView, materialButton, appCompatTextView2, guideline2, guideline3);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, a layout lacking top_guideline_input passes seven checks; id then equals
        // R.id.top_guideline_input and the message ends with that resource's name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static RegistrationBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed so the root gets its layout params, but it is added only below,
        // when asked.
        View inflate = layoutInflater.inflate(R.layout.authentication_registration_fragment, viewGroup, false);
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
