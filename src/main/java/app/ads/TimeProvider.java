package app.ads;

/**
 * Converts between stream time and content time, both in whole seconds.
 */
public interface TimeProvider {
    /**
     * Get time from stream.
     */
    int getStreamTimeSecond(int time);
    /**
     * Get time from content.
     */
    int getContentTimeSecond(int time);
}
