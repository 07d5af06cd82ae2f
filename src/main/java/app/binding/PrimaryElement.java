/*
 * Exposes a shared MutableBindingContext as INSTANCE and adds no behaviour of its own.
 */
package app.binding;

public final class PrimaryElement extends MutableBindingContext {
    public static final PrimaryElement INSTANCE = new PrimaryElement();

    public PrimaryElement() {
        super();
    }
}
