/*
 * Parses strings into Byte, Short, Int and Long values and returns null, rather than throwing, on
 * bad or out-of-range input. The Int and Long parsers share one algorithm: an optional leading
 * sign, digits read through RadixUtils, and a value built up as a negative number with overflow
 * checks. The Byte and Short versions run the Int parser and then check the range. The decimal
 * variants fix the radix at 10.
 */
package text3;

import kotlin.jvm.internal.Intrinsics;

public class StringNumbers extends NumberParsingBase {
    
    /**
     * Never returns normally; the exception message quotes the offending input.
     */
    public static final Void throwInvalidNumberFormat(String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        throw new NumberFormatException("Invalid number format: '" + input + "'");
    }
    
    public static final Byte toByteOrNull(String $this$toByteOrNull, int radix) {
        Intrinsics.checkNotNullParameter($this$toByteOrNull, "<this>");
        Integer intOrNull$iv = StringNumbers.toIntOrNullRadix($this$toByteOrNull, radix);
        if (intOrNull$iv != null) {
            int value = intOrNull$iv;
            // For example, "200" parses as the int 200, which lies outside -128..127, so the
            // result is null.
            if (!(value < -128 || value > 127)) {
                return (byte) value;
            }
        }
        return null;
    }
    
    
    public static final Integer toIntOrNull(String $this$toIntOrNull) {
        Intrinsics.checkNotNullParameter($this$toIntOrNull, "<this>");
        return StringNumbers.toIntOrNullRadix($this$toIntOrNull, 10);
    }
    
    
    public static final Integer toIntOrNullRadix(String $this$toIntOrNullRadix, int radix) {
        Intrinsics.checkNotNullParameter($this$toIntOrNullRadix, "<this>");
        RadixUtils.checkRadix(radix);
        int length = $this$toIntOrNullRadix.length();
        if (length == 0) {
            return null;
        }
        int start = 0;
        int limit = 0;
        boolean isNegative = false;
        char firstChar = $this$toIntOrNullRadix.charAt(0);
        // Any first char below '0' is treated as a sign. Only '+' and '-' are accepted; any other
        // such char, or a lone sign, gives null.
        if (Intrinsics.compare(firstChar, 48) < 0) {
            start = 1;
            if (length == 1) {
                return null;
            }
            if (firstChar == '-') {
                limit = Integer.MIN_VALUE;
                isNegative = true;
            } else if (firstChar == '+') {
                // A non-negative result may reach at most -MAX_VALUE, one short of the negative
                // limit.
                limit = -2147483647;
            } else {
                return null;
            }
        } else {
            limit = -2147483647;
        }
        // The value is accumulated as a negative number so that the minimum value parses without overflow.
        int multmin = -59652323;

        int result = 0;
        for (int i = start; i < length; ++i) {
            int digit = RadixUtils.digitOf($this$toIntOrNullRadix.charAt(i), radix);
            if (digit < 0) {
                return null;
            }
            // multmin starts at a coarse bound, so the exact bound is not computed for short
            // inputs. The first time result drops below it, the exact bound limit / radix is
            // computed. Any drop below that exact bound means the next multiply would overflow, so
            // the result is null.
            if (result < multmin) {
                if (multmin != -59652323) {
                    return null;
                }
                multmin = limit / radix;
                if (result < multmin) {
                    return null;
                }
            }
            int scaled = result * radix;
            // Radix 10 example: "2147483648" reaches result -214748364, then scaled -2147483640
            // with digit 8. limit + 8 is -2147483639, scaled is below it, so the result is null.
            // With a leading '-', the limit is MIN_VALUE and limit + 8 is -2147483640, so
            // -2147483648 is returned.
            if (scaled < limit + digit) {
                return null;
            }
            result = scaled - digit;
        }
        // Negation cannot overflow, because an unsigned or '+' input stops at -MAX_VALUE.
        return isNegative ? Integer.valueOf(result) : Integer.valueOf(-result);
    }

    public static final Long toLongOrNull(String $this$toLongOrNull) {
        Intrinsics.checkNotNullParameter($this$toLongOrNull, "<this>");
        return StringNumbers.toLongOrNullRadix($this$toLongOrNull, 10);
    }
    
    
    public static final Long toLongOrNullRadix(String $this$toLongOrNullRadix, int radix) {
        Intrinsics.checkNotNullParameter($this$toLongOrNullRadix, "<this>");
        RadixUtils.checkRadix(radix);
        int length = $this$toLongOrNullRadix.length();
        if (length == 0) {
            return null;
        }
        int start = 0;
        long limit = 0L;
        boolean isNegative = false;
        char firstChar = $this$toLongOrNullRadix.charAt(0);
        if (Intrinsics.compare(firstChar, 48) < 0) {
            start = 1;
            if (length == 1) {
                return null;
            }
            if (firstChar == '-') {
                limit = Long.MIN_VALUE;
                isNegative = true;
            } else if (firstChar == '+') {
                limit = -9223372036854775807L;
            } else {
                return null;
            }
        } else {
            limit = -9223372036854775807L;
        }
        // The value is accumulated as a negative number so that the minimum value parses without overflow.
        long multmin = -256204778801521550L;

        long result = 0L;
        for (int i = start; i < length; ++i) {
            int digit = RadixUtils.digitOf($this$toLongOrNullRadix.charAt(i), radix);
            if (digit < 0) {
                return null;
            }
            if (result < multmin) {
                if (multmin != -256204778801521550L) {
                    return null;
                }
                multmin = limit / radix;
                if (result < multmin) {
                    return null;
                }
            }
            long scaled = result * radix;
            long digitValue = digit;
            // Same overflow test as the int parser, with long bounds. "9223372036854775808"
            // without a sign gives null, while with a leading '-' it yields Long.MIN_VALUE.
            if (scaled < limit + digitValue) {
                return null;
            }
            result = scaled - digitValue;
        }
        return isNegative ? Long.valueOf(result) : Long.valueOf(-result);
    }

    public static final Short toShortOrNull(String $this$toShortOrNull, int radix) {
        Intrinsics.checkNotNullParameter($this$toShortOrNull, "<this>");
        Integer intOrNull$iv = StringNumbers.toIntOrNullRadix($this$toShortOrNull, radix);
        if (intOrNull$iv != null) {
            int value = intOrNull$iv;
            // For example, "40000" parses as an int but lies outside -32768..32767, so the result
            // is null.
            if (!(value < Short.MIN_VALUE || value > Short.MAX_VALUE)) {
                return (short) value;
            }
        }
        return null;
    }

}
