/*
 * Single-method callback that receives a long position value named posMs.
 */
package app.util;

public interface TickListener {
    void onTick(long posMs);
}
