/*
 * Acts as a one-shot attach listener that CastMenu adds when the Cast action view is not yet
 * attached. On attach it removes itself and, if the view's parent carries Toolbar.LayoutParams,
 * sets that parent's gravity to END and CENTER_VERTICAL and reapplies the params. Detach does
 * nothing.
 */
package tv.accedo.one.app.cast;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.Toolbar;

/**
 * Sets the gravity of the action view's parent once the action view is attached.
 */
public final class ToolbarAttachListener implements View.OnAttachStateChangeListener {
    public final View actionView;

    public ToolbarAttachListener(final View actionView) {
        this.actionView = actionView;
    }

    @Override
    public void onViewAttachedToWindow(final View view) {
        // It is removed before any early return, so it fires only once even when the parent or its
        // params do not qualify.
        actionView.removeOnAttachStateChangeListener(this);
        ViewParent parent = view.getParent();
        View view2 = null;
        View parentView = parent instanceof View ? (View) parent : null;
        if (parentView != null) {
            view2 = parentView;
        }
        // A detached view or a non-View parent gives null here, and nothing is changed.
        if (view2 == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view2.getLayoutParams();
        Toolbar.LayoutParams layoutParams2 =
                layoutParams instanceof Toolbar.LayoutParams ? (Toolbar.LayoutParams) layoutParams : null;
        if (layoutParams2 == null) {
            return;
        }
        layoutParams2.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // setLayoutParams is called again so the changed gravity triggers a new layout.
        view2.setLayoutParams(layoutParams2);
    }

    @Override
    public void onViewDetachedFromWindow(final View view) {
    }
}
