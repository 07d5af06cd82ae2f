/*
 * Keeps translations in memory per language and namespace and looks a key up in the set language,
 * then the fallback, trying the plural form first in each. Debug mode is only stored here, so it
 * logs nothing, unlike i18next, where it turns on logging.
 */
package com.i18next.android;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the i18next translator (no registry here serves it): holds translations per
 * language and namespace, and translates a key with the project's operations (interpolation,
 * plural, default value).
 */
public final class I18Next {
    private static final I18Next INSTANCE = new I18Next();

    private final Options options = new Options();
    private final Map<String, Map<String, JSONObject>> translations = new HashMap<>();

    public static I18Next getInstance() {
        return INSTANCE;
    }

    public Options getOptions() {
        return options;
    }

    public Loader loader() {
        return new Loader();
    }

    /** The translation of key ("namespace:path.to.key" or a path in the default namespace). */
    public String t(String key, Operation operation) {
        String namespace = options.defaultNamespace;
        String path = key;
        int separator = key.indexOf(':');
        if (separator > 0) {
            namespace = key.substring(0, separator);
            path = key.substring(separator + 1);
        }
        String value = null;
        for (String language : new String[] {options.language, options.fallbackLanguage}) {
            if (value == null) {
                value = lookup(language, namespace, operation.pluralSuffix(path));
            }
            if (value == null) {
                value = lookup(language, namespace, path);
            }
        }
        return operation.apply(value, options);
    }

    private String lookup(String language, String namespace, String path) {
        Map<String, JSONObject> namespaces = translations.get(language);
        Object node = namespaces == null ? null : namespaces.get(namespace);
        for (String part : path.split("\\.")) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(part) : null;
        }
        return node instanceof String ? (String) node : null;
    }

    public static final class Options {
        String interpolationPrefix = "__";
        String interpolationSuffix = "__";
        String defaultNamespace = "translation";
        String language;
        String fallbackLanguage;
        boolean debugMode;

        public Options setInterpolationPrefix(String prefix) {
            interpolationPrefix = prefix;
            return this;
        }

        public Options setInterpolationSuffix(String suffix) {
            interpolationSuffix = suffix;
            return this;
        }

        public Options setDefaultNamespace(String namespace) {
            defaultNamespace = namespace;
            return this;
        }

        public Options setDebugMode(boolean debug) {
            debugMode = debug;
            return this;
        }

        public Options setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Options setFallbackLanguage(String language) {
            fallbackLanguage = language;
            return this;
        }
    }

    /** Adds one namespace's JSON to one language. */
    public final class Loader {
        private String language;
        private String namespace;
        private JSONObject json;

        public Loader lang(String language) {
            this.language = language;
            return this;
        }

        public Loader namespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Loader from(String json) throws JSONException {
            this.json = new JSONObject(json);
            return this;
        }

        public void load() {
            translations.computeIfAbsent(language, l -> new HashMap<>()).put(namespace, json);
        }
    }
}
