/*
 * String extension helpers for icon names, encoding, hashing, locales, colors and translation. The
 * icon-style and localize helpers fall back to PrimaryElement.INSTANCE as their binding context
 * when called through their $default variants. md5Hex formats each digest byte with
 * HexByteFormatter and rethrows failures unchecked through sneakyThrow.
 */
package app.device;





import kotlin.text.StringsKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.random.RandomKt;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;

import app.binding.PrimaryElement;
import kotlin.jvm.internal.Intrinsics;
import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.model.config.Theme;

public final class StringExtensionsKt {

    /**
     * Matches an uppercase letter only when a letter precedes it, so a leading capital is never
     * matched: "ArrowLeft" becomes "Arrow_left" in toResourceName.
     */
    public static final kotlin.text.Regex camelBoundaryPattern = new kotlin.text.Regex("(?<=[a-zA-Z])[A-Z]");

    public static final kotlin.text.Regex underscoreLetterPattern = new kotlin.text.Regex("_[a-zA-Z]");

    /**
     * Accepts exactly two letters, a "-" or "_", then two letters: "en-US" and "en_us" match,
     * while "eng-US" and "en" do not.
     */
    public static final kotlin.text.Regex localePattern = new kotlin.text.Regex("^[a-zA-Z]{2}[-_][a-zA-Z]{2}$");

    // Replaces an existing icon style suffix, if any, with the given style.
    public static final String withIconStyle(String str, Theme.IconType iconStyle) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(iconStyle, "iconStyle");
        // Only the suffixes "_fill", "_outline" and "_modern" count as an existing style; any
        // other name just gets the new suffix appended.
        if (!StringsKt.endsWith(str, "_fill", false) && !StringsKt.endsWith(str, "_outline", false) && !StringsKt.endsWith(str, "_modern", false)) {
            return str + ConfigUtilsKt.iconTypeSuffix(iconStyle);
        }
        // Cuts at the last underscore, so "nav_home_outline" keeps "nav_home" before the new
        // suffix is added.
        String substring = str.substring(0, StringsKt.lastIndexOf(str, "_", StringsKt.getLastIndex(str), false));
        Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
        return substring + ConfigUtilsKt.iconTypeSuffix(iconStyle);
    }

    public static String withIconStyle$default(String str, Theme.IconType iconStyle, int mask, Object marker) {
        // Bit 0 of the mask means the caller omitted iconStyle. The "{{" check on a literal is
        // always false, so theme.icon.navigation.style is read straight from the default context,
        // falling back to FILL when it is missing or not an IconType.
        if ((mask & 1) != 0) {
            BindingContext defaultContext = PrimaryElement.INSTANCE;
            Theme.IconType fallbackType = Theme.IconType.FILL;
            String keyPath = StringsKt.contains("theme.icon.navigation.style", "{{", false)
                    ? BindingContext.evaluate$default(defaultContext, "theme.icon.navigation.style", null, 2, null) : "theme.icon.navigation.style";
            Object value = ConfigUtilsKt.getValueByKeyPath(defaultContext.getVariables(), StringsKt.split(keyPath, new String[]{"."}, false, 0));
            Theme.IconType configuredType = value instanceof Theme.IconType ? (Theme.IconType) value : null;
            if (configuredType == null) {
                iconStyle = fallbackType;
            } else {
                iconStyle = configuredType;
            }
        }
        return withIconStyle(str, iconStyle);
    }

    public static final String encodeBase64(String str, int flags) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        byte[] bytes = str.getBytes(kotlin.text.Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        // Base64 output is ASCII, so decoding it as UTF-8 gives the encoded text unchanged; flags
        // such as Base64.NO_WRAP control line breaks and padding.
        byte[] encoded = Base64.encode(bytes, flags);
        Intrinsics.checkNotNullExpressionValue(encoded, "encode(this.toByteArray(UTF_8), flags)");
        return new String(encoded, kotlin.text.Charsets.UTF_8);
    }

    public static final boolean isLocaleTag(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        return localePattern.matches(str);
    }

    public static final String md5Hex(String str) {
        try {
            Intrinsics.checkNotNullParameter(str, "<this>");
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = str.getBytes(kotlin.text.Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            messageDigest.update(bytes, 0, bytes.length);
            byte[] digest = messageDigest.digest();
            Intrinsics.checkNotNullExpressionValue(digest, "it.digest()");
            // The 16-byte MD5 digest becomes 32 lowercase hex characters; the limit of -1 means
            // joinToString never truncates.
            return ArraysKt.joinToString(digest, "", "", "", -1, "...", HexByteFormatter.INSTANCE);
        } catch (Throwable throwable) {
            // NoSuchAlgorithmException is checked; sneakyThrow lets it leave without a throws
            // clause, and a null receiver's exception is rethrown unchanged the same way.
            throw sneakyThrow(throwable);
        }
    }

    public static final String removeSubstring(String str, String subStringToRemove) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(subStringToRemove, "subStringToRemove");
        return StringsKt.replace(str, subStringToRemove, "", false);
    }

    public static final String replaceNbsp(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        // Character 160 is U+00A0, the no-break space, which is swapped for a plain space.
        return StringsKt.replace(str, Character.toString((char) 160), " ", false);
    }

    public static final Locale toLocale(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        // Splits on "-" only: "en-US" gives Locale("en", "US"), while "en_US" becomes a language
        // of "en_US" with an empty country. Parts after the second are ignored.
        List parts = StringsKt.split(str, new String[]{"-"}, false, 0);
        String country = (String) CollectionsKt.getOrNull(parts, 1);
        return new Locale((String) parts.get(0), country == null ? "" : country);
    }

    public static final int hashToColor(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        // The hash seeds the generator, so the same string always gives the same color. The upper
        // bound is exclusive, so results run from 1 to 0xFFFFFE with the alpha byte left at zero.
        return RandomKt.Random(str.hashCode()).nextInt(1, 16777215);
    }

    public static final String localize(String str, BindingContext bindingContext) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(bindingContext, "bindingContext");
        return bindingContext.translate(str);
    }

    public static final String localize(String str) {
        // Uses PrimaryElement.INSTANCE as the context for the translation.
        return localize(str, PrimaryElement.INSTANCE);
    }

    /** A camel-case name as a resource name: "arrowLeft" gives "arrow_left". */
    public static final String toResourceName(String str) {
        return camelBoundaryPattern.replace(str, match -> "_" + match.getValue().toLowerCase(Locale.ROOT));
    }

    public static String localize$default(String str, BindingContext bindingContext, int mask, Object marker) {
        // Bit 0 of the mask means the caller omitted the context, so PrimaryElement.INSTANCE is
        // used.
        if ((mask & 1) != 0) {
            bindingContext = PrimaryElement.INSTANCE;
        }
        return localize(str, bindingContext);
    }

    // Rethrows checked exceptions such as NoSuchAlgorithmException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no runtime check stops a checked exception here. The method
        // never returns; its RuntimeException return type only lets callers write "throw
        // sneakyThrow(t)".
        throw (T) thrown;
    }
}
