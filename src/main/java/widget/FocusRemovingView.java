package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A focusable placeholder view that can be added to a view group to take focus away from other views.
 * When temporary, it removes itself from its parent as soon as it loses focus.
 */
public final class FocusRemovingView extends View {

    /**
     * The view gets a generated id, is focusable only outside touch mode and has a fixed 10 by 2
     * pixel size, so it can hold focus while staying nearly invisible.
     */
    public FocusRemovingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        this.setId(generateViewId());
        this.setFocusable(true);
        this.setFocusableInTouchMode(false);
        this.setLayoutParams(new ViewGroup.LayoutParams(10, 2));
    }

    // Bits 2 and 4 of mask fall back to the default attrs and defStyleAttr.
    public FocusRemovingView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Detaches the view from its parent once focus is lost; a parent that is not a ViewGroup, or
     * no parent at all, leaves it untouched.
     */
    public static final void removeIfUnfocused(FocusRemovingView target, View v, boolean hasFocus) {
        Intrinsics.checkNotNullParameter(target, "this$0");
        if (!hasFocus) {
            ViewParent parent = target.getParent();
            ViewGroup group;
            if (parent instanceof ViewGroup) {
                group = (ViewGroup)parent;
            } else {
                group = null;
            }

            if (group != null) {
                group.removeView(target);
            }
        }

    }

    /**
     * True installs a listener that removes the view on focus loss; false clears any focus
     * listener, including one set elsewhere.
     */
    public final void setTemporary(boolean temporary) {
        final OnFocusChangeListener listener;
        if (temporary) {
            final FocusRemovingView self = this;
            listener = new OnFocusChangeListener() {
                public final void onFocusChange(View v, boolean hasFocus) {
                    removeIfUnfocused(self, v, hasFocus);
                }
            };
        } else {
            listener = null;
        }

        this.setOnFocusChangeListener(listener);
    }
}
