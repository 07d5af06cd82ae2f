/*
 * Gives BindingElementLookups static keyed and indexed lookups that forward unchanged to
 * BindingElement.ElementLookups, so both interfaces read maps and lists the same way.
 */
package app.binding;

public interface BindingElementLookups extends BindingElement {
    // Default lookups, delegated to BindingElement's shared implementations.
    final class LookupDelegates {

        public static Object getKeyed(BindingElementLookups element, Object dictionary, String key) {
            return BindingElement.ElementLookups.getKeyed(element, dictionary, key);
        }

        public static Object getIndexed(BindingElementLookups element, Object dictionary, int index) {
            return BindingElement.ElementLookups.getIndexed(element, dictionary, index);
        }
    }
}
