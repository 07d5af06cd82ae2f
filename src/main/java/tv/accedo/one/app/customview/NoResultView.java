/*
 * Presents an empty-state page: an icon, a title, a description and an optional primary-styled
 * action button, stacked vertically and centred with 53 dp of horizontal padding. The constructor
 * inflates the binding, applies the XML attributes, then colours the texts and icon and sets the
 * icon drawable. The setters change content afterwards, and some also switch visibility.
 */
package tv.accedo.one.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.device.DeviceUtils;
import app.focus.ButtonStyling;
import app.ui.binding.NoResultBinding;

import com.fexy.gousatv.R;
import com.google.android.material.button.MaterialButton;

import kotlin.text.StringsKt;

import tv.accedo.one.core.model.components.basic.ButtonComponent;

/**
 * This custom {@link LinearLayout} shows a blank page with an icon, title and description when
 * there is no result.
 * It also supports a action button for the user to interact with.
 */

public final class NoResultView extends LinearLayout {
    public final NoResultBinding binding;

    public NoResultView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public NoResultView(final Context context, final AttributeSet attributeSet, final int defStyleAttr, final int defStyle) {
        super(context, attributeSet, defStyleAttr, defStyle);
        this.binding = NoResultBinding.inflate(DeviceUtils.getLayoutInflater(context), this);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);
        this.setPadding(DeviceUtils.dpToPxInt(context, 53), 0, DeviceUtils.dpToPxInt(context, 53), 0);
        TypedArray typedArray;
        if (attributeSet != null) {
            typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.NoResultView, defStyleAttr, defStyle);
            try {
                // Indices follow R.styleable.NoResultView: 0 description, 1 icon, 2 title.
                if (typedArray.hasValue(1)) {
                    // Any icon set here is replaced by the named drawable set later in the
                    // constructor.
                    binding.noResultIcon.setImageDrawable(typedArray.getDrawable(1));
                }

                if (typedArray.hasValue(2)) {
                    binding.noResultTitle.setText(typedArray.getString(2));
                }

                if (typedArray.hasValue(0)) {
                    binding.noResultDescription.setText(typedArray.getString(0));
                }
            } finally {
                typedArray.recycle();
            }
        }

        // One colour is shared by the title, description and icon tint.
        int color = DeviceUtils.getViewColor((View) this, R.color.pageHeadingForeground);
        binding.noResultDescription.setTextColor(color);
        binding.noResultTitle.setTextColor(color);
        binding.noResultIcon.setColorFilter(color);

        // This runs after the XML attributes, so this drawable is the one shown after
        // construction.
        binding.noResultIcon.setImageDrawable(DeviceUtils.getDrawableFromName(context, "empty_search_results"));

        MaterialButton knobString = binding.noResultButton;

        ButtonStyling.applyButtonDesign(knobString, ButtonComponent.Design.PRIMARY);
    }

    public final void setIconDrawable(final Drawable drawable) {
        AppCompatImageView appCompatImageView = this.binding.noResultIcon;
        // A null drawable hides the icon and removes its space (GONE).
        int visibility = drawable != null ? View.VISIBLE : View.GONE;
        appCompatImageView.setVisibility(visibility);
        appCompatImageView.setImageDrawable(drawable);
    }

    public final void setTitle(final String title) {
        AppCompatTextView titleView = this.binding.noResultTitle;
        titleView.setText(title);
        // Null, empty or whitespace-only titles hide the view; the text is still set first.
        titleView.setVisibility((title != null && !StringsKt.isBlank(title)) ? View.VISIBLE : View.GONE);
    }

    public final void setDescription(final String description) {
        // Visibility is left unchanged, so a null or blank description keeps its space.
        this.binding.noResultDescription.setText(description);
    }

    public final void setActionButton(final String text, final View.OnClickListener listener) {
        MaterialButton button = this.binding.noResultButton;
        button.setText(text);
        // The button is visible only when a listener is supplied. With null, it is hidden and its
        // click listener is cleared, though the text is still set.
        button.setVisibility(listener != null ? View.VISIBLE : View.GONE);
        button.setOnClickListener(listener);
    }
}
