/*
 * Extension helpers on BindingContext that read typed values out of its variables map and merge
 * dictionaries into it. The lookup helpers share one pattern: a key path containing "{{" is first
 * evaluated as a template, then split on "." and resolved through ConfigUtilsKt.getValueByKeyPath.
 * The lookups never propagate exceptions; they log and return a fallback (null, 0 or the key path
 * itself). The merge helpers build a deep merge with mergeDictionaries and write it back into the
 * context's variables in place.
 */
package app.device;




import kotlin.text.StringsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import android.graphics.Color;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import app.binding.BindingElement;
import app.binding.BindingElementLookups;
import app.binding.BindingException;
import app.logging.Logger;
import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.model.config.Theme;

public final class BindingContextKt {

    // Deep-merges target into source; nested maps are merged, other values from target win.
    public static final Map<String, Object> mergeDictionaries(Map<String, ? extends Object> source, Map<String, ? extends Object> target) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(target, "target");
        // A BindingElementLookups on either side disables merging, and the target object itself is
        // returned, not a copy.
        if ((source instanceof BindingElementLookups) || (target instanceof BindingElementLookups)) {
            return (Map<String, Object>) target;
        }
        // The result starts as a mutable copy of source, so keys found only in source survive and
        // source itself is not modified.
        Map merged = MapsKt.toMutableMap(source);
        for (Map.Entry<String, ? extends Object> entry : MapsKt.toMutableMap(target).entrySet()) {
            Object sourceValue = source.get(entry.getKey());
            Map map = sourceValue instanceof Map ? (Map) sourceValue : null;
            Object targetValue = target.get(entry.getKey());
            Map map2 = targetValue instanceof Map ? (Map) targetValue : null;
            // Only when both sides hold a map is the value merged recursively; otherwise target
            // wins, even a map replacing a scalar or the reverse. Example: source {a:{x:1,y:2},
            // b:1} and target {a:{y:3}, c:2} give {a:{x:1,y:3}, b:1, c:2}.
            merged.put(entry.getKey(), (map == null || map2 == null) ? entry.getValue() : mergeDictionaries(map, map2));
        }
        return merged;
    }

    /**
     * Expects the key path to resolve to a list whose first element is a map, and returns that
     * map's "blurhash" entry. An empty list yields null without logging.
     */
    public static final String blurhashForKeyPath(BindingContext bindingContext, String keyPath) {
        String localizedKeyPath;
        Intrinsics.checkNotNullParameter(bindingContext, "<this>");
        Intrinsics.checkNotNullParameter(keyPath, "keyPath");
        try {
            if (StringsKt.contains(keyPath, "{{", false)) {
                localizedKeyPath = BindingContext.evaluate$default(bindingContext, keyPath, null, 2, null);
            } else {
                localizedKeyPath = keyPath;
            }
            Object valueByKeyPath = ConfigUtilsKt.getValueByKeyPath(bindingContext.getVariables(), StringsKt.split(localizedKeyPath, new String[]{"."}, false, 0));
            List list = valueByKeyPath instanceof List ? (List) valueByKeyPath : null;
            if (list == null) {
                // Thrown only to land in the catch below, so a missing or non-list value is logged
                // like any other failure and gives null.
                throw new BindingException("KeyPath lookup for path '" + keyPath + "' has failed.", null, 2, null);
            }
            Map map = (Map) CollectionsKt.firstOrNull(list);
            if (map != null) {
                return (String) map.get("blurhash");
            }
            return null;
        } catch (Exception e) {
            Logger.error("KeyPath lookup for path '" + keyPath + "' has failed for blurhash string.");
            return null;
        }
    }

    /**
     * Resolves the key path to a color string and parses it with Color.parseColor; a missing
     * value, a non-string value or an unparsable string all give 0, which is fully transparent.
     */
    public static final int colorForKeyPath(BindingContext bindingContext, String keyPath) {
        String localizedKeyPath;
        Intrinsics.checkNotNullParameter(bindingContext, "<this>");
        Intrinsics.checkNotNullParameter(keyPath, "keyPath");
        try {
            if (StringsKt.contains(keyPath, "{{", false)) {
                localizedKeyPath = BindingContext.evaluate$default(bindingContext, keyPath, null, 2, null);
            } else {
                localizedKeyPath = keyPath;
            }
            Object valueByKeyPath = ConfigUtilsKt.getValueByKeyPath(bindingContext.getVariables(), StringsKt.split(localizedKeyPath, new String[]{"."}, false, 0));
            String str = valueByKeyPath instanceof String ? (String) valueByKeyPath : null;
            if (str == null) {
                throw new BindingException("KeyPath lookup for path '" + keyPath + "' has failed.", null, 2, null);
            }
            return Color.parseColor(str);
        } catch (Exception e) {
            Logger.error("KeyPath lookup for path '" + keyPath + "' has failed during color parsing.");
            return 0;
        }
    }

    /**
     * The literal "colorMap" has no "{{", so the template branch is never taken and the top-level
     * "colorMap" variable is read directly. A missing or non-map value gives an empty map.
     */
    public static final Map<String, Integer> colorMap(BindingContext bindingContext) {
        Intrinsics.checkNotNullParameter(bindingContext, "<this>");
        Map emptyColors = MapsKt.emptyMap();
        Object value = ConfigUtilsKt.getValueByKeyPath(bindingContext.getVariables(), StringsKt.split(StringsKt.contains("colorMap", "{{", false) ? BindingContext.evaluate$default(bindingContext, "colorMap", null, 2, null) : "colorMap", new String[]{"."}, false, 0));
        Map<String, Integer> map = value instanceof Map ? (Map) value : null;
        return map == null ? emptyColors : map;
    }

    public static final int resolutionWidth(BindingContext bindingContext) {
        Intrinsics.checkNotNullParameter(bindingContext, "<this>");
        try {
            // The platform resolution is read as "WIDTHxHEIGHT"; for "1920x1080" this takes the
            // part before "x", giving 1920. Without an "x" the whole string is parsed, and any
            // parse failure gives 0.
            String resolution = BindingContext.evaluate$default(bindingContext, "{{platform.resolution}}", null, 2, null);
            return Integer.parseInt(StringsKt.substringBefore(resolution, "x", resolution));
        } catch (Exception e) {
            return 0;
        }
    }

    public static final int resolutionHeight(BindingContext bindingContext) {
        Intrinsics.checkNotNullParameter(bindingContext, "<this>");
        try {
            String resolution = BindingContext.evaluate$default(bindingContext, "{{platform.resolution}}", null, 2, null);
            // Takes the part after "x": "1920x1080" gives 1080.
            return Integer.parseInt(StringsKt.substringAfter(resolution, "x", resolution));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Like blurhashForKeyPath but returns the first map's "url" entry. On every miss or failure it
     * returns the key path as passed in, not the evaluated one, so callers can treat a plain URL
     * string as its own key path.
     */
    public static final String urlForKeyPath(BindingContext bindingContext, String keyPath) {
        String localizedKeyPath;
        Intrinsics.checkNotNullParameter(bindingContext, "<this>");
        Intrinsics.checkNotNullParameter(keyPath, "keyPath");
        try {
            if (StringsKt.contains(keyPath, "{{", false)) {
                localizedKeyPath = BindingContext.evaluate$default(bindingContext, keyPath, null, 2, null);
            } else {
                localizedKeyPath = keyPath;
            }
            Object valueByKeyPath = ConfigUtilsKt.getValueByKeyPath(bindingContext.getVariables(), StringsKt.split(localizedKeyPath, new String[]{"."}, false, 0));
            List list = valueByKeyPath instanceof List ? (List) valueByKeyPath : null;
            if (list == null) {
                throw new BindingException("KeyPath lookup for path '" + keyPath + "' has failed.", null, 2, null);
            }
            Map map = (Map) CollectionsKt.firstOrNull(list);
            if (map != null) {
                String str = (String) map.get("url");
                if (str != null) {
                    return str;
                }
            }
            return keyPath;
        } catch (Exception e) {
            Logger.error("KeyPath lookup for path '" + keyPath + "' has failed.");
            return keyPath;
        }
    }

    public static final String deviceName(BindingContext bindingContext) {
        Intrinsics.checkNotNullParameter(bindingContext, "<this>");
        return bindingContext.evaluate("{{platform.device}}", "");
    }

    public static final String modelName(BindingContext bindingContext) {
        Intrinsics.checkNotNullParameter(bindingContext, "<this>");
        return bindingContext.evaluate("{{platform.model}}", "");
    }

    public static final String osVersion(BindingContext bindingContext) {
        Intrinsics.checkNotNullParameter(bindingContext, "<this>");
        return bindingContext.evaluate("{{platform.osVersion}}", "");
    }

    /**
     * The literal "theme" has no "{{", so the top-level "theme" variable is read directly. A
     * default Theme is built on every call and returned only when that variable is missing or not
     * a Theme.
     */
    public static final Theme themeOf(BindingContext bindingContext) {
        Intrinsics.checkNotNullParameter(bindingContext, "<this>");
        Theme theme = new Theme();
        Object value = ConfigUtilsKt.getValueByKeyPath(bindingContext.getVariables(), StringsKt.split(StringsKt.contains("theme", "{{", false) ? BindingContext.evaluate$default(bindingContext, "theme", null, 2, null) : "theme", new String[]{"."}, false, 0));
        Theme configuredTheme = value instanceof Theme ? (Theme) value : null;
        return configuredTheme == null ? theme : configuredTheme;
    }

    /**
     * Mutates the context's variables under the element's root key and returns the same context
     * for chaining. A null element leaves the context untouched.
     */
    public static final BindingContext mergeDictionaryEntry(BindingContext bindingContext, BindingElement bindingElement) {
        Intrinsics.checkNotNullParameter(bindingContext, "<this>");
        if (bindingElement != null) {
            Object current = bindingContext.getVariables().get(bindingElement.getRootKey());
            Map map = current instanceof Map ? (Map) current : null;
            Object dictionary = bindingElement.getDictionary();
            Map map2 = dictionary instanceof Map ? (Map) dictionary : null;
            // A deep merge is done only when both the existing value and the element's dictionary
            // are maps; otherwise the dictionary replaces whatever was stored under the root key.
            if (map != null && map2 != null) {
                bindingContext.getVariables().put(bindingElement.getRootKey(), mergeDictionaries(map, map2));
            } else {
                bindingContext.getVariables().put(bindingElement.getRootKey(), bindingElement.getDictionary());
            }
        }
        return bindingContext;
    }

    public static final BindingContext mergeContexts(BindingContext bindingContext, BindingContext otherContext) {
        Intrinsics.checkNotNullParameter(bindingContext, "<this>");
        if (otherContext != null) {
            // The merge has to be computed before clear: mergeDictionaries reads this context's
            // variables, which clear would wipe. On a key conflict, values from otherContext win.
            Map<String, Object> merged = mergeDictionaries(bindingContext.getVariables(), otherContext.getVariables());
            bindingContext.getVariables().clear();
            bindingContext.getVariables().putAll(merged);
        }
        return bindingContext;
    }
}
