/*
 * Shows a single indeterminate ProgressBar inside a FrameLayout. The XML attribute at index 0
 * picks the type: 1 gives a horizontal bar, and any other value gives the circular spinner. The
 * constructor reads the type, picks the matching AppCompat style, builds and adds the bar, and
 * then calls setShouldOverlay(true) to colour the background and tint the bar.
 */
package tv.accedo.one.app.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.device.DeviceUtils;
import app.device.ProgressBarTint;

import com.fexy.gousatv.R;

/**
 * LoadingSpinner is a {@link FrameLayout} with a single {@link ProgressBar} in it.
 */
public final class LoadingSpinner extends FrameLayout {
    public static final Companion Companion = new Companion();
    public ProgressBar progressBar;
    public int progressType;
    public int progressStyle;

    public static final class Companion {
        public Companion() {
        }
    }

    public LoadingSpinner(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public LoadingSpinner(final Context context, final  AttributeSet attrs,
                           final  int defStyleAttr, final int defStyle) {
        super(context, attrs, defStyleAttr, defStyle);

        // The value set here is replaced once the type is known.
        progressStyle = R.style.Widget_AppCompat_ProgressBar;
        if (attrs != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(
                attrs, R.styleable.LoadingSpinner, defStyleAttr, defStyle);
            try {
                // Index 0 of R.styleable.LoadingSpinner holds the type; the default of 0 gives
                // the circular spinner.
                progressType = obtainStyledAttributes.getInt(0, progressType);
            } finally {
                obtainStyledAttributes.recycle();
            }
        }
        // Type 1 is the horizontal bar.
        progressStyle = progressType == 1
            ? R.style.Widget_AppCompat_ProgressBar_Horizontal
            : R.style.Widget_AppCompat_ProgressBar;

        ProgressBar progressBar = new ProgressBar(context, null, 0, progressStyle);
        progressBar.setIndeterminate(true);
        // A horizontal bar fills the width (-1 is MATCH_PARENT), while a spinner wraps its content
        // (-2 is WRAP_CONTENT). Both are centred.
        progressBar.setLayoutParams(progressType == 1
            ? new LayoutParams(-1, -2, Gravity.CENTER)
            : new LayoutParams(-2, -2, Gravity.CENTER));
        this.progressBar = progressBar;
        // This runs after progressBar is assigned, so the tint reaches the new bar.
        setShouldOverlay(true);
        addView(this.progressBar);
    }

    public final ProgressBar getProgressBar() {
        return progressBar;
    }

    public final int getProgressStyle() {
        return progressStyle;
    }

    public final int getProgressType() {
        return progressType;
    }

    public void setShouldOverlay(final boolean shouldOverlay) {
        int overlay;
        int tint;
        // Only the overlay case sets a background. With false, any background set earlier stays
        // and only the tint changes, to the highlight colour.
        if (shouldOverlay) {
            setBackgroundColor(DeviceUtils.getViewColor(this, R.color.imageOverlayBackground));
            overlay = R.color.imageOverlayHeadingForeground;
        } else {
            overlay = R.color.imageOverlayHighlightForeground;
        }
        tint = DeviceUtils.getViewColor(this, overlay);
        ColorStateList outscore = ColorStateList.valueOf(tint);
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            // The same single colour tints both the indeterminate and the determinate drawables.
            progressBar.setIndeterminateTintList(outscore);
            progressBar.setProgressTintList(outscore);
            // The extra ProgressBarTint step runs only for the circular spinner.
            if (progressType != 1) {
                ProgressBarTint.apply(progressBar);
            }
        }
    }

    public void setProgressType(final int progressType) {
        // Only stores the type; the bar built in the constructor keeps its style and layout.
        this.progressType = progressType;
    }

    public void setProgressStyle(final int progressStyle) {
        this.progressStyle = progressStyle;
    }

    /**
     * Only replaces the field; the view added in the constructor stays in the layout.
     */
    public void setProgressBar(final ProgressBar progressBar) {
        this.progressBar = progressBar;
    }
}
