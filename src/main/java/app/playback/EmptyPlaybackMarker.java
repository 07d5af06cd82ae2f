/*
 * Declares an empty final class holding no fields or methods.
 */
package app.playback;

public final class EmptyPlaybackMarker {
}
