package app.di;

import injector.Injector;
import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginProvidersFragment;

/**
 * Dagger injector for TveIntegratedLoginProvidersFragment; Builder creates it per fragment
 * instance.
 */
public interface TveIntegratedLoginProvidersFragmentSubcomponent extends Injector<TveIntegratedLoginProvidersFragment> {
    interface Builder extends Injector.Factory<TveIntegratedLoginProvidersFragment> {
    }
}
