/*
 * Wraps any Throwable unchecked, keeping it as the cause.
 */
package html;

import org.jetbrains.annotations.NotNull;

public final class WrappedException extends RuntimeException {
    public WrappedException(@NotNull Throwable cause) {
        super(cause);
    }
}
