/*
 * Signals a JSON decoding failure, carrying only a message through JsonException.
 */
package app.serialization;

public final class JsonDecodingException extends JsonException {
    public JsonDecodingException(String str) {
        super(str);
    }
}
