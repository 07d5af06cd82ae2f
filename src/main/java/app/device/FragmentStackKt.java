/*
 * Empties a FragmentManager's back stack by calling popBackStack once per entry counted up front,
 * because each call is only enqueued and the count does not shrink during the loop. It returns the
 * same manager so calls can be chained.
 */
package app.device;

import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentStackKt {
    public static final FragmentManager popAllBackStack(FragmentManager fragmentManager) {
        Intrinsics.checkNotNullParameter(fragmentManager, "<this>");
        int s0 = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < s0; i++) {
            fragmentManager.popBackStack();
        }
        return fragmentManager;
    }
}
