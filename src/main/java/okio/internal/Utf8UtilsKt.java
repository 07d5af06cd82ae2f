/*
 * UTF-8 helpers used by okio: a validating decoder that counts UTF-16 chars up to a code point
 * limit, a ranged write of a ByteString's bytes into a Buffer, and hex digit parsing.
 * countUtf8Chars and hexDigitToInt are also reached through the access$ forwarders.
 */
package okio.internal;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import okio.Buffer;
import okio.ByteString;

public final class Utf8UtilsKt {
    public static final char[] HEX_DIGIT_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Forwarder that lets other code call countUtf8Chars; it adds no behaviour.
     */
    public static final int access$countUtf8Chars(byte[] bArr, int i) {
        return countUtf8Chars(bArr, i);
    }

    /**
     * Forwarder for hexDigitToInt; it adds no behaviour.
     */
    public static final int access$hexDigitToInt(char c) {
        return hexDigitToInt(c);
    }

    /**
     * Decodes bArr and returns how many UTF-16 chars the first i code points need. It returns the
     * total if there are fewer than i code points. It returns -1 if, before the limit, it meets a
     * malformed or truncated sequence, an overlong form, a surrogate, a value above U+10FFFF,
     * U+FFFD, or a control character other than LF and CR.
     */
    public static final int countUtf8Chars(byte[] bArr, int i) {
        int length = bArr.length;
        int index = 0;
        int charCount = 0;
        int codePointCount = 0;
        while (index < length) {
            byte b = bArr[index];
            // A non-negative byte is a single-byte ASCII character, handled on this fast path.
            if (b >= 0) {
                int next = codePointCount + 1;
                if (codePointCount == i) {
                    return charCount;
                }
                // A single byte can only be rejected for being a control character in 0..31 other
                // than LF (10) and CR (13), or for being 127.
                if (b != 10 && b != 13 && (b >= 0 && 31 >= b || 127 <= b && 159 >= b) || b == 65533) {
                    return -1;
                }
                charCount += b < 65536 ? 1 : 2;
                index++;
                // Consume the following run of single-byte characters.
                while (true) {
                    codePointCount = next;
                    if (index >= length) {
                        break;
                    }
                    byte b2 = bArr[index];
                    if (b2 < 0) {
                        break;
                    }
                    index++;
                    next = codePointCount + 1;
                    if (codePointCount == i) {
                        return charCount;
                    }
                    if (b2 != 10 && b2 != 13 && (b2 >= 0 && 31 >= b2 || 127 <= b2 && 159 >= b2) || b2 == 65533) {
                        return -1;
                    }
                    charCount += b2 < 65536 ? 1 : 2;
                }
                continue;
            }
            int next;
            // As a signed value, b>>5 is -2 only for lead bytes of the form 110xxxxx, which start
            // a two-byte sequence.
            if (b >> 5 == -2) {
                int i2 = index + 1;
                // A lead byte with too few bytes after it is truncated input, which is invalid
                // unless the limit was already reached.
                if (length <= i2) {
                    if (codePointCount == i) {
                        return charCount;
                    }
                    return -1;
                }
                byte b2 = bArr[i2];
                // Every continuation byte must have the form 10xxxxxx, meaning its top two bits
                // are 10.
                if ((b2 & 0xc0) != 128) {
                    if (codePointCount == i) {
                        return charCount;
                    }
                    return -1;
                }
                // For example, é is C3 A9: the bytes are -61 and -87, and XORing -87, 0xf80 and
                // -61<<6 leaves 0xE9, which is 233.
                int codePoint = b2 ^ 0xf80 ^ (b << 6);
                // A two-byte form of a value below 128 is overlong and rejected.
                if (codePoint < 128) {
                    if (codePointCount == i) {
                        return charCount;
                    }
                    return -1;
                }
                next = codePointCount + 1;
                if (codePointCount == i) {
                    return charCount;
                }
                if (codePoint != 10 && codePoint != 13
                        && (codePoint >= 0 && 31 >= codePoint || 127 <= codePoint && 159 >= codePoint)
                        || codePoint == 65533) {
                    return -1;
                }
                charCount += codePoint < 65536 ? 1 : 2;
                Unit unit = Unit.INSTANCE;
                index += 2;
            } else if (b >> 4 == -2) {
                int i2 = index + 2;
                if (length <= i2) {
                    if (codePointCount == i) {
                        return charCount;
                    }
                    return -1;
                }
                byte b2 = bArr[index + 1];
                if ((b2 & 0xc0) != 128) {
                    if (codePointCount == i) {
                        return charCount;
                    }
                    return -1;
                }
                byte b3 = bArr[i2];
                if ((b3 & 0xc0) != 128) {
                    if (codePointCount == i) {
                        return charCount;
                    }
                    return -1;
                }
                int codePoint = b3 ^ 0xfffe1f80 ^ (b2 << 6) ^ (b << 12);
                // Values below 2048 fit in two bytes, so a three-byte form of them is overlong.
                if (codePoint < 2048) {
                    if (codePointCount == i) {
                        return charCount;
                    }
                    return -1;
                }
                // 55296..57343 is the UTF-16 surrogate range, which is not a valid code point when
                // encoded on its own.
                if (55296 <= codePoint && 57343 >= codePoint) {
                    if (codePointCount == i) {
                        return charCount;
                    }
                    return -1;
                }
                next = codePointCount + 1;
                if (codePointCount == i) {
                    return charCount;
                }
                if (codePoint != 10 && codePoint != 13
                        && (codePoint >= 0 && 31 >= codePoint || 127 <= codePoint && 159 >= codePoint)
                        || codePoint == 65533) {
                    return -1;
                }
                charCount += codePoint < 65536 ? 1 : 2;
                Unit unit2 = Unit.INSTANCE;
                index += 3;
            } else {
                // Only 11110xxx leads a four-byte sequence. Any other negative lead, such as a
                // stray continuation byte, is invalid.
                if (b >> 3 != -2) {
                    if (codePointCount == i) {
                        return charCount;
                    }
                    return -1;
                }
                int i2 = index + 3;
                if (length <= i2) {
                    if (codePointCount == i) {
                        return charCount;
                    }
                    return -1;
                }
                byte b2 = bArr[index + 1];
                if ((b2 & 0xc0) != 128) {
                    if (codePointCount == i) {
                        return charCount;
                    }
                    return -1;
                }
                byte b3 = bArr[index + 2];
                if ((b3 & 0xc0) != 128) {
                    if (codePointCount == i) {
                        return charCount;
                    }
                    return -1;
                }
                byte b4 = bArr[i2];
                if ((b4 & 0xc0) != 128) {
                    if (codePointCount == i) {
                        return charCount;
                    }
                    return -1;
                }
                int codePoint = b4 ^ 0x381f80 ^ (b3 << 6) ^ (b2 << 12) ^ (b << 18);
                // 1114111 is U+10FFFF, the largest code point.
                if (codePoint > 1114111) {
                    if (codePointCount == i) {
                        return charCount;
                    }
                    return -1;
                }
                if (55296 <= codePoint && 57343 >= codePoint) {
                    if (codePointCount == i) {
                        return charCount;
                    }
                    return -1;
                }
                // A four-byte form of a value below 65536 is overlong.
                if (codePoint < 65536) {
                    if (codePointCount == i) {
                        return charCount;
                    }
                    return -1;
                }
                next = codePointCount + 1;
                if (codePointCount == i) {
                    return charCount;
                }
                if (codePoint != 10 && codePoint != 13
                        && (codePoint >= 0 && 31 >= codePoint || 127 <= codePoint && 159 >= codePoint)
                        || codePoint == 65533) {
                    return -1;
                }
                // Code points from 65536 up need a surrogate pair, so they count as two chars.
                charCount += codePoint < 65536 ? 1 : 2;
                Unit unit3 = Unit.INSTANCE;
                index += 4;
            }
            codePointCount = next;
        }
        // The array ran out before i code points, so the count for the whole input is returned.
        return charCount;
    }

    /**
     * Copies i2 bytes of the ByteString's data, starting at offset i, into the buffer.
     */
    public static final void commonWrite(ByteString byteString, Buffer buffer, int i, int i2) {
        Intrinsics.checkNotNullParameter(byteString, "$this$commonWrite");
        Intrinsics.checkNotNullParameter(buffer, "buffer");
        buffer.write(byteString.getData$okio(), i, i2);
    }

    /**
     * Accepts 0-9, a-f and A-F and throws for anything else. For example, 'B' gives 66 - 65 + 10 =
     * 11.
     */
    public static final int hexDigitToInt(char c) {
        if ('0' <= c && '9' >= c) {
            return c - '0';
        }
        int base = 'a';
        if ('a' > c || 'f' < c) {
            base = 'A';
            if ('A' > c || 'F' < c) {
                throw new IllegalArgumentException("Unexpected hex digit: ".concat(String.valueOf(c)));
            }
        }
        return c - base + 10;
    }

    public static final char[] getHEX_DIGIT_CHARS() {
        return HEX_DIGIT_CHARS;
    }
}
