/*
 * Maps unit symbols from duration text to DurationUnit values. One method takes a single ISO-8601
 * designator plus whether it appears in the time part; the other takes a short textual unit name.
 * Both throw IllegalArgumentException for anything they do not recognise.
 */
package duration;

import kotlin.time.DurationUnit;

import kotlin.jvm.internal.Intrinsics;

public class DurationParser extends DurationUnitBase {
    /**
     * Get [DurationUnit] for [symbol] which is a character in a normal or time part of ISO-8601 duration.
     */
    public static final DurationUnit parseIsoUnit(char symbol, boolean isTime) {
        // Outside the time part only 'D' is accepted, so 'M' there (months in ISO-8601) is
        // rejected, while 'M' in the time part means minutes; in "PT1H30M" the 'H' and the 'M' map
        // to HOURS and MINUTES.
        if (!isTime) {
            if (symbol == 'D') {
                return DurationUnit.DAYS;
            }
            throw new IllegalArgumentException("Invalid or unsupported duration ISO non-time unit: " + symbol);
        } else if (symbol == 'H') {
            return DurationUnit.HOURS;
        } else {
            if (symbol == 'M') {
                return DurationUnit.MINUTES;
            }
            if (symbol == 'S') {
                return DurationUnit.SECONDS;
            }
            throw new IllegalArgumentException("Invalid duration ISO time unit: " + symbol);
        }
    }

    public static final DurationUnit parseShortUnit(String shortName) {
        Intrinsics.checkNotNullParameter(shortName, "shortName");
        // Switches on String.hashCode and then confirms with equals, so a different string with
        // the same hash still falls through to the exception; for "ms" the hash is 109*31+115 =
        // 3494. Matching is case-sensitive, so "MS" is rejected.
        switch (shortName.hashCode()) {
            case 100:
                if (shortName.equals("d")) {
                    return DurationUnit.DAYS;
                }
                break;
            case 104:
                if (shortName.equals("h")) {
                    return DurationUnit.HOURS;
                }
                break;
            case 109:
                if (shortName.equals("m")) {
                    return DurationUnit.MINUTES;
                }
                break;
            case 115:
                if (shortName.equals("s")) {
                    return DurationUnit.SECONDS;
                }
                break;
            case 3494:
                if (shortName.equals("ms")) {
                    return DurationUnit.MILLISECONDS;
                }
                break;
            case 3525:
                if (shortName.equals("ns")) {
                    return DurationUnit.NANOSECONDS;
                }
                break;
            case 3742:
                if (shortName.equals("us")) {
                    return DurationUnit.MICROSECONDS;
                }
                break;
        }
        throw new IllegalArgumentException("Unknown duration unit short name: " + shortName);
    }
}
