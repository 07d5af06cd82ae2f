/*
 * Builds the delegated login view model from the fragment's injected provider.
 */
package tv.accedo.one.app.authentication.pages.login.tve.delegated;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.viewmodel.CreationExtras;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final TveDelegatedLoginFragment fragment;

    public ViewModelFactory(TveDelegatedLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // Every requested class receives whatever the provider returns, cast unchecked to T. The
        // provider is read from the fragment at call time, so injection must already have run.
        return (T) this.fragment.getViewModelProvider().get();
    }

    @Override
    public ViewModel create(Class modelClass, CreationExtras extras) {
        // The variant that takes CreationExtras defers to the interface's default implementation.
        return ViewModelProvider.Factory.super.create(modelClass, extras);
    }
}
