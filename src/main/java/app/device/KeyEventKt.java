/*
 * Sorts key events into a select group and a back group by key code, each group matching three
 * fixed codes, and combines the two for callers that accept either.
 */
package app.device;

import android.view.KeyEvent;

import kotlin.jvm.internal.Intrinsics;

public final class KeyEventKt {
    public static final boolean isSelectKey(KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(keyEvent, "<this>");
        int keyCode = keyEvent.getKeyCode();
        // Only the key code is checked, not the action, so both the press and the release events
        // of these keys match.
        return keyCode == 90 || keyCode == 22 || keyCode == 105;
    }

    public static final boolean isBackKey(KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(keyEvent, "<this>");
        int keyCode = keyEvent.getKeyCode();
        return keyCode == 89 || keyCode == 21 || keyCode == 104;
    }

    public static final boolean isSelectOrBackKey(KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(keyEvent, "<this>");
        return isSelectKey(keyEvent) || isBackKey(keyEvent);
    }
}
