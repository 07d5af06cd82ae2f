/*
 * Declares the member injector for AuthenticationActivity; its Builder creates one per activity
 * instance.
 */
package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.authentication.AuthenticationActivity;

public interface AuthenticationActivitySubcomponent extends AndroidInjector<AuthenticationActivity> {

    interface Builder extends AndroidInjector.Factory<AuthenticationActivity> {
    }
}
