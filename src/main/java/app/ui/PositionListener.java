/*
 * Callback for reporting a new integer position.
 */
package app.ui;

public interface PositionListener {
    void onPositionChanged(int position);
}
