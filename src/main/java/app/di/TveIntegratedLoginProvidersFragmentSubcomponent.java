/*
 * Dagger-Android injector that fills TveIntegratedLoginProvidersFragment's injected members; the
 * nested Builder is the factory Dagger uses to create this injector.
 */
package app.di;

import dagger.android.AndroidInjector;
import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginProvidersFragment;

public interface TveIntegratedLoginProvidersFragmentSubcomponent extends AndroidInjector<TveIntegratedLoginProvidersFragment> {
    interface Builder extends AndroidInjector.Factory<TveIntegratedLoginProvidersFragment> {
    }
}
