/*
 * Lowercases text using English locale rules, returning an empty string for null.
 */
package text2;

import java.util.Locale;

public final class StringUtils {
    public static String toLowerCase(String string) {
        return string != null ? string.toLowerCase(Locale.ENGLISH) : "";
    }
}
