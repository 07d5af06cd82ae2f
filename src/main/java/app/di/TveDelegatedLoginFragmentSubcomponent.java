package app.di;

import injector.Injector;
import tv.accedo.one.app.authentication.pages.login.tve.delegated.TveDelegatedLoginFragment;

/**
 * Dagger injector for TveDelegatedLoginFragment; Builder creates it per fragment instance.
 */
public interface TveDelegatedLoginFragmentSubcomponent extends Injector<TveDelegatedLoginFragment> {
    interface Builder extends Injector.Factory<TveDelegatedLoginFragment> {
    }
}
