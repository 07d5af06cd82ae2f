/*
 * Binds the views of the forgot-password screen layout to one object with a typed field for each
 * view. inflate builds the view tree from the layout resource and may add it to a parent. It then
 * passes the root to bind, which looks up each child by id, rejects the tree if a required child
 * is absent, and constructs the binding. Callers read the public fields directly and use getRoot
 * as the screen's content view. The root is kept as a plain View, so no particular root type is
 * demanded.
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
import tv.accedo.one.app.customview.LoadingSpinner;
import tv.accedo.one.app.customview.OneNavigationBar;

public final class ForgotPasswordBinding {
    public final AppCompatImageView appLogo;
    public final View baseInputContainer;
    public final LinearLayout buttonDisplayContainer;
    public final LinearLayout buttonInfoContainer;
    public final Guideline endGuidelineInput;
    public final AppCompatTextView forgotPasswordTitleText;
    public final LinearLayout inputDisplayContainer;
    public final LoadingSpinner loadingSpinner;
    public final OneNavigationBar navigationBar;
    public final MaterialButton resetButton;
    public final Guideline startGuidelineInput;
    public final View rootView;
    public final Guideline topGuidelineInput;

    /**
     * Arguments are positional: the root comes first, then the children in alphabetical order of
     * their field names. Several arguments share a type (three LinearLayouts, three Guidelines),
     * so swapping two of the same type still compiles but wires the wrong view.
     */
    public ForgotPasswordBinding(View view, AppCompatImageView appCompatImageView, View view2, LinearLayout linearLayout, LinearLayout linearLayout2, Guideline guideline, AppCompatTextView appCompatTextView, LinearLayout linearLayout3, LoadingSpinner loadingSpinner, OneNavigationBar oneNavigationBar, MaterialButton materialButton, Guideline guideline2, Guideline guideline3) {
        this.rootView = view;
        this.appLogo = appCompatImageView;
        this.baseInputContainer = view2;
        this.buttonDisplayContainer = linearLayout;
        this.buttonInfoContainer = linearLayout2;
        this.endGuidelineInput = guideline;
        this.forgotPasswordTitleText = appCompatTextView;
        this.inputDisplayContainer = linearLayout3;
        this.loadingSpinner = loadingSpinner;
        this.navigationBar = oneNavigationBar;
        this.resetButton = materialButton;
        this.startGuidelineInput = guideline2;
        this.topGuidelineInput = guideline3;
    }

    public static ForgotPasswordBinding bind(View view) {
        // id always holds the id of the most recent required lookup. When a check fails and
        // control falls through to the throw, the message names the view that was missing.
        // Optional lookups never write id, so they can never appear in that message.
        int id = R.id.app_logo;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewFinder.findChildViewById(view, id);
        if (appCompatImageView != null) {
            id = R.id.base_input_container;
            View baseInputContainer = ViewFinder.findChildViewById(view, id);
            if (baseInputContainer != null) {
                // The two button containers, the end guideline and the title are stored without a
                // null check, so whatever the lookup returns, null included, ends up in the field.
                // Code reading these fields must allow for that.
                LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildViewById(view, R.id.button_display_container);
                LinearLayout linearLayout2 = (LinearLayout) ViewFinder.findChildViewById(view, R.id.button_info_container);
                Guideline guideline = (Guideline) ViewFinder.findChildViewById(view, R.id.end_guideline_input);
                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewFinder.findChildViewById(view, R.id.forgotPasswordTitleText);
                id = R.id.input_display_container;
                LinearLayout linearLayout3 = (LinearLayout) ViewFinder.findChildViewById(view, id);
                if (linearLayout3 != null) {
                    id = R.id.loading_spinner;
                    LoadingSpinner loadingSpinner = (LoadingSpinner) ViewFinder.findChildViewById(view, id);
                    if (loadingSpinner != null) {
                        // The navigation bar is optional in the same way; only the reset button
                        // below is checked.
                        OneNavigationBar oneNavigationBar = (OneNavigationBar) ViewFinder.findChildViewById(view, R.id.navigationbar);
                        id = R.id.resetButton;
                        MaterialButton materialButton = (MaterialButton) ViewFinder.findChildViewById(view, id);
                        if (materialButton != null) {
                            Guideline guideline2 = (Guideline) ViewFinder.findChildViewById(view, R.id.start_guideline_input);
                            Guideline guideline3 = (Guideline) ViewFinder.findChildViewById(view, R.id.top_guideline_input);
                            // Reached only after all five required views were found: logo, base
                            // input container, input display container, spinner and reset button.
                            return new ForgotPasswordBinding(view, appCompatImageView, baseInputContainer, linearLayout, linearLayout2, guideline, appCompatTextView, linearLayout3, loadingSpinner, oneNavigationBar, materialButton, guideline2, guideline3);
                        }
                    }
                }
            }
        }
        // For example, if the layout lacks loading_spinner, id was set to R.id.loading_spinner
        // just before the failed check. The message is then "Missing required view with ID: "
        // followed by that resource's full name from getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ForgotPasswordBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing the parent with attach set to false lets the inflater size the root with the
        // parent's layout params without adding it. Adding happens once, below, and only when
        // asked.
        View inflate = layoutInflater.inflate(R.layout.authentication_forgot_password_fragment, viewGroup, false);
        // viewGroup must be non-null when attachToParent is true, otherwise addView is called on
        // null.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public View getRoot() {
        return this.rootView;
    }
}
