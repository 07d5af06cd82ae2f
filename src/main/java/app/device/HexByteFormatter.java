/*
 * Function1 that formats one byte as two lowercase hex digits; md5Hex passes it to joinToString
 * for each digest byte.
 */
package app.device;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Formats a byte as two lowercase hex digits.
public final class HexByteFormatter extends Lambda implements Function1 {
    public static final HexByteFormatter INSTANCE = new HexByteFormatter();

    public HexByteFormatter() {
        super(1);
    }

    public final CharSequence invoke(byte value) {
        // %02x formats a negative Byte as its unsigned value, so -1 gives "ff", and values below
        // 16 keep a leading zero, so 10 gives "0a".
        String str = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(value)}, 1));
        Intrinsics.checkNotNullExpressionValue(str, "format(this, *args)");
        return str;
    }

    @Override
    public Object invoke(Object obj) {
        // Generic entry point used by joinToString; the boxed argument is unboxed as a Number, so
        // anything else throws ClassCastException.
        return invoke(((Number) obj).byteValue());
    }
}
