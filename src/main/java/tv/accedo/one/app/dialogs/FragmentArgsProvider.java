/*
 * Supplies a fragment's argument Bundle on demand, for lazy parsing of navigation arguments. It
 * throws IllegalStateException at the first access if the fragment was never given arguments.
 */
package tv.accedo.one.app.dialogs;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class FragmentArgsProvider extends Lambda<Bundle> implements Function0<Bundle> {

    public final Fragment fragment;

    public FragmentArgsProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Bundle invoke() {
        Bundle arguments = this.fragment.getArguments();
        if (arguments != null) {
            return arguments;
        }
        throw new IllegalStateException("Fragment " + this.fragment + " has null arguments");
    }
}
