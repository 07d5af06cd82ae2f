/*
 * Liquid "translate" filter that looks up keys in one shared I18Next instance, configured once at
 * class load. That setup uses "__" interpolation markers, a "translations" default namespace and
 * en-us as both language and fallback. The Companion loads bundled fallback text, adds further
 * translation JSON and switches the active language. apply combines template variables, a plural
 * count and the key as the default into each lookup.
 */
package liquid.filters;

import android.content.Context;

import app.device.DeviceUtils;

import com.i18next.android.I18Next;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.fexy.gousatv.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import liqp.TemplateContext;
import liqp.filters.Filter;

public final class TranslateFilter extends Filter {

    /**
     * Set through setCurrentLocale when Companion.setLocale runs, next to the I18Next language
     * change. Starts at en-us, the same value as the static setup.
     */
    public static String currentLocale = "en-us";

    public static final I18Next i18next;

    static {
        i18next = I18Next.getInstance();
        I18Next.Options builder = i18next.getOptions();
        // A text such as "Hi __name__" is filled from the template variable name.
        builder.setInterpolationPrefix("__");
        builder.setInterpolationSuffix("__");
        builder.setDefaultNamespace("translations");
        builder.setDebugMode(false);
        builder.setLanguage("en-us");
        builder.setFallbackLanguage("en-us");
    }

    public TranslateFilter() {
        super("translate");
    }

    @Override
    public Object apply(Object value, TemplateContext context, Object... params) {
        String k = super.asString(value);
        // Without parameters the count is 1; with {{ "items" | translate: 3 }} it is 3, and 2.7
        // becomes 2 through intValue.
        int count = params.length == 0 ? 1 : super.asNumber(params[0])
                .intValue();

        // The key is also the default value, and template variables fill the interpolation
        // markers.
        return i18next
                .t(
                k, new com.i18next.android.Operation.MultiPostProcessing(
                        new com.i18next.android.Operation.Interpolation(context.getVariables()),
                        new com.i18next.android.Operation.Plural(count),
                        new com.i18next.android.Operation.DefaultValue(k)
                ));
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }
        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final I18Next getI18Next() {
            return TranslateFilter.getI18Next();
        }

        /**
         * Each top-level key of the raw JSON resource becomes a namespace under en-us, with its
         * value reloaded from its toString text.
         */
        public final void loadFallbackTranslations(Context context) throws JSONException {
            Intrinsics.checkNotNullParameter(context, "context");
            JSONObject fallbackTranslations = new JSONObject(
                    DeviceUtils.readRawText(context, R.raw.fallback_translations));
            Iterator<String> keys = fallbackTranslations.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                addTranslations(
                        "en-us",
                        key,
                        fallbackTranslations.get(key).toString());
            }
        }

        /**
         * Updates the stored locale and sets the builder language to the same value.
         */
        public final void setLocale(String value) {
            // Throws at once on null, before any locale state is changed.
            Intrinsics.checkNotNullParameter(value, "value");
            TranslateFilter.setCurrentLocale(value);

            I18Next.Options builder = getI18Next().getOptions();
            builder.setLanguage(value);
            // Restores the en-us fallback after each change, so keys missing in the new language
            // still resolve through en-us.
            builder.setFallbackLanguage("en-us");
        }

        public final void addTranslations(
                String locale,
                String namespace,
                String translationsJson) throws JSONException {
            Intrinsics.checkNotNullParameter(locale, "locale");
            Intrinsics.checkNotNullParameter(namespace, "namespace");
            Intrinsics.checkNotNullParameter(translationsJson, "translationsJson");

            // Loads the JSON text into the given language and namespace of the shared instance.
            getI18Next().loader()
                .lang(locale)
                .namespace(namespace)
                .from(translationsJson)
                .load();
        }
    }

    public static final I18Next getI18Next() {
        return i18next;
    }

    public static final void setCurrentLocale(String currentLocale) {
        TranslateFilter.currentLocale = currentLocale;
    }
}
