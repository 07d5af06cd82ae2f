/*
 * Carries an IOException as an unchecked exception, keeping it as cause.
 */
package html;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class IoRuntimeException extends RuntimeException {
    public IoRuntimeException(@NotNull IOException cause) {
        super(cause);
    }
}
