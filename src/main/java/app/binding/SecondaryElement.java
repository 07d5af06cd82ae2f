/*
 * Exposes a shared MutableBindingContext as INSTANCE and adds no behaviour of its own.
 */
package app.binding;

public final class SecondaryElement extends MutableBindingContext {
    public static final SecondaryElement INSTANCE = new SecondaryElement();

    public SecondaryElement() {
        super();
    }
}
