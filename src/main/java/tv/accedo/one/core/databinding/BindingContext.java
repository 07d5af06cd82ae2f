/*
 * Renders Liquid-style expressions and translation keys against a map of named variables. A
 * context gets its variables either from binding elements, each stored under its root key, or from
 * a copied map. withBinding and withContext build new contexts rather than adding keys to this
 * one's map. evaluate looks up a lone simple variable reference by key path and hands anything
 * else to the liqp template engine. translate goes through the i18next instance shared with
 * TranslateFilter and passes the variables for interpolation. The static block registers the date
 * pattern and the custom filters with liqp when the class loads, before this class parses any
 * template.
 */
package tv.accedo.one.core.databinding;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.i18next.android.Operation;

import app.binding.BindingElement;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import liquid.filters.DateFilter;
import liquid.filters.DateUtcFilter;
import liquid.filters.TranslateFilter;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.logging.Logger;

import app.device.BindingContextKt;
import app.device.ConfigUtilsKt;
import app.device.DatePatternProvider;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import liqp.ParseSettings;
import liqp.Template;
import liqp.filters.Date;
import liqp.filters.Filter;

public class BindingContext implements Serializable {
    public static final BindingContext.Companion Companion = new BindingContext.Companion(null);
    /**
     * Matches only an expression that is a single {{ }} tag around letters, digits and dots, with
     * optional spaces. "{{ user.name }}" matches; "Hi {{ name }}" and "{{ a | upcase }}" do not.
     */
    public static final Regex SIMPLE_VARIABLE_PATTERN = new Regex("^\\s*\\{\\{\\s*[a-zA-Z0-9.]*\\s*\\}\\}\\s*$");
    public final ParseSettings parseSettings;
    public final Map<String, Object> variables;

    static {
        Date.addDatePattern(DatePatternProvider.datePattern());
        Filter.registerFilter(new DateFilter());
        Filter.registerFilter(new DateUtcFilter());
        Filter.registerFilter(new TranslateFilter());
    }

    public BindingContext(Map<String, ? extends Object> map) {
        // Delegates to the varargs constructor with no elements to get the settings and an empty
        // map, then copies the entries. The copy is shallow, so nested maps stay shared with the
        // caller.
        this();
        variables.putAll(map);
    }

    public BindingContext(BindingElement... elements) {
        // The Jackson mapper has FAIL_ON_EMPTY_BEANS turned off, so an object with no serialisable
        // properties does not make serialisation throw.
        parseSettings = new ParseSettings.Builder()
                .withMapper(new ObjectMapper().configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)).build();
        variables = new LinkedHashMap<>();
        // Null elements are skipped. A later element with the same root key replaces the earlier
        // value, and the key keeps its first insertion position.
        for (BindingElement element : elements) {
            if (element != null) {
                variables.put(element.getRootKey(), element.getDictionary());
            }
        }
    }

    public static String evaluate$default(BindingContext context, String expression, String defaultValue, int mask,
            Object superCall) {
        // Fills in omitted arguments: bit 2 of mask marks a missing defaultValue, which becomes
        // "". A non-null superCall is rejected.
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: evaluate");
        }
        return context.evaluate(expression, (mask & 2) != 0 ? "" : defaultValue);
    }

    public static String translate$default(BindingContext context, String key, String defaultValue, int count, int mask,
            Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: translate");
        }
        // Bit 2 marks defaultValue as omitted, so the key itself is used; bit 4 marks count as
        // omitted, so 1 is used.
        return context.translate(key, (mask & 2) != 0 ? key : defaultValue, (mask & 4) != 0 ? 1 : count);
    }

    /** The expression rendered, or "" when it cannot be. */
    public final String evaluate(String expression) {
        return evaluate(expression, "");
    }

    /** An expression rendered as by evaluate; a plain string translated, or kept where no translation has it. */
    public final String resolve(String expression) {
        return StringsKt.contains(expression, '{', false) ? evaluate(expression, "") : translate(expression);
    }

    /**
     * Text without '{' is returned unchanged. defaultValue is used only when the lookup, parse or
     * render throws. A simple variable that resolves to null yields "" rather than the default.
     */
    public final String evaluate(String expression, String defaultValue) {
        String result = expression;
        if (StringsKt.contains(expression, '{', false)) {
            try {
                if (SIMPLE_VARIABLE_PATTERN.matches(expression)) {
                    // A plain "{{ path.to.value }}" is looked up directly instead of going through the template engine.
                    String trimmed = StringsKt.trim(StringsKt.replace(
                            StringsKt.replace(expression, "{{", "", false), "}}", "",
                            false)).toString();
                    String path = StringsKt.contains(trimmed, "{{", false)
                            ? evaluate$default(this, trimmed, null, 2, null) : trimmed;
                    // Example: "{{ user.name }}" loses its markers and is trimmed to "user.name".
                    // That is split on dots into user and name, and the two keys are followed
                    // through the variables in turn.
                    Object value = ConfigUtilsKt.getValueByKeyPath(getVariables(),
                            StringsKt.split(path, new String[]{"."}, false, 0));
                    if (value != null) {
                        result = value.toString();
                        if (result == null) {
                            result = "";
                        }
                    } else {
                        result = "";
                    }
                } else {
                    // Any other expression containing '{' is parsed with the shared settings on
                    // every call and rendered against the variables map.
                    result = Template.parse(expression, parseSettings).renderUnguarded(variables);
                }
            } catch (Exception e) {
                // The expression and the fallback are logged, and the exception goes no further.
                Logger.log("Failed to evaluate liquid expression '" + expression + "'. Returning default value of '" + defaultValue + "'.");
                result = defaultValue;
            }
        }
        return result;
    }

    public final Map<String, Object> getVariables() {
        return variables;
    }

    public final <T extends BindingElement> BindingContext withBinding(T element) {
        // A null element returns this same context. Otherwise the merge works on a new context
        // holding a copy of this context's entries, so this context's own map gains no keys.
        return element == null ? this : BindingContextKt.mergeDictionaryEntry(new BindingContext(variables), element);
    }

    public final <T extends BindingContext> BindingContext withContext(T context) {
        // Same pattern for merging a whole context: null returns this, anything else is merged
        // into a fresh copy.
        return context == null ? this : BindingContextKt.mergeContexts(new BindingContext(variables), context);
    }

    /** The translation of key, or key itself when there is none. */
    public final String translate(String key) {
        return translate(key, key, 1);
    }

    public final String translate(String key, String defaultValue) {
        return translate(key, defaultValue, 1);
    }

    public final String translate(String key, String defaultValue, int count) {
        // Builds the i18next operations afresh on each call: interpolation from the current
        // variables, the plural form chosen by count, and defaultValue as the fallback text.
        return TranslateFilter.Companion.getI18Next()
                .t(key,
                new Operation.MultiPostProcessing(new Operation.Interpolation(variables), new Operation.Plural(count),
                new Operation.DefaultValue(defaultValue)));
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
