/*
 * Builds the colour state lists and drawables that give menus, tabs and buttons their focused,
 * pressed, checked and disabled looks. Colours are resolved through DeviceUtils and arranged into
 * ColorStateList objects whose specs are tried in order, so the first match wins. Button tints
 * branch on DeviceUtils.isTv. On TV, createThemedColorStateList pairs a resting colour with a
 * primary colour for focus, hover and press. Elsewhere, createTintList dims a single colour. Focus
 * drawables are white PaintDrawables tinted through STATE_SETS with colours from
 * createStateColors.
 */
package app.focus;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.PrimaryElement;
import app.device.BindingContextKt;
import app.device.DeviceUtils;
import com.fexy.gousatv.R;
import app.ui.GradientDrawableFactory;

import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.core.model.components.GradientDirection;
import tv.accedo.one.core.model.components.GradientProperty;
import tv.accedo.one.core.model.components.OneColor;
import tv.accedo.one.core.model.config.Style;

public final class StyleFactory {
    /**
     * There are twelve specs: the checked group, then the selected group, then focus and press,
     * each ordered from most to least specific. Because the first match wins, a checked view that
     * is focused and pressed resolves to entry 0, not to the plain focused entry. StateSet.NOTHING
     * matches any state and supplies the idle colour.
     */
    public static final int[][] STATE_SETS = new int[][] {
            new int[] { android.R.attr.state_checked, android.R.attr.state_focused, android.R.attr.state_pressed },
            new int[] { android.R.attr.state_checked, android.R.attr.state_pressed },
            new int[] { android.R.attr.state_checked, android.R.attr.state_focused },
            new int[] { android.R.attr.state_checked },
            new int[] { android.R.attr.state_selected, android.R.attr.state_focused, android.R.attr.state_pressed },
            new int[] { android.R.attr.state_selected, android.R.attr.state_pressed },
            new int[] { android.R.attr.state_selected, android.R.attr.state_focused },
            new int[] { android.R.attr.state_selected },
            new int[] { android.R.attr.state_focused, android.R.attr.state_pressed },
            new int[] { android.R.attr.state_focused },
            new int[] { android.R.attr.state_pressed },
            StateSet.NOTHING
    };

