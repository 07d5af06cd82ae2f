package app.http2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * HTTP/2 setting values indexed by id, with a bit mask of the ids that have been set.
 */
public final class Settings {

    /**
     * Holder with no members of its own.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Bit mask of the ids that have a value.
     */
    public int presentFlags;
    /**
     * One slot per id from 0 to 9. A slot holds a set value only while bit (1 << id) of
     * presentFlags is set.
     */
    public final int[] values;

    public Settings() {
        this.values = new int[10];
    }

    /**
     * Get value applied for given id.
     *
     * @param id id of value
     *
     * @return id related value
     */
    public final int get(int id) {
        // Returns the stored slot even for an id never set (0 on a fresh instance). Ids outside
        // 0..9 throw ArrayIndexOutOfBoundsException.
        return values[id];
    }

    /**
     * Return header table size.
     *
     * @return header table size if set, -1 otherwise
     */
    public final int headerTableSize() {
        // Mask 2 is 1 << 1, the bit for id 1.
        return (presentFlags & 2) != 0 ? values[1] : -1;
    }

    /**
     * Return initial window size.
     *
     * @return initial size if set, 65535 otherwise
     */
    public final int initialWindowSize() {
        // 0x80 is 1 << 7. Falls back to 65535 while id 7 is unset.
        return (presentFlags & 0x80) != 0 ? values[7] : 65535;
    }

    /**
     * Return number of maximal possible concurrent streams.
     *
     * @return max concurrent streams
     */
    public final int maxConcurrentStreams() {
        // 0x10 is 1 << 4. An unset value means no limit, reported as Integer.MAX_VALUE.
        return (presentFlags & 0x10) != 0 ? values[4] : Integer.MAX_VALUE;
    }

    /**
     * Return maximal supported frame size
     *
     * @param defaultValue fallback value in case of flag is not set
     *
     * @return frame size value
     */
    public final int maxFrameSize(int defaultValue) {
        // 0x20 is 1 << 5, the bit for id 5.
        return (presentFlags & 0x20) != 0 ? values[5] : defaultValue;
    }

    /**
     * Check if given id is set or not.
     *
     * @param id Id of setting we want to check
     * @return true id has been set, false otherwise
     */
    public final boolean isSet(int id) {
        // Meaningful for ids 0 to 9. Java uses only the low five bits of a shift count, so 1 << 33
        // equals 2.
        int mask = 1 << id;
        return (presentFlags & mask) != 0;
    }

    /**
     * Merge settings object.
     *
     * @param other settings whose set values are copied into this instance
     */
    public final void merge(Settings other) {
        Intrinsics.checkNotNullParameter(other, "other");
        int id = 0;

        // Values set in other overwrite this instance. Ids unset in other leave existing values
        // untouched.
        for (int count = 10; id < count; ++id) {
            if (other.isSet(id)) {
                set(id, other.get(id));
            }
        }

    }

    /**
     * Set {@link Settings} values here.
     *
     * @param id Id of {@link Settings} we want to set.
     * @param value Value we set for {@link Settings}
     * @return this instance
     */
    public final Settings set(int id, int value) {
        // Ids outside 0..9 are ignored and leave the flags unchanged.
        if (id >= 0 && id < this.values.length) {
            this.presentFlags |= 1 << id;
            this.values[id] = value;
        }

        return this;
    }

    /**
     * Return number of set {@link Settings}.
     *
     * @return number of set {@link Settings}.
     */
    public final int size() {
        // Counts the ids that are set. For example, flags 0x92 (ids 1, 4 and 7) give 3.
        return Integer.bitCount(this.presentFlags);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
