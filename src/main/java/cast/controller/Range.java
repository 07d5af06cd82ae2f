/*
 * An immutable pair of int bounds, min and max, stored exactly as given.
 */
package cast.controller;

public final class Range {
    public final int min;
    public final int max;

    public Range(int min, int max) {
        this.min = min;
        this.max = max;
    }
}
