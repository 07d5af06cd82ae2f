/*
 * Binds the views of an empty-result message (button, description, icon and title) to one object.
 * Unlike the other bindings, inflate adds the layout's content straight into the given parent and
 * binds that parent. The parent itself becomes rootView, and the four children are found among its
 * descendants. All four children are required.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.fexy.gousatv.R;
import com.google.android.material.button.MaterialButton;

import views.ViewFinder;

public final class NoResultBinding {
    public final MaterialButton noResultButton;
    public final AppCompatTextView noResultDescription;
    public final AppCompatImageView noResultIcon;
    public final AppCompatTextView noResultTitle;
    public final View rootView;

    public NoResultBinding(View view, MaterialButton materialButton, AppCompatTextView appCompatTextView, AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView2) {
        this.rootView = view;
        this.noResultButton = materialButton;
        this.noResultDescription = appCompatTextView;
        this.noResultIcon = appCompatImageView;
        this.noResultTitle = appCompatTextView2;
    }

    /**
     * id tracks the latest required lookup so the final throw can name the missing view. The
     * checks run in field order: button, description, icon, title.
     */
    public static NoResultBinding bind(View view) {
        int id = R.id.no_result_button;
        MaterialButton materialButton = (MaterialButton) ViewFinder.findChildViewById(view, id);
        if (materialButton != null) {
            id = R.id.no_result_description;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
            if (appCompatTextView != null) {
                id = R.id.no_result_icon;
                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewFinder.findChildViewById(view, id);
                if (appCompatImageView != null) {
                    id = R.id.no_result_title;
                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
                    if (appCompatTextView2 != null) {
                        return new NoResultBinding(view, materialButton, appCompatTextView, appCompatImageView, appCompatTextView2);
                    }
                }
            }
        }
        // For example, if no_result_icon is absent, the first two checks pass and id holds
        // R.id.no_result_icon. The message then ends with that resource's name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * The two-argument inflate attaches the inflated content to viewGroup. Binding viewGroup
     * rather than the inflated result is what makes the parent the binding's root.
     */
    public static NoResultBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // A null parent is rejected with a NullPointerException whose message is "parent", before
        // any inflation.
        if (viewGroup != null) {
            layoutInflater.inflate(R.layout.no_result_view, viewGroup);
            return bind(viewGroup);
        }
        throw new NullPointerException("parent");
    }
}
