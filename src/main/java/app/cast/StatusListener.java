/*
 * Callback interface that receives a single int status through onStatus.
 */
package app.cast;

public interface StatusListener {
    void onStatus(int status);
}
