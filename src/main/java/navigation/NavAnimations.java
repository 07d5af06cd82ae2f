package navigation;

import android.content.Context;

import androidx.fragment.app.e0_2;
import androidx.navigation.t_2;

import com.fexy.gousatv.R;

import of.s_2;

import app.device.DeviceUtils;

/**
 * NavHost related extension functions
 */
public final class NavAnimations {

    /**
     * Creates navigation options with animations fitting the device.
     */
    public static final t_2 createNavOptions(Context context) {
        s_2.f(context, "<this>");
        // isFireTvLegacy is checked first, so it wins and those devices get no transition
        // animations. Other TV devices fade, and the rest slide horizontally.
        t_2 navOptions = (
                DeviceUtils.isFireTvLegacy(context) ? new t_2.a_2()
                        : DeviceUtils.isTv(context) ?
                        (new t_2.a_2()).b(android.R.anim.fade_in)
                        .c(android.R.anim.fade_out)
                        .e(android.R.anim.fade_in)
                        .f(android.R.anim.fade_out)
                        : (new t_2.a_2()).b(R.anim.enter_from_right)
                        .c(R.anim.exit_to_left)
                        .e(R.anim.enter_from_left)
                        .f(R.anim.exit_to_right)
        ).a();
        s_2.e(navOptions, "when {\n    isRunningOnFi\u2026right)\n        .build()\n}");
        return navOptions;
    }

    /**
     * Set default fragment animations in a FragmentTransaction.
     */
    public static final e0_2 setDefaultAnimations(
            e0_2 transaction,
            Context context) {
        s_2.f(transaction, "<this>");
        s_2.f(context, "context");
        // This method sets no animations when isFireTvLegacy is true. All other devices get the
        // four default navigation animations.
        if (!DeviceUtils.isFireTvLegacy(context)) {
            transaction.u(
                    R.anim.nav_default_enter_anim,
                    R.anim.nav_default_exit_anim,
                    R.anim.nav_default_pop_enter_anim,
                    R.anim.nav_default_pop_exit_anim
            );
        }
        return transaction;
    }
}
