/*
 * Binds a selection-list option layout whose root is itself a MaterialRadioButton. bind performs
 * no child lookups: it casts the root and stores it in both fields, so optionButton and
 * radioButton always refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fexy.gousatv.R;
import com.google.android.material.radiobutton.MaterialRadioButton;

public final class RadioOptionBinding {
    public final MaterialRadioButton optionButton;
    public final MaterialRadioButton radioButton;

    public RadioOptionBinding(MaterialRadioButton materialRadioButton, MaterialRadioButton materialRadioButton2) {
        this.optionButton = materialRadioButton;
        this.radioButton = materialRadioButton2;
    }

    /**
     * A null view is rejected with the message "rootView". A non-null root of another type fails
     * the cast with ClassCastException.
     */
    public static RadioOptionBinding bind(View view) {
        if (view != null) {
            MaterialRadioButton materialRadioButton = (MaterialRadioButton) view;
            return new RadioOptionBinding(materialRadioButton, materialRadioButton);
        }
        throw new NullPointerException("rootView");
    }

    /**
     * viewGroup must be non-null when attachToParent is true.
     */
    public static RadioOptionBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.more_item_selectionlist_option, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
