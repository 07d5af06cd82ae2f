/*
 * Turns the configured font style into asset paths and Typeface objects. initialize pulls the app
 * configuration from ConfigManager, caches the AssetManager and fills the style-name map. Every
 * public getter first runs hasDefaultOrMissing, which retries initialize while no configuration is
 * held. A missing configuration, an empty or "Default" style, or an unknown style yields an empty
 * path, and the Typeface getters turn an empty path into a platform default. Otherwise the chosen
 * FontFamily's name becomes "fonts/<name>.ttf", while the custom names are first checked against
 * the bundled asset listing.
 */
package tv.accedo.via.configuration.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.accedo.via.application.ViaApplication;
import tv.accedo.via.configuration.ConfigManager;
import tv.accedo.via.proto.Adapter;

public class Fonts {
    private static final String FONT_CRIMSONTEXT = "CrimsonText";
    private static final String FONT_RALEWAY_BLACK = "Raleway-Black";
    private static final String FONT_EXO = "Exo";
    private static final String FONT_ROBOTOCONDENSED = "RobotoCondensed";
    private static final String FONT_COMICRELIEF = "ComicRelief";
    private static final String FONT_ROBOTOSLAB = "RobotoSlab";
    private static final String FONT_CUSTOM_HEADLINE = "CustomHeadline";
    private static final String FONT_CUSTOM_PARAGRAPH = "CustomParagraph";

    private static final FontFamily FAMILY_NEWSPAPER =
            new FontFamily(FONT_CRIMSONTEXT, FONT_CRIMSONTEXT);
    private static final FontFamily FAMILY_BOOK_STYLE =
            new FontFamily(null, FONT_CRIMSONTEXT);
    private static final FontFamily FAMILY_MAGAZINE =
            new FontFamily(FONT_CRIMSONTEXT, null);
    private static final FontFamily FAMILY_CLASSIC_REFINED =
            new FontFamily(FONT_ROBOTOSLAB, null);
    private static final FontFamily FAMILY_KIDS =
            new FontFamily(FONT_COMICRELIEF, null);
    private static final FontFamily FAMILY_NARROW =
            new FontFamily(FONT_ROBOTOCONDENSED, null);
    private static final FontFamily FAMILY_MODERN =
            new FontFamily(FONT_EXO, null);
    private static final FontFamily FAMILY_BOLD =
            new FontFamily(FONT_RALEWAY_BLACK, null);
    private static final FontFamily FAMILY_CUSTOM =
            new FontFamily(FONT_CUSTOM_HEADLINE, FONT_CUSTOM_PARAGRAPH);

    /**
     * Null until initialize finds a configuration; refreshConfigIfNecessary only retries while it
     * is null, so once set it is replaced only by calling initialize again.
     */
    private static Adapter.Configurations sAppConfiguration;

    private static AssetManager sAssetManager;
    /**
     * Keyed by the exact, case-sensitive style names the configuration sends; filled only by
     * initialize, and repeat fills just overwrite the same entries.
     */
    private static final Map<String, FontFamily> sAvailableFontFamily = new HashMap<>();

    private Fonts() {
    }

    public static boolean initialize() {
        Adapter.Configurations result = ConfigManager.getInstance().getAppConfiguration();

        if (null == result) {
            // On failure no static field is touched, so an earlier successful state, if any, stays
            // in use.
            return false;
        }
        sAppConfiguration = result;
        sAssetManager = ViaApplication.getAppContext().getAssets();
        initializeAvailableFontFamily();
        return true;
    }

    /**
     * Lazily retries initialization; if the configuration is still missing, sAppConfiguration
     * stays null and callers fall back to default fonts.
     */
    private static void refreshConfigIfNecessary() {
        if (null == sAppConfiguration) {
            initialize();
        }
    }

    private static void initializeAvailableFontFamily() {
        sAvailableFontFamily.put("Newspaper", FAMILY_NEWSPAPER);
        sAvailableFontFamily.put("Book Style", FAMILY_BOOK_STYLE);
        sAvailableFontFamily.put("Magazine", FAMILY_MAGAZINE);
        sAvailableFontFamily.put("Classic Refined", FAMILY_CLASSIC_REFINED);
        sAvailableFontFamily.put("Kids", FAMILY_KIDS);
        sAvailableFontFamily.put("Narrow", FAMILY_NARROW);
        sAvailableFontFamily.put("Modern", FAMILY_MODERN);
        sAvailableFontFamily.put("Bold", FAMILY_BOLD);
        sAvailableFontFamily.put("Custom", FAMILY_CUSTOM);
    }

