/*
 * Declares the member injector for BootstrapActivity; its Builder creates one per activity
 * instance.
 */
package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.bootstrap.BootstrapActivity;

public interface BootstrapActivitySubcomponent extends AndroidInjector<BootstrapActivity> {

    interface Builder extends AndroidInjector.Factory<BootstrapActivity> {
    }
}
