/*
 * Builds screen-transition settings for navigation and for fragment transactions, choosing
 * animations from DeviceUtils checks on the given Context. createNavOptions yields NavOptions for
 * the navigation component. setDefaultAnimations applies custom animations directly to a
 * FragmentTransaction and returns it for chaining.
 */
package navigation;

import android.content.Context;

import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavOptions;

import com.fexy.gousatv.R;

import kotlin.jvm.internal.Intrinsics;

import app.device.DeviceUtils;

/**
 * NavHost related extension functions
 */
public final class NavAnimations {

    /**
     * Creates navigation options with animations fitting the device.
     */
    public static final NavOptions createNavOptions(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // The checks run in order. When DeviceUtils.isFireTvLegacy is true, no animations are set.
        // Otherwise TV devices get platform fades, and all other devices get horizontal slides:
        // entering moves in from the right, and popping reverses the direction.
        NavOptions navOptions = (
                DeviceUtils.isFireTvLegacy(context) ? new NavOptions.Builder()
                        : DeviceUtils.isTv(context) ?
                        (new NavOptions.Builder()).setEnterAnim(android.R.anim.fade_in)
                        .setExitAnim(android.R.anim.fade_out)
                        .setPopEnterAnim(android.R.anim.fade_in)
                        .setPopExitAnim(android.R.anim.fade_out)
                        : (new NavOptions.Builder()).setEnterAnim(R.anim.enter_from_right)
                        .setExitAnim(R.anim.exit_to_left)
                        .setPopEnterAnim(R.anim.enter_from_left)
                        .setPopExitAnim(R.anim.exit_to_right)
        ).build();
        Intrinsics.checkNotNullExpressionValue(navOptions, "when {\n    isRunningOnFi\u2026right)\n        .build()\n}");
        return navOptions;
    }

    /**
     * Set default fragment animations in a FragmentTransaction.
     */
    public static final FragmentTransaction setDefaultAnimations(
            FragmentTransaction transaction,
            Context context) {
        Intrinsics.checkNotNullParameter(transaction, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        // The same legacy-device check skips animations here; the transaction is returned either
        // way, so calls can chain.
        if (!DeviceUtils.isFireTvLegacy(context)) {
            transaction.setCustomAnimations(
                    R.anim.nav_default_enter_anim,
                    R.anim.nav_default_exit_anim,
                    R.anim.nav_default_pop_enter_anim,
                    R.anim.nav_default_pop_exit_anim
            );
        }
        return transaction;
    }
}
