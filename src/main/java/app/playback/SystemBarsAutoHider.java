package app.playback;

import android.view.View;
import android.view.Window;

import of.k_2;
import of.s_2;

import r0.h4_2;
import r0.k3_2;

/**
 * Shows the system bars and hides them again after a delay, rescheduling on every call.
 */
public final class SystemBarsAutoHider {
    public final Window window;
    public long hideDelayMillis;
    public final Runnable hideRunnable = () -> onHideTimeout(this);

    public SystemBarsAutoHider(Window window, long hideDelayMillis) {
        s_2.f(window, "window");
        this.window = window;
        this.hideDelayMillis = hideDelayMillis;
    }

    public SystemBarsAutoHider(Window window, long hideDelayMillis, int mask, k_2 marker) {
        // Bit 2 of mask selects the default delay of 3000 ms in place of the passed value.
        this(window, (mask & 2) != 0 ? 3000L : hideDelayMillis);
    }

    public final void setSystemBarsVisible(boolean visible) {
        h4_2 controller = new h4_2(window, window.getDecorView());
        // Lets bars that are swiped in show only briefly while they stay hidden.
        controller.d(2);
        int barsType = k3_2.m_2.c() | k3_2.m_2.b();
        if (visible) {
            controller.e(barsType);
        } else {
            controller.a(barsType);
        }
    }

    public final void setHideDelayMillis(long hideDelayMillis) {
        this.hideDelayMillis = hideDelayMillis;
    }

    public final void showAndScheduleHide() {
        setSystemBarsVisible(true);
        View root = window.getDecorView().getRootView();
        // Removes any earlier timer so each call restarts the full delay.
        root.removeCallbacks(hideRunnable);
        root.postDelayed(hideRunnable, hideDelayMillis);
    }

    public static final void onHideTimeout(SystemBarsAutoHider hider) {
        s_2.f(hider, "this$0");
        hider.setSystemBarsVisible(false);
    }
}
