/*
 * Checked exception for binding failures with a message and an optional cause. Every constructor
 * ends in the two-argument one, so a cause left out, or masked out by the default-argument form,
 * is null.
 */
package app.binding;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BindingException extends Exception {
    // Default-argument constructor: bit 2 of the mask leaves the cause unset.
    public BindingException(String message, Throwable cause, int mask, DefaultConstructorMarker marker) {
        this(message, (mask & 2) != 0 ? null : cause);
    }

    public BindingException(String message) {
        this(message, null);
    }

    public BindingException(String message, Throwable cause) {
        super(message, cause);
    }

}
