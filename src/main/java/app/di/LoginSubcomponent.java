/*
 * Declares the member injector for LoginFragment; its Builder creates one per fragment instance.
 */
package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.authentication.pages.login.LoginFragment;

public interface LoginSubcomponent extends AndroidInjector<LoginFragment> {
    interface Builder extends AndroidInjector.Factory<LoginFragment> {
    }
}