    public static final Drawable createMenuBackground(final Context context, final Style menuStyle) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(menuStyle, "menuStyle");
        final String background = menuStyle.getBackground();
        // Any other background string falls back to the opaque menu colour. This includes null,
        // because areEqual handles null.
        if (Intrinsics.areEqual(background, "OPAQUE")) {
            return new ColorDrawable(DeviceUtils.getAppColor(context, R.color.menuOpaqueBackground));
        }
        if (Intrinsics.areEqual(background, "GRADIENT")) {
            return GradientDrawableFactory.INSTANCE.createGradientDrawable(new GradientProperty(GradientDirection.DOWN, new OneColor(DeviceUtils.getAppColor(context, R.color.menuGradientBackground))), Integer.MIN_VALUE);
        }
        return new ColorDrawable(DeviceUtils.getAppColor(context, R.color.menuOpaqueBackground));
    }

    public static final Drawable createFocusDrawable(final Context context, final String s, final Rect rect) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(s, "focusStyle");
        Intrinsics.checkNotNullParameter(rect, "padding");
        final int appColor = DeviceUtils.getAppColor(context, R.color.tabMenuHighlightBackground);
        // Following createStateColors, the idle state is transparent (0) and the focused state
        // uses the tab highlight colour. The pressed state uses that colour blended 10% toward
        // opaque black (-16777216 is 0xFF000000). Checked or selected without focus uses the menu
        // highlight foreground at 0.3 alpha.
        return createStyledDrawable(context, s, 0, appColor, ColorUtils.blendARGB(appColor, -16777216, 0.1f), DeviceUtils.getAppColorWithAlpha(context, R.color.menuHighlightForeground, 0.3f), rect);
    }

    public static Drawable createFocusDrawable$default(final Context context, final String s, final Rect rect, final int mask, final Object marker) {
        // Bit 2 of mask marks padding as omitted and substitutes an empty Rect, so the drawable
        // gets no inset.
        return createFocusDrawable(context, s, (mask & 2) != 0 ? new Rect() : rect);
    }

    public static final ColorStateList createFocusTextColor(final Context context, final String s) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(s, "focusStyle");
        int n;
        // With the BOX focus style, the resting text uses the plain menu foreground. Any other
        // style rests at the 0.7 alpha highlight foreground. Focus always switches to the full
        // highlight foreground.
        if (Intrinsics.areEqual(s, "BOX")) {
            n = DeviceUtils.getAppColor(context, R.color.menuForeground);
        }
        else {
            n = DeviceUtils.getAppColorWithAlpha(context, R.color.menuHighlightForeground, 0.7f);
        }
        return createFocusedColorStateList(n, DeviceUtils.getAppColor(context, R.color.menuHighlightForeground));
    }

    // A bar of the given height along the bottom edge, inset by the padding
    public static final PaintDrawable createInsetPaintDrawable(final int color, final int height, final float cornerRadius, final Rect padding) {
        final PaintDrawable drawable = new PaintDrawable(color) {
            @Override
            public void setBounds(final int left, final int top, final int right, final int bottom) {
                // Example: bounds 0,0,200,50 with height 8 and padding 4,2,4,6 give paddedBottom
                // 44 and final bounds 4,38,196,44, a bar 6 tall. padding.top shortens the bar
                // rather than moving it.
                final int paddedBottom = bottom - padding.bottom;
                super.setBounds(left + padding.left, paddedBottom - height + padding.top, right - padding.right, paddedBottom);
            }
        };
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    public static PaintDrawable createInsetPaintDrawable$default(final int color, final int height, final float cornerRadius, final Rect padding, final int mask, final Object marker) {
        // Bit 4 defaults the corner radius to half the height, which rounds the bar's ends fully.
        // Bit 8 defaults the padding to an empty Rect.
        return createInsetPaintDrawable(color, height, (mask & 4) != 0 ? height / 2.0f : cornerRadius, (mask & 8) != 0 ? new Rect() : padding);
    }

    public static final ColorStateList createColorStateList(final int n, final int n2, final int n3, int n4) {
        // Specs are checked in order. Enabled and focused, hovered or pressed all take n2.
        // Disabled and focused takes n4, any other disabled state takes n3, and the enabled
        // resting state falls through to n. A disabled focused view therefore never reaches the
        // plain disabled entry.
        return new ColorStateList(new int[][] { { android.R.attr.state_enabled, android.R.attr.state_focused }, { android.R.attr.state_enabled, android.R.attr.state_hovered }, { android.R.attr.state_enabled, android.R.attr.state_pressed }, { -android.R.attr.state_enabled, android.R.attr.state_focused }, { -android.R.attr.state_enabled }, StateSet.NOTHING }, new int[] { n2, n2, n2, n4, n3, n });
    }

    public static ColorStateList createColorStateList$default(final int n, final int n2, final int n3, final int n4, final int mask, final Object marker) {
        // When n4 is omitted (bit 8), it falls back to n3, so disabled views look the same whether
        // or not they are focused.
        return createColorStateList(n, n2, n3, (mask & 8) != 0 ? n3 : n4);
    }

    public static final ColorStateList createTintList(final Context context, final int n) {
        // The result uses one colour at three strengths: full at rest, the 0.7 alpha variant when
        // focused, hovered or pressed, and the 0.3 alpha variant when disabled.
        return createColorStateList$default(DeviceUtils.getAppColor(context, n), DeviceUtils.getAppColorWithAlpha(context, n, 0.7f), DeviceUtils.getAppColorWithAlpha(context, n, 0.3f), 0, 8, null);
    }

    public static final ColorStateList getPrimaryFillTint(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        if (DeviceUtils.isTv(context)) {
            // On TV, the fill rests in the secondary background colour and switches to the primary
            // background when focused, hovered or pressed. The secondary getters build the same TV
            // lists for fill, border and text. On TV, primary and secondary buttons therefore
            // share colours and differ only in the theme style passed to createButtonBackground.
            return createThemedColorStateList(context, R.color.buttonSecondaryBackground, R.color.buttonPrimaryBackground);
        }
        return createTintList(context, R.color.buttonPrimaryBackground);
    }

    public static final GradientDrawable createPrimaryButtonBackground(final Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // The button style comes from the theme of PrimaryElement, not from the context, while the
        // border and fill tints follow the TV branch above.
        return GradientDrawableFactory.INSTANCE.createButtonBackground(context, BindingContextKt.themeOf(PrimaryElement.INSTANCE).getButton().getPrimary(), getPrimaryBorderTint(context), getPrimaryFillTint(context));
    }

    public static final ColorStateList getPrimaryBorderTint(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        if (DeviceUtils.isTv(context)) {
            return createThemedColorStateList(context, R.color.buttonSecondaryBorder, R.color.buttonPrimaryBorder);
        }
        return createTintList(context, R.color.buttonPrimaryBorder);
    }

    public static final ColorStateList getPrimaryTextTint(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        if (DeviceUtils.isTv(context)) {
            return createThemedColorStateList(context, R.color.buttonSecondaryForeground, R.color.buttonPrimaryForeground);
        }
        return createTintList(context, R.color.buttonPrimaryForeground);
    }

    public static final ColorStateList getPromoFillTint(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        if (DeviceUtils.isTv(context)) {
            return createThemedColorStateList(context, R.color.buttonPromoBackground, R.color.buttonPrimaryBackground);
        }
        // Off TV the promo fill uses the promo colour directly. On TV it uses the promo colour
        // with the primary fill as the active-state colour.
        return createTintList(context, R.color.buttonPromoBackground);
    }

    public static final GradientDrawable createPromoButtonBackground(final Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return GradientDrawableFactory.INSTANCE.createButtonBackground(context, BindingContextKt.themeOf(PrimaryElement.INSTANCE).getButton().getPromo(), getPromoBorderTint(context), getPromoFillTint(context));
    }

    public static final ColorStateList getPromoBorderTint(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        if (DeviceUtils.isTv(context)) {
            // Like fill and text, the TV border rests in the promo colour and takes the primary
            // border colour when active.
            return createThemedColorStateList(context, R.color.buttonPromoBorder, R.color.buttonPrimaryBorder);
        }
        return createTintList(context, R.color.buttonPromoBorder);
    }

    public static final ColorStateList getPromoTextTint(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        if (DeviceUtils.isTv(context)) {
            return createThemedColorStateList(context, R.color.buttonPromoForeground, R.color.buttonPrimaryForeground);
        }
        return createTintList(context, R.color.buttonPromoForeground);
    }

    public static final ColorStateList getSecondaryFillTint(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        if (DeviceUtils.isTv(context)) {
            return createThemedColorStateList(context, R.color.buttonSecondaryBackground, R.color.buttonPrimaryBackground);
        }
        return createTintList(context, R.color.buttonSecondaryBackground);
    }

    public static final GradientDrawable createSecondaryButtonBackground(final Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return GradientDrawableFactory.INSTANCE.createButtonBackground(context, BindingContextKt.themeOf(PrimaryElement.INSTANCE).getButton().getSecondary(), getSecondaryBorderTint(context), getSecondaryFillTint(context));
    }

    public static final ColorStateList getSecondaryBorderTint(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        if (DeviceUtils.isTv(context)) {
            return createThemedColorStateList(context, R.color.buttonSecondaryBorder, R.color.buttonPrimaryBorder);
        }
        return createTintList(context, R.color.buttonSecondaryBorder);
    }

    public static final ColorStateList getSecondaryTextTint(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        if (DeviceUtils.isTv(context)) {
            return createThemedColorStateList(context, R.color.buttonSecondaryForeground, R.color.buttonPrimaryForeground);
        }
        return createTintList(context, R.color.buttonSecondaryForeground);
    }

    public static final ColorStateList createThemedColorStateList(final Context context, final int n, final int n2) {
        // n gives the resting colour and n2 the focused, hovered or pressed colour. When disabled,
        // each drops to its 0.3 alpha variant, and n2's variant is used only if the view is also
        // focused. Example: with resting grey and active blue, a disabled focused button shows
        // faint blue.
        return createColorStateList(DeviceUtils.getAppColor(context, n), DeviceUtils.getAppColor(context, n2), DeviceUtils.getAppColorWithAlpha(context, n, 0.3f), DeviceUtils.getAppColorWithAlpha(context, n2, 0.3f));
    }

    public static final Drawable createStyledDrawable(final Context context, final String s, final int n, final int n2, final int n3, final int n4, final Rect rect) {
        final ColorStateList list = new ColorStateList(StyleFactory.STATE_SETS, createStateColors(n, n2, n3, n4));
        final int dpToPxInt = DeviceUtils.dpToPxInt(context, 4);
        PaintDrawable drawable;
        // The LINE style gives a 4 dp bar along the bottom with fully rounded ends; the 0.0f
        // radius is replaced because mask bit 4 is set. Any other style fills the whole bounds
        // with square corners.
        if (Intrinsics.areEqual(s, "LINE")) {
            drawable = createInsetPaintDrawable$default(-1, dpToPxInt, 0.0f, rect, 4, null);
        }
        else {
            drawable = new PaintDrawable(-1);
            drawable.setCornerRadius(0.0f);
        }
        // The base colour -1 is opaque white, so the tint list alone decides the visible colour in
        // each state.
        DrawableCompat.setTintList(drawable, list);
        return drawable;
    }

    public static final ColorStateList createFocusedColorStateList(final int n, final int n2) {
        // A focused view takes n2; the empty spec matches every other state and takes n.
        return new ColorStateList(new int[][] { { android.R.attr.state_focused }, new int[0] }, new int[] { n2, n });
    }

    public static final int getItemColor(final RecyclerView.ViewHolder viewHolder, final int n) {
        // A ViewHolder has no context of its own, so the item view's context resolves the colour.
        final Context context = viewHolder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
        return DeviceUtils.getAppColor(context, n);
    }

    public static final int getItemColorAlpha(final RecyclerView.ViewHolder viewHolder, final int n, final float n2) {
        final Context context = viewHolder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
        return DeviceUtils.getAppColorWithAlpha(context, n, n2);
    }

    public static final ColorDrawable createPlaceholderDrawable(final Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return new ColorDrawable(DeviceUtils.getAppColor(context, R.color.tabMenuBackground));
    }

    public static final Drawable createLayeredFocusDrawable(Context context, final String s, final Rect rect) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(s, "focusStyle");
        Intrinsics.checkNotNullParameter(rect, "padding");
        final int appColor = DeviceUtils.getAppColor(context, R.color.menuHighlightBackground);
        // Alpha 32 of 255 is about 12.5%, which keeps the highlight hue but makes the pressed
        // state faint.
        final int withAlpha = ColorUtils.setAlphaComponent(appColor, 32);
        int n;
        // On TV, checked or selected tabs are marked with the tab foreground at 0.3 alpha.
        // Elsewhere they use the full highlight colour.
        if (DeviceUtils.isTv(context)) {
            n = DeviceUtils.getAppColorWithAlpha(context, R.color.tabMenuForeground, 0.3f);
        }
        else {
            n = DeviceUtils.getAppColor(context, R.color.menuHighlightBackground);
        }
        final int dpToPxInt = DeviceUtils.dpToPxInt(context, 4);
        final ColorStateList list = new ColorStateList(StyleFactory.STATE_SETS, createStateColors(0, appColor, withAlpha, n));
        // The underline layer is a 4 dp bottom bar inset by padding. It is transparent at rest,
        // full highlight when focused, faint when pressed, and uses the TV-dependent colour when
        // checked or selected.
        final PaintDrawable insetPaintDrawable$default = createInsetPaintDrawable$default(-1, dpToPxInt, 0.0f, rect, 4, null);
        DrawableCompat.setTintList(insetPaintDrawable$default, list);
        // The lower layer uses the requested focus style but leaves checked and selected
        // transparent, so only the underline marks a checked tab that is not focused.
        final Drawable styledDrawable = createStyledDrawable(context, s, 0, appColor, withAlpha, 0, rect);
        // LayerDrawable draws in array order, so the underline is painted over the styled
        // background.
        return new LayerDrawable(new Drawable[] { styledDrawable, insetPaintDrawable$default });
    }

    public static final ColorStateList createSolidColorStateList(final Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        final int solid_COLOR = R.color.tabMenuForeground;
        // Focused and unfocused both take the same tab foreground colour, so the result never
        // changes with state.
        return createFocusedColorStateList(DeviceUtils.getAppColor(context, solid_COLOR), DeviceUtils.getAppColor(context, solid_COLOR));
    }

    public static final StateListDrawable createIconStateDrawable(final Context context, final String s) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(s, "iconName");
        final StateListDrawable stateListDrawable = new StateListDrawable();
        // Drawables are looked up by name. For the icon "home", the checked state uses
        // "home_state_true" and the unchecked state uses "home_state_false".
        stateListDrawable.addState(new int[] { android.R.attr.state_checked }, DeviceUtils.getDrawableFromName(context, buildStateName(s, true)));
        stateListDrawable.addState(new int[] { -android.R.attr.state_checked }, DeviceUtils.getDrawableFromName(context, buildStateName(s, false)));
        stateListDrawable.addState(StateSet.NOTHING, DeviceUtils.getDrawableFromName(context, buildStateName(s, false)));
        return stateListDrawable;
    }

    public static final String buildStateName(final String s, final boolean b) {
        final StringBuilder sb = new StringBuilder();
        sb.append(s);
        sb.append("_state_");
        // Appending a boolean writes "true" or "false", which sets the suffix that
        // createIconStateDrawable looks up.
        sb.append(b);
        return sb.toString();
    }

    // Colors in the order of STATE_SETS
    public static final int[] createStateColors(final int n, final int n2, final int n3, final int n4) {
        // Read against STATE_SETS, every spec with pressed gets n3, and focused specs without
        // pressed get n2. Plain checked and plain selected get n4. Only the last spec, which
        // matches anything, gets n.
        return new int[] { n3, n3, n2, n4, n3, n3, n2, n4, n3, n2, n3, n };
    }
}
