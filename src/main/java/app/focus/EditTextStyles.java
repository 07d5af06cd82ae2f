/*
 * Styles EditText fields as search inputs and adds a tap-to-clear icon. setupClearButton builds
 * one cross icon and shows it in the end compound slot only while the field holds text. It routes
 * touches to onClearTouch, which empties the field when a release lands in the end padding.
 * styleSearchField sets the background, text look and icons. The clear-button watcher rewrites the
 * end slot on every text change, so it replaces any microphone icon there if both are applied to
 * one field.
 */
package app.focus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.device.DeviceUtils;
import com.fexy.gousatv.R;
import app.ui.GradientDrawableFactory;
import app.ui.LayoutHelper;

import kotlin.jvm.internal.Intrinsics;

public final class EditTextStyles {
    @SuppressLint({ "ClickableViewAccessibility" })
    public static final void setupClearButton(final EditText editText) {
        Intrinsics.checkNotNullParameter(editText, "<this>");
        LayoutHelper layoutHelper = LayoutHelper.INSTANCE;
        Context context = editText.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        int iconColor = DeviceUtils.getViewColor(editText, R.color.inputForeground);
        // The icon is created once and reused on every text change, coloured with the input
        // foreground colour.
        final Drawable clearIcon = layoutHelper.createIconDrawable(context, "cross_system", iconColor);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text shows the icon; empty text or a null Editable clears the end
                // slot.
                Drawable endIcon = editable != null && editable.length() > 0 ? clearIcon : null;
                TextView view = editText;
                // The start, top and bottom drawables are read back and passed through unchanged,
                // so only the end slot (index 2) changes.
                view.setCompoundDrawablesWithIntrinsicBounds(view.getCompoundDrawables()[0], editText.getCompoundDrawables()[1], endIcon, editText.getCompoundDrawables()[3]);
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }
        });
        // Every touch goes through onClearTouch; because it returns false for other events, the
        // EditText keeps its own handling of them.
        editText.setOnTouchListener((view, event) -> onClearTouch(editText, view, event));
    }

    // Clears the text when a touch is released over the end drawable
    public static final boolean onClearTouch(EditText editText, View view, MotionEvent event) {
        int action = event.getAction();
        boolean handled = true;
        boolean result;
        // Action 1 is ACTION_UP. The hit area starts where the right compound padding, which
        // includes the drawable, begins. Example: with width 400 and compound padding right 56, a
        // release at x 344 or more clears the text.
        if (action == 1 && event.getX() >= (float)(editText.getWidth() - editText.getCompoundPaddingRight())) {
            editText.setText("");
            // Returning true consumes this release, so the EditText does not also handle it.
            result = handled;
        } else {
            result = false;
        }

        return result;
    }

    public static final void styleSearchField(final EditText editText, final boolean b) {
        Intrinsics.checkNotNullParameter(editText, "<this>");
        final GradientDrawableFactory instance = GradientDrawableFactory.INSTANCE;
        final Context context = editText.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        editText.setBackground(instance.createShapeDrawable(context, 0, 60, 0, Color.WHITE, DeviceUtils.getViewColor(editText, R.color.inputBackground)));
        ViewExtensions.setTextAppearanceWithSpacing(editText, R.style.TextStyle_Body);
        final int text_COLOR = R.color.inputForeground;
        editText.setHintTextColor(DeviceUtils.getViewColorWithAlpha(editText, text_COLOR, 0.7f));
        editText.setTextColor(DeviceUtils.getViewColor(editText, text_COLOR));
        Drawable loadIcon;
        // With b true the end slot gets a microphone icon in the input foreground colour. With b
        // false the end slot is set to null, replacing whatever was there.
        if (b) {
            final LayoutHelper instance2 = LayoutHelper.INSTANCE;
            final Context context2 = editText.getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "context");
            loadIcon = instance2.createIconDrawable(context2, "microphone_fill", DeviceUtils.getViewColor(editText, text_COLOR));
        }
        else {
            loadIcon = null;
        }
        final LayoutHelper instance3 = LayoutHelper.INSTANCE;
        final Context context3 = editText.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "context");
        // The magnifying glass always goes in the start slot, and the top and bottom drawables are
        // kept.
        editText.setCompoundDrawablesWithIntrinsicBounds(instance3.createIconDrawable(context3, "magnifying_glass_fill", DeviceUtils.getViewColor(editText, text_COLOR)), editText.getCompoundDrawables()[1], loadIcon, editText.getCompoundDrawables()[3]);
    }

    /**
     * Bit 1 of mask marks showMicrophone as omitted, and it then defaults to false; marker is
     * ignored.
     */
    public static void styleSearchField$default(EditText editText, boolean showMicrophone, int mask, Object marker) {
        if ((mask & 1) != 0) {
            showMicrophone = false;
        }

        styleSearchField(editText, showMicrophone);
    }
}
