package com.i18next.android;

import java.util.Map;

/** Stand-in for i18next's translation operations (see {@link I18Next}). */
public abstract class Operation {

    /** The key under which a plural form is looked up first, or the key itself. */
    String pluralSuffix(String key) {
        return key;
    }

    /** The final text from the value found (null when none). */
    abstract String apply(String value, I18Next.Options options);

    public static final class MultiPostProcessing extends Operation {
        private final Operation[] operations;

        public MultiPostProcessing(Operation... operations) {
            this.operations = operations;
        }

        @Override
        String pluralSuffix(String key) {
            String result = key;
            for (Operation operation : operations) {
                result = operation.pluralSuffix(result);
            }
            return result;
        }

        @Override
        String apply(String value, I18Next.Options options) {
            String result = value;
            for (Operation operation : operations) {
                result = operation.apply(result, options);
            }
            return result;
        }
    }

    /** Replaces prefix + name + suffix with the value of name (a dotted path) in the variables. */
    public static final class Interpolation extends Operation {
        private final Map<?, ?> variables;

        public Interpolation(Map<?, ?> variables) {
            this.variables = variables;
        }

        @Override
        String apply(String value, I18Next.Options options) {
            if (value == null || variables == null) {
                return value;
            }
            StringBuilder result = new StringBuilder();
            int index = 0;
            while (true) {
                int start = value.indexOf(options.interpolationPrefix, index);
                int end = start < 0 ? -1
                        : value.indexOf(options.interpolationSuffix, start + options.interpolationPrefix.length());
                if (end < 0) {
                    return result.append(value.substring(index)).toString();
                }
                String name = value.substring(start + options.interpolationPrefix.length(), end);
                Object replacement = variables;
                for (String part : name.split("\\.")) {
                    replacement = replacement instanceof Map ? ((Map<?, ?>) replacement).get(part) : null;
                }
                result.append(value, index, start)
                        .append(replacement == null ? value.substring(start, end + options.interpolationSuffix.length()) : replacement);
                index = end + options.interpolationSuffix.length();
            }
        }
    }

    /** Looks up key + "_plural" first when the count is not 1; "__count__" interpolates the count. */
    public static final class Plural extends Operation {
        private final int count;

        public Plural(int count) {
            this.count = count;
        }

        @Override
        String pluralSuffix(String key) {
            return count == 1 ? key : key + "_plural";
        }

        @Override
        String apply(String value, I18Next.Options options) {
            return value == null ? null
                    : value.replace(options.interpolationPrefix + "count" + options.interpolationSuffix, String.valueOf(count));
        }
    }

    /** The given value when no translation was found. */
    public static final class DefaultValue extends Operation {
        private final String defaultValue;

        public DefaultValue(String defaultValue) {
            this.defaultValue = defaultValue;
        }

        @Override
        String apply(String value, I18Next.Options options) {
            return value == null ? defaultValue : value;
        }
    }
}
