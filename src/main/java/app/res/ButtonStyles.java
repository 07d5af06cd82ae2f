package app.res;

import com.fexy.gousatv.R;

/**
 * Colour resources of the buttons, menus, focus frames and input fields, read through
 * DeviceUtils.getAppColor; the "_TV" colours are the TV variants of a button design.
 */
public final class ButtonStyles {
    public static final int FILL = R.color.buttonPrimaryBackground;
    public static final int FILL_TV = R.color.buttonPrimaryBackgroundTv;
    public static final int BORDER = R.color.buttonSecondaryBorder;
    public static final int BORDER_TV = R.color.buttonSecondaryBorderTv;
    public static final int TEXT = R.color.buttonPrimaryForeground;
    public static final int TEXT_TV = R.color.buttonPrimaryForegroundTv;
    public static final int PROMO_FILL_TV = R.color.buttonPromoBackground;
    public static final int PROMO_BORDER_TV = R.color.buttonPromoBorder;
    public static final int PROMO_TEXT_TV = R.color.buttonPromoForeground;
    public static final int MENU_BACKGROUND = R.color.menuOpaqueBackground;
    public static final int MENU_GRADIENT = R.color.menuGradientBackground;
    public static final int FOCUS_BASE = R.color.focusBase;
    public static final int FOCUS_RING = R.color.focusRing;
    public static final int FOCUS_BOX = R.color.focusBox;
    public static final int FOCUS_OUTLINE = R.color.focusOutline;
    public static final int SOLID_COLOR = R.color.menuForeground;
    public static final int PLACEHOLDER = R.color.imagePlaceholderBackground;
    public static final int TEXT_COLOR = R.color.inputForeground;
    public static final int SEARCH_BACKGROUND = R.color.inputBackground;
}
