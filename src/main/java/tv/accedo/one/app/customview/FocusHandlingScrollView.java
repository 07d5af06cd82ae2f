/*
 * Adjusts d-pad scrolling in a NestedScrollView. Key handling records the move direction;
 * arrowScroll also captures the current focus and the view that will take focus next.
 * computeScrollDeltaToGetChildRectOnScreen then uses that state: a vertical move scrolls so the
 * target is roughly centred, and a horizontal move scrolls nothing. Two timestamps, set on scroll
 * and on each vertical focus scroll, drop requests that come within 16 ms of the previous one.
 */
package tv.accedo.one.app.customview;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.core.widget.NestedScrollView;

import app.focus.FocusUtilsKt;

import app.device.ViewExtensionsKt;

import dynamicui.components.OneItemTemplateView;

/**
 * FocusHandlingScrollView is a {@link NestedScrollView} that handles the focus scrolling.
 */
public final class FocusHandlingScrollView extends NestedScrollView {
    public int lastKeyDirection;
    public View lastFocused;
    public View nextFocus;
    public long lastFocusScrollTime;
    public long lastScrollTimeMillis;

    public FocusHandlingScrollView(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FocusHandlingScrollView(final Context context, final AttributeSet attributeSet,
                                   final int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Only left and right are recorded here; up and down reach arrowScroll, which sets the direction itself.
     */
    @Override
    public boolean executeKeyEvent(final KeyEvent keyEvent) {
        // Any other key, such as DPAD_UP, keeps the last recorded direction.
        int keyCode = keyEvent.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            keyCode = View.FOCUS_LEFT;
        } else if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
            keyCode = lastKeyDirection;
        } else {
            keyCode = View.FOCUS_RIGHT;
        }
        this.lastKeyDirection = keyCode;
        return super.executeKeyEvent(keyEvent);
    }

    @Override
    public boolean arrowScroll(final int keyDirection) {
        long scrollTime = SystemClock.uptimeMillis();
        // Swallow requests arriving within one frame of the last scroll.
        if (scrollTime - this.lastScrollTimeMillis < 16) {
            return true;
        } else {
            lastKeyDirection = keyDirection;
            View focusedView = findFocus();
            this.lastFocused = focusedView;
            // Passing null when the scroll view itself holds focus makes FocusFinder search from
            // this view's edge. The result becomes the scroll target used below.
            this.nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedView == this ? null : focusedView, keyDirection);
            return super.arrowScroll(keyDirection);
        }
    }

    @Override
    public int computeScrollDeltaToGetChildRectOnScreen(final Rect rect) {
        int i10 = 0;
        long uptimeMillis = SystemClock.uptimeMillis();
        // All early returns give 0, meaning no scroll: a focus scroll within the last 16 ms, no
        // captured focus, no next focus, or a left or right move.
        if (uptimeMillis - this.lastFocusScrollTime < 16) {
            return i10;
        } else if (this.lastFocused == null) {
            return i10;
        } else {
            View view2 = this.nextFocus;
            if (view2 == null) {
                return i10;
            } else {
                int i11 = this.lastKeyDirection;
                if (i11 != View.FOCUS_LEFT && i11 != View.FOCUS_RIGHT) {
                    if (view2 instanceof Button) {
                        if (view2 != null) {
                            // When the next focus is a Button inside a OneItemTemplateView that
                            // belongs to this scroll view, the whole template's bounds replace the
                            // rect, so the full item is brought into view and not only the button.
                            OneItemTemplateView oneItemTemplateView = (OneItemTemplateView) ViewExtensionsKt.findAncestorOfType(
                                view2, OneItemTemplateView.class);
                            if ((oneItemTemplateView != null) && FocusUtilsKt.isDescendantOf(oneItemTemplateView, this)) {
                                oneItemTemplateView.getDrawingRect(rect);
                                offsetDescendantRectToMyCoords(oneItemTemplateView, rect);
                            }
                        }
                    }
                    // Grow the rect so the focused item ends up centred, leaving room for the fading edges.
                    int height = (getHeight() - rect.height()) / 2 - getVerticalFadingEdgeLength() * 2;
                    // Example: view height 1080, rect height 200 and fading edge 40 give (1080 -
                    // 200) / 2 - 80 = 360. If the rect is taller than the space allows, the value
                    // is 0 or less and the rect is left as is.
                    if (height > 0) {
                        rect.top -= height;
                        rect.bottom += height;
                    }
                    this.lastFocusScrollTime = SystemClock.uptimeMillis();
                    // Returns the offset that brings the grown rect's top to the viewport top,
                    // which places the item below it by the padding just added.
                    return rect.top - getScrollY();
                } else {
                    return i10;
                }
            }
        }
    }

    @Override
    public void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Read by arrowScroll to drop key repeats that arrive during the same frame as a scroll.
        lastScrollTimeMillis = SystemClock.uptimeMillis();
    }
}
