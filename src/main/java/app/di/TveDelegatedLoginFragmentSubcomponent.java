/*
 * Dagger-Android injector that fills TveDelegatedLoginFragment's injected members; its nested
 * Builder is the factory that creates it.
 */
package app.di;

import dagger.android.AndroidInjector;
import tv.accedo.one.app.authentication.pages.login.tve.delegated.TveDelegatedLoginFragment;

public interface TveDelegatedLoginFragmentSubcomponent extends AndroidInjector<TveDelegatedLoginFragment> {
    interface Builder extends AndroidInjector.Factory<TveDelegatedLoginFragment> {
    }
}
