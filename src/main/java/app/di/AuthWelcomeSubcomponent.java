/*
 * Declares the member injector for AuthWelcomeFragment; its Builder creates one per fragment
 * instance.
 */
package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.authentication.pages.AuthWelcomeFragment;

public interface AuthWelcomeSubcomponent extends AndroidInjector<AuthWelcomeFragment> {
  interface Builder extends AndroidInjector.Factory<AuthWelcomeFragment> {
  }
}
