/*
 * Value object holding a seek bar snapshot: position, duration, progress, buffered amount, volume
 * and a live flag, all kept in public mutable fields.
 */
package cast.controller;

import com.google.android.gms.common.internal.Objects;

public final class ControlState {
    public int position;
    public int duration;
    public int progress;
    public int buffered;
    public int volume;
    public boolean isLive;

    /**
     * States are equal only when all six fields match. For example, two states that differ only in
     * buffered (500 vs 600) are unequal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ControlState)) {
            return false;
        }
        ControlState castSeekableSeekBarState = (ControlState) obj;
        if (this.position != castSeekableSeekBarState.position) {
            return false;
        }
        if (this.duration != castSeekableSeekBarState.duration) {
            return false;
        }
        if (this.progress != castSeekableSeekBarState.progress) {
            return false;
        }
        if (this.buffered != castSeekableSeekBarState.buffered) {
            return false;
        }
        if (this.volume != castSeekableSeekBarState.volume) {
            return false;
        }
        return this.isLive == castSeekableSeekBarState.isLive;
    }

    /**
     * Hashes the same six fields that equals compares, so equal states hash alike and can serve as
     * map keys while unchanged.
     */
    @Override
    public final int hashCode() {
        return Objects.hashCode(Integer.valueOf(this.position), Integer.valueOf(this.duration),
                Integer.valueOf(this.progress), Integer.valueOf(this.buffered),
                Integer.valueOf(this.volume), Boolean.valueOf(this.isLive));
    }
}
