/*
 * Shows the status and navigation bars and hides them again after a delay. showAndScheduleHide
 * makes them visible and posts one hide runnable on the window's root view, removing any earlier
 * post first, so each call restarts the timer. The runnable calls onHideTimeout, which hides the
 * bars.
 */
package app.playback;

import android.view.View;
import android.view.Window;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsCompat;

public final class SystemBarsAutoHider {
    public final Window window;
    public long hideDelayMillis;
    public final Runnable hideRunnable = () -> onHideTimeout(this);

    public SystemBarsAutoHider(Window window, long hideDelayMillis) {
        Intrinsics.checkNotNullParameter(window, "window");
        this.window = window;
        this.hideDelayMillis = hideDelayMillis;
    }

    /**
     * When bit 2 of mask is set the delay is 3000 ms and the given hideDelayMillis is ignored.
     */
    public SystemBarsAutoHider(Window window, long hideDelayMillis, int mask, DefaultConstructorMarker marker) {
        this(window, (mask & 2) != 0 ? 3000L : hideDelayMillis);
    }

    public final void setSystemBarsVisible(boolean visible) {
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        controller.setSystemBarsBehavior(2);
        int barsType = WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.navigationBars();
        if (visible) {
            controller.show(barsType);
        } else {
            controller.hide(barsType);
        }
    }

    /**
     * A new delay only applies to hides scheduled after this call.
     */
    public final void setHideDelayMillis(long hideDelayMillis) {
        this.hideDelayMillis = hideDelayMillis;
    }

    public final void showAndScheduleHide() {
        setSystemBarsVisible(true);
        View root = window.getDecorView().getRootView();
        // With a 3000 ms delay, calls at 0 and 2000 ms hide the bars at 5000 ms.
        root.removeCallbacks(hideRunnable);
        root.postDelayed(hideRunnable, hideDelayMillis);
    }

    public static final void onHideTimeout(SystemBarsAutoHider hider) {
        Intrinsics.checkNotNullParameter(hider, "this$0");
        hider.setSystemBarsVisible(false);
    }
}
