/*
 * Traps focus inside this FrameLayout. When the normal search finds nothing upward, it falls back
 * to the first focusable in this layout. The candidate, which may still be null, then goes to
 * FocusUtilsKt.findNextFocus, which makes the final choice.
 */
package tv.accedo.one.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.focus.FocusUtilsKt;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
/**
 * FocusLockFrameLayout is a {@link FrameLayout} that locks the focus within the layout.
 */
public final class FocusLockFrameLayout extends FrameLayout {

    public FocusLockFrameLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public FocusLockFrameLayout(final Context context, final AttributeSet attrs,
                                 final int defStyleAttr, final int defStyle) {
        super(context, attrs, defStyleAttr, defStyle);
    }

    @Override
    public View focusSearch(final View focused, final int direction) {
        View view2 = super.focusSearch(focused, direction);
        if (view2 == null && direction == View.FOCUS_UP) {
            // firstOrNull yields null when there are no focusables, so the fallback can also end
            // up null.
            ArrayList<View> v = getFocusables(direction);
            view2 = CollectionsKt.firstOrNull(v);
        }
        return FocusUtilsKt.findNextFocus(this, focused, view2, direction);
    }
}
