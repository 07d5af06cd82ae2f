/*
 * Base JSON error type: a kotlinx SerializationException built from a message alone.
 */
package app.serialization;

import kotlinx.serialization.SerializationException;

public class JsonException extends SerializationException {
    public JsonException(String str) {
        super(str);
    }
}
