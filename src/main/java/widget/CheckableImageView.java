/*
 * An image view that can be checked, and it shows the checked flag through its drawable state so
 * that state-list drawables and tints can draw a checked look. setChecked and toggle change the
 * flag and call refreshDrawableState, which rebuilds the state through onCreateDrawableState.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CheckableImageView extends AppCompatImageView implements Checkable {

    public CheckableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // Bits 2 and 4 of mask fall back to the default attrs and defStyleAttr.
    public CheckableImageView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public boolean isChecked() {
        return this.checked;
    }

    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so that mergeDrawableStates has room to add the checked
        // state.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (this.isChecked()) {
            mergeDrawableStates(drawableState, STATE_CHECKED);
        }

        Intrinsics.checkNotNullExpressionValue(drawableState, "drawableState");
        return drawableState;
    }

    public void setChecked(boolean checked) {
        // Unchanged values return early, which avoids a needless drawable refresh.
        if (this.checked != checked) {
            this.checked = checked;
            this.refreshDrawableState();
        }

    }

    public void toggle() {
        this.setChecked(!this.checked);
    }

    public boolean checked;
    /**
     * A single-entry state set holding the platform checked attribute, merged in while the view is
     * checked.
     */
    public static final int[] STATE_CHECKED = new int[]{android.R.attr.state_checked};
    public static final CheckableImageView.Companion Companion = new CheckableImageView.Companion((DefaultConstructorMarker)null);

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
