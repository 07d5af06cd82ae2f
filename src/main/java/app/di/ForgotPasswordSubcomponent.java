/*
 * Declares the member injector for ForgotPasswordFragment; its Builder creates one for each
 * fragment instance it is given.
 */
package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.authentication.pages.forgotpassword.ForgotPasswordFragment;

public interface ForgotPasswordSubcomponent extends AndroidInjector<ForgotPasswordFragment> {
    interface Builder extends AndroidInjector.Factory<ForgotPasswordFragment> {
    }
}
