/*
 * Holds an immutable consent record made of a version number and three Option flags, and
 * Option.getValue encodes each flag as a one-character string. Three shared presets are built once
 * when the class loads. The Presets object held in Companion hands them out through the static
 * access methods. Records compare and hash by all four fields, so a record built with the same
 * values as a preset equals that preset.
 */
package tv.accedo.one.core.consentmanagement.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CCPA {
    public static final CCPA.Presets Companion = new CCPA.Presets(null);
    /**
     * Every preset uses version 1, the same value the mask constructor puts in when no version is
     * given.
     */
    public static final CCPA notApplicable = new CCPA(1, Option.NOT_APPLICABLE, Option.NOT_APPLICABLE, Option.NOT_APPLICABLE);
    public static final CCPA optedOut = new CCPA(1, Option.YES, Option.YES, Option.NO);
    public static final CCPA optedIn = new CCPA(1, Option.YES, Option.NO, Option.NO);
    public final int version;
    public final CCPA.Option notice;
    public final CCPA.Option optOut;
    public final CCPA.Option lspa;

    /**
     * Mask 15 is binary 1111, so all four defaults apply: version 1 and NOT_APPLICABLE three
     * times. The result equals notApplicable.
     */
    public CCPA() {
        this(0, null, null, null, 15, null);
    }

    public CCPA(int version, CCPA.Option notice, CCPA.Option optOut, CCPA.Option lspa) {
        this.version = version;
        this.notice = notice;
        this.optOut = optOut;
        this.lspa = lspa;
    }

    // Applies the default values for every argument whose bit is set in the mask.
    public CCPA(int version, CCPA.Option notice, CCPA.Option optOut, CCPA.Option lspa, int mask,
            DefaultConstructorMarker marker) {
        // Example: mask 6 (binary 0110) keeps the given version and lspa but replaces notice and
        // optOut with NOT_APPLICABLE.
        this((mask & 1) != 0 ? 1 : version, (mask & 2) != 0 ? Option.NOT_APPLICABLE : notice,
                (mask & 4) != 0 ? Option.NOT_APPLICABLE : optOut, (mask & 8) != 0 ? Option.NOT_APPLICABLE : lspa);
    }

    /**
     * Presets returns the shared preset instances through these static accessors. Every call
     * yields the same object.
     */
    public static final CCPA access$getNotApplicable$cp() {
        return notApplicable;
    }

    public static final CCPA access$getOptedIn$cp() {
        return optedIn;
    }

    public static final CCPA access$getOptedOut$cp() {
        return optedOut;
    }

    public final CCPA.Option getLspa() {
        return lspa;
    }

    public final CCPA.Option getNotice() {
        return notice;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CCPA)) {
            return false;
        }
        CCPA ccpa = (CCPA) other;
        // Options are enum constants, so reference comparison is enough for the three Option
        // fields.
        if (version != ccpa.version) {
            return false;
        }
        if (notice != ccpa.notice) {
            return false;
        }
        if (optOut != ccpa.optOut) {
            return false;
        }
        return lspa == ccpa.lspa;
    }

    public final CCPA.Option getOptOut() {
        return optOut;
    }

    public final int getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        // Combines the fields with the usual multiplier 31, in the same order equals checks them,
        // so equal records produce equal hash codes.
        return ((version * 31 + notice.hashCode()) * 31 + optOut.hashCode()) * 31 + lspa.hashCode();
    }

    @Override
    public String toString() {
        int version = this.version;
        CCPA.Option notice = this.notice;
        CCPA.Option optOut = this.optOut;
        CCPA.Option lspa = this.lspa;
        return "CCPA(version=" + version + ", notice=" + notice + ", optOut=" + optOut + ", lspa=" + lspa + ")";
    }

    /**
     * Stateless holder whose three methods return the shared presets. Only the Companion field is
     * created here.
     */
    public static final class Presets {

        public Presets() {
        }

        public Presets(DefaultConstructorMarker marker) {
            this();
        }

        public final CCPA notApplicable() {
            return CCPA.access$getNotApplicable$cp();
        }

        public final CCPA optedIn() {
            return CCPA.access$getOptedIn$cp();
        }

        public final CCPA optedOut() {
            return CCPA.access$getOptedOut$cp();
        }
    }

    /**
     * Each constant carries the one-character code that getValue returns: "Y", "N" or "-".
     */
    public enum Option {
        YES("Y"),
        NO("N"),
        NOT_APPLICABLE("-");

        private final String value;

        Option(String value) {
            this.value = value;
        }

        /**
         * Builds a new array of the three constants in declaration order on every call.
         */
        public static final Option[] $values() {
            return new Option[]{YES, NO, NOT_APPLICABLE};
        }

        public final String getValue() {
            return value;
        }
    }
}
