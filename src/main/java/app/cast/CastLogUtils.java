/*
 * Declares an empty final class with no members or behavior.
 */
package app.cast;

public final class CastLogUtils {
}
