/*
 * Holds the integer resource id of a theme style as a constant.
 */
package app.res.style;

public final class StyleIds {
    public static final int themeId = 2131951649;
}