    private static boolean hasDefaultOrMissing() {
        refreshConfigIfNecessary();
        if (null == sAppConfiguration) {
            return true;
        }

        // "DEFAULT" counts as default through equalsIgnoreCase, but the map lookup is
        // case-sensitive, so "newspaper" is not a key and also falls back. A false result
        // guarantees the get calls below always find their key.
        return TextUtils.isEmpty(sAppConfiguration.getFontStyle()) ||
                sAppConfiguration.getFontStyle().equalsIgnoreCase("Default") ||
                !sAvailableFontFamily.containsKey(sAppConfiguration.getFontStyle());
    }

    public static Typeface getHeadlineTypeface() {
        String headlineFont = getHeadlineFontPath();
        // An empty path means default; a non-empty path is only produced after initialize
        // succeeded, so sAssetManager is set by the time createFromAsset runs.
        if (headlineFont.equalsIgnoreCase("")) {
            return Typeface.DEFAULT;
        } else {
            return Typeface.createFromAsset(sAssetManager, headlineFont);
        }
    }

    public static String getHeadlineFontPath() {
        if (hasDefaultOrMissing()) {
            return "";
        } else {
            // Example: style "Magazine" gives headline "CrimsonText" and the path
            // "fonts/CrimsonText.ttf"; "Book Style" has a null headline and returns "".
            String questionedFont = sAvailableFontFamily.get(sAppConfiguration.getFontStyle())
                    .getHeadlineFont();
            if (questionedFont != null) {
                // The custom headline is looked up in the asset listing, so a build without that
                // file gets "" and the default typeface.
                if (FONT_CUSTOM_HEADLINE.equalsIgnoreCase(questionedFont)) {
                    return getCustomFontPath(questionedFont);
                } else {
                    return getFontPath(questionedFont);
                }
            } else {
                return "";
            }
        }
    }

    public static Typeface getParagraphTypeface(boolean isBold) {
        String paragraphFont = getParagraphFontPath(isBold);
        if (paragraphFont.equalsIgnoreCase("")) {
            // With no configured paragraph font the bold flag still matters, choosing DEFAULT_BOLD
            // over DEFAULT.
            return isBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        } else {
            return Typeface.createFromAsset(sAssetManager, paragraphFont);
        }
    }

    public static Typeface getParagraphTypeface() {
        return getParagraphTypeface(false);
    }

    public static Typeface getParagraphBoldTypeface() {
        return getParagraphTypeface(true);
    }

    public static String getParagraphFontPath(boolean isBold) {
        if (hasDefaultOrMissing()) {
            return "";
        } else {
            String questionedFont = sAvailableFontFamily.get(sAppConfiguration.getFontStyle())
                    .getParagraphFont();
            if (questionedFont != null) {
                if (FONT_CUSTOM_PARAGRAPH.equalsIgnoreCase(questionedFont)) {
                    return isBold ? getCustomBoldFontPath(questionedFont) :
                            getCustomFontPath(questionedFont);
                } else {
                    // Built-in families have no bold file here, so isBold is ignored and bold
                    // requests get the same regular path.
                    return getFontPath(questionedFont);
                }
            } else {
                return "";
            }
        }
    }

    public static String getParagraphFontPath() {
        return getParagraphFontPath(false);
    }

    public static String getParagraphBoldFontPath() {
        return getParagraphFontPath(true);
    }

    /**
     * No existence check: the path is relative to the assets root and is only verified when
     * createFromAsset opens it.
     */
    private static String getFontPath(String fontName) {
        return "fonts/" + fontName + ".ttf";
    }

    private static String boldFontName(String fontName) {
        return fontName + "-Bold";
    }

    /**
     * Lists the "fonts" asset folder on each call. For bold, "<name>-Bold.ttf" is preferred and
     * the regular file is the fallback; e.g. bold "CustomParagraph" yields
     * "fonts/CustomParagraph-Bold.ttf" if bundled, else "fonts/CustomParagraph.ttf", else "".
     */
    private static String getCustomFontPath(String fontName, boolean isBold) {
        try {
            List<String> fonts = Arrays.asList(sAssetManager.list("fonts"));
            if (isBold && fonts.contains(boldFontName(fontName) + ".ttf")) {
                return getFontPath(boldFontName(fontName));
            } else if (fonts.contains(fontName + ".ttf")) {
                return getFontPath(fontName);
            } else {
                return "";
            }
        } catch (IOException ie) {
            return "";
        }
    }

    private static String getCustomFontPath(String fontName) {
        return getCustomFontPath(fontName, false);
    }

    private static String getCustomBoldFontPath(String fontName) {
        return getCustomFontPath(fontName, true);
    }
}
