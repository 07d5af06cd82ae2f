/*
 * Finds which segment of a SegmentedByteString holds a given byte offset. It binary-searches the
 * directory, whose first segments-length entries are the cumulative end offsets of the segments.
 */
package okio.internal;

import kotlin.jvm.internal.Intrinsics;

import okio.SegmentedByteString;

public final class SegmentUtilsKt {
    /**
     * Binary search over the half-open range [i2, i3) of an ascending array for i. It returns the
     * matching index or -(insertion point) - 1. The unsigned shift keeps the midpoint correct even
     * if the sum of the bounds overflows.
     */
    public static final int binarySearchInts(int[] iArr, int i, int i2, int i3) {
        Intrinsics.checkNotNullParameter(iArr, "$this$binarySearch");
        int i4 = i3 - 1;
        while (i2 <= i4) {
            int i5 = (i2 + i4) >>> 1;
            int i6 = iArr[i5];
            if (i6 < i) {
                i2 = i5 + 1;
            } else {
                if (i6 <= i) {
                    return i5;
                }
                i4 = i5 - 1;
            }
        }
        return -i2 - 1;
    }

    public static final int segmentIndexFor(SegmentedByteString segmentedByteString, int i) {
        Intrinsics.checkNotNullParameter(segmentedByteString, "$this$segment");
        // The search is for offset+1 because entries are exclusive ends. For example, with ends
        // [3,7,10], offset 2 looks for 3 and finds index 0, while offset 3 looks for 4, misses,
        // and gets insertion point 1.
        int iBinarySearchInts = binarySearchInts(segmentedByteString.getDirectory$okio(), i + 1, 0, segmentedByteString.getSegments$okio().length);
        // ~x equals -x-1, turning a miss back into its insertion point, which is the segment whose
        // range contains the offset.
        return iBinarySearchInts < 0 ? ~iBinarySearchInts : iBinarySearchInts;
    }
}
