/*
 * Sets the height constraint of one child of a ConstraintLayout. It copies the layout's current
 * constraints into a ConstraintSet, changes only that view's height, and applies the set back, so
 * every other constraint stays as it was.
 */
package app.ui2;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import kotlin.jvm.internal.Intrinsics;

public final class ConstraintLayoutKt {

    public static final void resizeConstraintLayout(ConstraintLayout constraintLayout, int viewId, int value) {
        Intrinsics.checkNotNullParameter(constraintLayout, "<this>");
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        constraintSet.constrainHeight(viewId, value);
        constraintSet.applyTo(constraintLayout);
    }
}
