/*
 * Declares the member injector for TveIntegratedLoginWebViewFragment; its Builder creates one for
 * each fragment instance.
 */
package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginWebViewFragment;

public interface TveIntegratedLoginWebViewSubcomponent extends AndroidInjector<TveIntegratedLoginWebViewFragment> {
    interface Builder extends AndroidInjector.Factory<TveIntegratedLoginWebViewFragment> {
    }
}
