/*
 * Supplies a fragment's argument Bundle through a no-argument Kotlin function, and throws instead
 * of ever returning null.
 */
package tv.accedo.one.app.more;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ArgumentsProvider extends Lambda<Bundle> implements Function0<Bundle> {
    public final Fragment fragment;

    public ArgumentsProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Bundle invoke() {
        Bundle arguments = this.fragment.getArguments();
        if (arguments != null) {
            return arguments;
        }
        // Throwing here makes a fragment started without arguments fail on first access, rather
        // than later with missing values.
        throw new IllegalStateException("Fragment " + this.fragment + " has null arguments");
    }
}
