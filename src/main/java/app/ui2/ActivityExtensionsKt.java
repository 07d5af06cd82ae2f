/*
 * Activity helpers: a back-press hook that runs only once, hiding of the splash view with a
 * device-dependent delay, a check of whether that view is visible, and applying the configured
 * screen orientation. The splash helpers look the view up by id on each call, so they act on the
 * activity's current layout. All of them except hideSplash treat a missing splash view as nothing
 * to do.
 */
package app.ui2;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.LifecycleOwner;

import com.fexy.gousatv.R;

import app.device.ConfigUtilsKt;
import app.device.DeviceUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.app.customview.SplashView;
import tv.accedo.one.core.model.config.General;

public final class ActivityExtensionsKt {

    public static final void addBackPressedCallback(final OnBackPressedDispatcher dispatcher, LifecycleOwner lifecycleOwner, final Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(dispatcher, "<this>");
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        Intrinsics.checkNotNullParameter(callback, "callback");

        // The callback starts enabled and is registered against the lifecycle owner, so it only
        // gets back presses while that owner is at least started, and it is dropped when the owner
        // is destroyed.
        dispatcher.addCallback(lifecycleOwner, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                callback.invoke();
                // Disabling and removing this callback before dispatching again is what makes it
                // one-shot: the press then goes to the next enabled callback or the activity's
                // default handling, instead of coming back here in a loop.
                setEnabled(false);
                remove();
                dispatcher.onBackPressed();
            }
        });
    }

    public static final Unit showSplash(Activity activity, long duration) {
        Unit unit;
        Intrinsics.checkNotNullParameter(activity, "<this>");
        SplashView splashView = (SplashView) activity.findViewById(R.id.splash_view);
        // Returns Unit when the view was found and told to hide, and null when the layout has no
        // splash view, so callers can tell the two apart.
        if (splashView != null) {
            splashView.hide(duration);
            unit = Unit.INSTANCE;
        } else {
            unit = null;
        }
        return unit;
    }

    public static final Unit showSplash(Activity activity) {
        return showSplash$default(activity, 0, 1, null);
    }

    public static Unit showSplash$default(Activity activity, long duration, int mask, Object marker) {
        // Bit 1 of the mask means no duration was given, and the value then depends on the device,
        // with Fire TV checked before other TVs: 2000 on Fire TV, 1000 on other TVs, 600
        // elsewhere. The one-argument overload sets this bit, so its 0 is always replaced.
        if ((mask & 1) != 0) {
            if (DeviceUtils.isFireTv(activity)) {
                duration = 2000;
            } else {
                duration = DeviceUtils.isTv(activity) ? 1000 : 600;
            }
        }
        return showSplash(activity, duration);
    }

    public static final boolean isSplashShowing(Activity activity) {
        boolean showing;
        Intrinsics.checkNotNullParameter(activity, "<this>");
        SplashView splashView = (SplashView) activity.findViewById(R.id.splash_view);
        if (splashView != null) {
            showing = splashView.isVisible();
        } else {
            showing = false;
        }
        return showing;
    }

    public static final void applyScreenOrientation(Activity activity, General.ScreenOrientation screenOrientation) {
        General.ScreenOrientation.Orientation orientation;
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(screenOrientation, "screenOrientation");
        // The tablet check comes first, so a tablet-only device gets the tablet orientation even
        // if it also counts as a TV. Other TVs keep their current orientation, and every other
        // device gets the mobile setting.
        if (DeviceUtils.isTabletOnly(activity)) {
            orientation = screenOrientation.getTablet();
        } else {
            if (DeviceUtils.isTv(activity)) {
                return;
            }
            orientation = screenOrientation.getMobile();
        }
        activity.setRequestedOrientation(ConfigUtilsKt.toActivityOrientation(orientation));
    }

    /**
     * Calls hide on the splash view, without a null check, so a layout without the splash view
     * will throw here.
     */
    public static final void hideSplash(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        ((SplashView) activity.findViewById(R.id.splash_view)).hide(0L);
    }
}
