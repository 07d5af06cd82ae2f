/*
 * Applies one of three button designs to a Button by pairing a state-aware background from
 * StyleFactory with a matching text colour list. Both switches read the same design value, so
 * PRIMARY, SECONDARY and PROMO each get a background and text tint from one colour family, and any
 * other value throws before the button is changed.
 */
package app.focus;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.core.model.components.basic.ButtonComponent;

public final class ButtonStyling {
    public static final void applyButtonDesign(final Button button, final ButtonComponent.Design design) {
        GradientDrawable background;
        Intrinsics.checkNotNullParameter(button, "<this>");
        Intrinsics.checkNotNullParameter(design, "design");
        ColorStateList textColor;
        switch (design) {
            case PRIMARY: {
                background = StyleFactory.createPrimaryButtonBackground(button.getContext());
                break;
            }
            case SECONDARY: {
                background = StyleFactory.createSecondaryButtonBackground(button.getContext());
                break;
            }
            case PROMO: {
                background = StyleFactory.createPromoButtonBackground(button.getContext());
                break;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        button.setBackground(background);
        // Clearing the tint list stops a theme-level background tint from recolouring the drawable
        // and overriding its own per-state colours.
        button.setBackgroundTintList(null);
        // Removing the state list animator drops any theme-supplied state animation, such as an
        // elevation change on press.
        button.setStateListAnimator(null);
        switch (design) {
            case PRIMARY: {
                textColor = StyleFactory.getPrimaryTextTint(button.getContext());
                break;
            }
            case SECONDARY: {
                textColor = StyleFactory.getSecondaryTextTint(button.getContext());
                break;
            }
            case PROMO: {
                textColor = StyleFactory.getPromoTextTint(button.getContext());
                break;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        button.setTextColor(textColor);
    }
}
