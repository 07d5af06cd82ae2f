package app.text;

import java.io.EOFException;

import okio.Buffer;

public final class Utf8Kt {
    /**
     * Try to determine if the content of a buffer is likely to be encoded with UTF-8.
     *
     * Note: It will check at most the first 64 bytes and 16 code points to see that they look
     * like valid UTF-8 text. This is to avoid scanning huge buffers entirely but
     * will produce false positives and negatives.
     *
     * @return `true` if it appears to be values that looks like a part of UTF-8
     * characters.
     */
    public static final boolean isProbablyUtf8(Buffer buffer) {
        try {
            Buffer peekSource = new Buffer();
            // Copies at most the first 64 bytes into a separate buffer, so the caller's buffer is
            // not consumed.
            buffer.copyTo(peekSource, 0L, Math.min(buffer.size(), 64L));
            for (int i = 0; i < 16; i++) {
                if (peekSource.exhausted()) {
                    break;
                }
                // Throws EOFException when a code point is cut off at the 64-byte boundary, which
                // yields false.
                int codePoint = peekSource.readUtf8CodePoint();
                // Control characters other than whitespace, such as tab or newline, mark the
                // content as not text.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }
}
