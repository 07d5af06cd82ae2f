/*
 * Creates binding elements and contexts. createElement captures a root key and a dictionary in an
 * anonymous, immutable BindingElement, and createContext passes a copy of the given elements to a
 * new BindingContext.
 */
package app.binding;

import java.util.Arrays;

import kotlin.collections.MapsKt;

import tv.accedo.one.core.databinding.BindingContext;

public final class BindingFactory {
    public static final BindingElement createElement(final String rootKey, final Object dictionary) {
        return new BindingElement() {
            public final String storedRootKey;
            public final Object storedDictionary;

            {
                // The root key is stored as given, with no null or empty check.
                this.storedRootKey = rootKey;
                // A missing dictionary is replaced by an empty one.
                this.storedDictionary = dictionary == null ? MapsKt.emptyMap() : dictionary;
            }

            @Override
            public Object getDictionary() {
                return this.storedDictionary;
            }

            @Override
            public String getRootKey() {
                return this.storedRootKey;
            }
        };
    }

    public static final BindingContext createContext(BindingElement... elements) {
        // Because of the copy, later writes to the caller's varargs array do not reach the
        // context; a call with no arguments gives a zero-length array.
        return new BindingContext(Arrays.copyOf(elements, elements.length));
    }
}
