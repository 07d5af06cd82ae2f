/*
 * Converts between color strings and Android color ints and classifies colors by brightness.
 * Strings in "#RRGGBBAA" form are reordered to the alpha-first "#AARRGGBB" form that
 * Color.parseColor reads, and colorToHex writes ints back out in that alpha-first form.
 */
package app.device;


import kotlin.text.StringsKt;
import android.graphics.Color;

import java.util.Arrays;

import androidx.core.graphics.ColorUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class ColorParserKt {
    public static final int parseColorOrZero(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        // An empty string short-circuits to 0, which is fully transparent.
        if (str.length() == 0) {
            return 0;
        }
        try {
            // Example: "#FF000080" becomes "#80FF0000", which parses to a half-transparent red. A
            // bad string throws IllegalArgumentException, which maps to 0.
            return Color.parseColor(rgbaToArgb(str));
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public static final boolean isLightColor(int color) {
        // Luminance runs from 0 to 1, so exactly 0.5 counts as dark.
        return ColorUtils.calculateLuminance(color) > 0.5d;
    }

    // Moves the alpha of a "#RRGGBBAA" string to the front ("#AARRGGBB").
    public static final String rgbaToArgb(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        // Only a nine-character string starting with '#' is reordered; "#RRGGBB", "#AARRGGBB"
        // written without alpha last, or names like "red" pass through unchanged.
        if (StringsKt.startsWith(str, '#', false) && str.length() == 9) {
            String alpha = str.substring(7, 9);
            Intrinsics.checkNotNullExpressionValue(alpha, "this as java.lang.String…ing(startIndex, endIndex)");
            String rgb = str.substring(1, 7);
            Intrinsics.checkNotNullExpressionValue(rgb, "this as java.lang.String…ing(startIndex, endIndex)");
            return "#" + alpha + rgb;
        }
        return str;
    }

    public static final String colorToHex(int color) {
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        // The int is boxed as a long, and the mask drops its sign extension so a negative color
        // keeps exactly eight digits. For example, 0xFF000000 (-16777216) gives "#FF000000".
        String str = String.format("#%08X", Arrays.copyOf(new Object[]{Long.valueOf(color & 4294967295L)}, 1));
        Intrinsics.checkNotNullExpressionValue(str, "format(format, *args)");
        return str;
    }
}
