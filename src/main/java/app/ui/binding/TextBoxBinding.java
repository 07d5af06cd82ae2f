/*
 * Binds a settings-style text row made of a title, a value, a switch, left and right icons, a
 * progress bar, two guidelines and an inner container. Its root is a ConstraintLayout. bind looks
 * up all ten children by id, requires every one, and casts the root only once they are all found.
 * inflate builds the tree from the layout resource and may add it to a parent before binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.fexy.gousatv.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

import views.ViewFinder;

public final class TextBoxBinding {
    public final Guideline leftGuideline;
    public final AppCompatImageView leftIcon;
    public final ProgressBar progressBar;
    public final Guideline rightGuideline;
    public final AppCompatImageView rightIcon;
    public final FrameLayout rightIconLayout;
    /**
     * rootView and textBoxLayout are different views: the root is the inflated top view, while
     * textBoxLayout is a child found by id inside it.
     */
    public final ConstraintLayout rootView;
    public final ConstraintLayout textBoxLayout;
    public final SwitchMaterial textBoxSwitch;
    public final AppCompatTextView textBoxTitle;
    public final AppCompatTextView textBoxValue;

    /**
     * Arguments are positional: the root comes first, then the children in alphabetical order of
     * field name. Pairs of the same type (two Guidelines, two AppCompatImageViews, two
     * AppCompatTextViews, two ConstraintLayouts) can be swapped without a compile error.
     */
    public TextBoxBinding(ConstraintLayout constraintLayout, Guideline guideline, AppCompatImageView appCompatImageView, ProgressBar progressBar, Guideline guideline2, AppCompatImageView appCompatImageView2, FrameLayout frameLayout, ConstraintLayout constraintLayout2, SwitchMaterial switchMaterial, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2) {
        this.rootView = constraintLayout;
        this.leftGuideline = guideline;
        this.leftIcon = appCompatImageView;
        this.progressBar = progressBar;
        this.rightGuideline = guideline2;
        this.rightIcon = appCompatImageView2;
        this.rightIconLayout = frameLayout;
        this.textBoxLayout = constraintLayout2;
        this.textBoxSwitch = switchMaterial;
        this.textBoxTitle = appCompatTextView;
        this.textBoxValue = appCompatTextView2;
    }

    public static TextBoxBinding bind(View view) {
        // id tracks the latest lookup; every lookup here is required and assigns it. The message
        // thrown at the end therefore names exactly the first child found missing.
        int id = R.id.left_guideline;
        // Checks run in alphabetical order of field name. That order decides which id is reported
        // when several children are absent.
        Guideline guideline = (Guideline) ViewFinder.findChildViewById(view, id);
        if (guideline != null) {
            id = R.id.left_icon;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewFinder.findChildViewById(view, id);
            if (appCompatImageView != null) {
                id = R.id.progress_bar;
                ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(view, id);
                if (progressBar != null) {
                    id = R.id.right_guideline;
                    Guideline guideline2 = (Guideline) ViewFinder.findChildViewById(view, id);
                    if (guideline2 != null) {
                        id = R.id.right_icon;
                        AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewFinder.findChildViewById(view, id);
                        if (appCompatImageView2 != null) {
                            id = R.id.right_icon_layout;
                            FrameLayout frameLayout = (FrameLayout) ViewFinder.findChildViewById(view, id);
                            if (frameLayout != null) {
                                id = R.id.text_box_layout;
                                ConstraintLayout constraintLayout = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
                                if (constraintLayout != null) {
                                    id = R.id.text_box_switch;
                                    SwitchMaterial switchMaterial = (SwitchMaterial) ViewFinder.findChildViewById(view, id);
                                    if (switchMaterial != null) {
                                        id = R.id.text_box_title;
                                        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
                                        if (appCompatTextView != null) {
                                            id = R.id.text_box_value;
                                            AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
                                            if (appCompatTextView2 != null) {
                                                // All ten children passed their checks before this
                                                // line. Only then is the root cast, so a root that
                                                // is not a ConstraintLayout fails with
                                                // ClassCastException here.
                                                return new TextBoxBinding((ConstraintLayout) view, guideline, appCompatImageView, progressBar, guideline2, appCompatImageView2, frameLayout, constraintLayout, switchMaterial, appCompatTextView, appCompatTextView2);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if text_box_switch is absent, the seven lookups before it succeed and id is
        // set to R.id.text_box_switch. The message ends with that resource's name, even if the
        // title and value are also missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static TextBoxBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed only for layout params; attaching is done by hand below.
        View inflate = layoutInflater.inflate(R.layout.more_item_textbox, viewGroup, false);
        // viewGroup must be non-null when attachToParent is true.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
