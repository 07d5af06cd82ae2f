/*
 * Signals a JSON encoding failure, carrying only a message through JsonException.
 */
package app.serialization;

public final class JsonEncodingException extends JsonException {
    public JsonEncodingException(String str) {
        super(str);
    }
}
