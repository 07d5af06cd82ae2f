/*
 * Tracks which elements of a serial descriptor have been read. selectIndex marks an index as seen.
 * nextIndex asks the ElementMarker for a remaining unmarked index, and the marker consults
 * readIfAbsent for the unmarked candidates.
 */
package app.serialization;

import kotlinx.serialization.internal.ElementMarker;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class OptionalReader {
    /**
     * Holds the result of the latest readIfAbsent call, whether the marker or another caller made
     * it.
     */
    public boolean absent;
    public final ElementMarker indexer;

    /**
     * True only for a required element whose descriptor answers isNullable() with true; the result is also
     * kept in absent.
     */
    public final boolean readIfAbsent(SerialDescriptor serialDescriptor, int i) {
        boolean z = !serialDescriptor.isElementOptional(i) && serialDescriptor.getElementDescriptor(i).isNullable();
        this.absent = z;
        return z;
    }

    public OptionalReader(SerialDescriptor serialDescriptor) {
        this.indexer = new ElementMarker(serialDescriptor,
                (descriptor, index) -> readIfAbsent((SerialDescriptor) descriptor, ((Number) index).intValue()));
    }

    public final boolean getAbsent() {
        return this.absent;
    }

    public final void selectIndex(int i) {
        this.indexer.mark(i);
    }

    public final int nextIndex() {
        return this.indexer.nextUnmarkedIndex();
    }
}
