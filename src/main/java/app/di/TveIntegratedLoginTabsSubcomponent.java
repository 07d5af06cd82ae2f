/*
 * Declares the member injector for TveIntegratedLoginTabsFragment; its Builder creates one for
 * each fragment instance.
 */
package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginTabsFragment;

public interface TveIntegratedLoginTabsSubcomponent extends AndroidInjector<TveIntegratedLoginTabsFragment> {
    interface Builder extends AndroidInjector.Factory<TveIntegratedLoginTabsFragment> {
    }
}
