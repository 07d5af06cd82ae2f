/*
 * Declares emptiness, capacity, validity and length queries for a text sequence.
 */
package text;

public interface TextSequence {
    boolean isEmpty();

    int getCapacity();

    boolean isValid();

    int length();
}
