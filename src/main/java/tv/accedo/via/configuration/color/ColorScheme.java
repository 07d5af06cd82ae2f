/*
 * Turns the colour strings of the app configuration into colour ints, and derives from them
 * translucent variants, darker shades and CSS hex strings. Every getter goes back to ConfigManager
 * on each call, so no colour is cached and a newly loaded configuration takes effect on the next
 * call. Each public colour pairs one configuration field with one colour resource through
 * getColor.
 */
package tv.accedo.via.configuration.color;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.Locale;

import tv.accedo.via.R;
import tv.accedo.via.application.ViaApplication;
import tv.accedo.via.configuration.ConfigManager;
import tv.accedo.via.proto.Adapter;

/**
 * The colours of the app, read from the colours of the app configuration. A colour the
 * configuration leaves empty or that does not parse, and every colour before a configuration is
 * loaded, is the app's default colour resource.
 */
public final class ColorScheme {

    private ColorScheme() {
    }

    /**
     * Without a loaded configuration the default Colors instance stands in, whose unset string
     * fields are empty, so every getter then falls to its resource.
     */
    private static Adapter.Configurations.Colors getColors() {
        Adapter.Configurations configuration = ConfigManager.getInstance().getAppConfiguration();
        return configuration == null ? Adapter.Configurations.Colors.getDefaultInstance()
                : configuration.getColors();
    }

    /**
     * Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a colour name such as "red"; a malformed
     * value such as "#12345" throws IllegalArgumentException and so gives the resource colour.
     */
    private static int getColor(String configured, int defaultColorId) {
        if (!TextUtils.isEmpty(configured)) {
            try {
                return Color.parseColor(configured);
            } catch (IllegalArgumentException e) {
                // An unreadable colour keeps the default below.
            }
        }
        // The resource is resolved against ViaApplication's context on every call, so that context
        // must be set before any colour is asked for.
        return ContextCompat.getColor(ViaApplication.getAppContext(), defaultColorId);
    }

    public static int getBackgroundColor() {
        return getColor(getColors().getBackground(), R.color.background);
    }

    public static int getSecondaryBackgroundColor() {
        return getColor(getColors().getSecondaryBackground(), R.color.secondary_background);
    }

    public static int getForegroundColor() {
        return getColor(getColors().getForeground(), R.color.foreground);
    }

    public static int getSecondaryForegroundColor() {
        return getColor(getColors().getSecondaryForeground(), R.color.secondary_foreground);
    }

    public static int getHighlightColor() {
        return getColor(getColors().getHighlight(), R.color.highlight);
    }

    public static int getSecondaryHighlightColor() {
        return getColor(getColors().getSecondaryHighlight(), R.color.secondary_highlight);
    }

    public static int getHighlightForegroundColor() {
        return getColor(getColors().getHighlightForeground(), R.color.highlight_foreground);
    }

    public static int getHighlightSecondaryForegroundColor() {
        return getColor(getColors().getHighlightSecondaryForeground(), R.color.highlight_secondary_foreground);
    }

    public static int getOverlayColor() {
        return getColor(getColors().getOverlay(), R.color.overlay);
    }

    public static int getOverlayForegroundColor() {
        return getColor(getColors().getOverlayForeground(), R.color.overlay_foreground);
    }

    public static int getArticleForegroundColor() {
        return getColor(getColors().getArticleForeground(), R.color.article_foreground);
    }

    public static int getMenuSeperatorColor() {
        return getColor(getColors().getMenuSeparator(), R.color.menu_separator);
    }

    public static int getDisabledContinueButtonColor() {
        return getColor(getColors().getDisabledContinueButton(), R.color.disabled_continue_button);
    }

    /**
     * The colour with its alpha set to the given fraction, e.g. 0.5 for half transparent.
     */
    private static int withAlpha(int color, float alpha) {
        // The colour's own alpha is dropped and replaced; e.g. 0x40FF0000 with alpha 1.0 gives
        // 0xFFFF0000.
        return Color.argb(getAlpha(alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int getGradientFromOverlay(float alpha) {
        // The gradient getters below all follow this pattern: the named colour, with its opacity
        // replaced by the given fraction.
        return withAlpha(getOverlayColor(), alpha);
    }

    public static int getGradientFromBackground(float alpha) {
        return withAlpha(getBackgroundColor(), alpha);
    }

    public static int getGradientFromSecondaryBackground(float alpha) {
        return withAlpha(getSecondaryBackgroundColor(), alpha);
    }

    public static int getGradientFromForeground(float alpha) {
        return withAlpha(getForegroundColor(), alpha);
    }

    public static int getGradientFromSecondaryForeground(float alpha) {
        return withAlpha(getSecondaryForegroundColor(), alpha);
    }

    /**
     * An alpha fraction from 0 to 1 as the 0 to 255 value that drawables and colours take.
     */
    public static int getAlpha(float alpha) {
        // Out-of-range fractions are clamped first: -0.2 gives 0, 1.5 gives 255, and 0.5 gives 128
        // because Math.round rounds 127.5 up; NaN passes through min and max and rounds to 0.
        return Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
    }

    /**
     * The colour with each of its red, green and blue parts multiplied by the factor.
     */
    public static int darker(int color, float factor) {
        // Alpha is kept as it is; factors from 0 to 1 keep every part within 0 to 255, e.g. 0.8
        // turns red 200 into 160 and 0.5 turns 255 into 128.
        return Color.argb(Color.alpha(color), Math.round(Color.red(color) * factor),
                Math.round(Color.green(color) * factor), Math.round(Color.blue(color) * factor));
    }

    /**
     * A colour as CSS for the markdown and HTML views, e.g. "#1A2B3C".
     */
    private static String toCss(int color) {
        // Masking with 0xFFFFFF drops alpha, so a translucent colour loses its transparency in
        // CSS, e.g. 0x8000FF00 gives "#00FF00"; Locale.US keeps the digits Latin in every locale.
        return String.format(Locale.US, "#%06X", color & 0xFFFFFF);
    }

    public static String getBackgroundColorForMarkdown() {
        return toCss(getBackgroundColor());
    }

    public static String getForegroundColorForMarkdown() {
        return toCss(getForegroundColor());
    }

    public static String getSecondaryBackgroundColorForMarkdown() {
        return toCss(getSecondaryBackgroundColor());
    }

    public static String getSecondaryForegroundColorForMarkdown() {
        return toCss(getSecondaryForegroundColor());
    }

    public static String getHighlightLinkColorForMarkdown() {
        return toCss(getHighlightColor());
    }
}
