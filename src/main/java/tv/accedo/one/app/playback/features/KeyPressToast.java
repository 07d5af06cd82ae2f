package tv.accedo.one.app.playback.features;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.Toast;

import app.debugflags.DebugFlags;

import app.logging.Logger;

/**
 * Feature controller that displays a toast with the key name when key events occur.
 */
public final class KeyPressToast {
    public final Context context;
    public Toast keyToast;

    /**
     * The context is kept to build every toast.
     */
    public KeyPressToast(Context context) {
        this.context = context;
    }

    /**
     * Check if key feedback popups are enabled via debug flags
     */
    public boolean isKeyFeedbackEnabled() {
        return DebugFlags.INSTANCE.isPlayerKeyEventsEnabled();
    }

    /**
     * Show a toast notification for a key event (if enabled)
     *
     * @param event The KeyEvent to display
     */
    public void showKeyToast(KeyEvent event) {
        if (!isKeyFeedbackEnabled()) return;

        // Only show toasts for key down events
        if (event.getAction() != KeyEvent.ACTION_DOWN) return;

        String keyName = KeyEvent.keyCodeToString(event.getKeyCode());

        // Dismiss previous toast if still showing
        if (keyToast != null) {
            keyToast.cancel();
        }

        // Show new toast
        keyToast = Toast.makeText(context, keyName, Toast.LENGTH_SHORT);
        if (keyToast != null) {
            keyToast.show();
        }

        // Every shown key is also logged, but only when the feedback flag is on and the action is
        // ACTION_DOWN.
        Logger.log("Key pressed: " + keyName);
    }
}
