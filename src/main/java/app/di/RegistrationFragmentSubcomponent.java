/*
 * Dagger-Android injector that supplies RegistrationFragment's injected members, created through
 * its nested Builder factory.
 */
package app.di;

import dagger.android.AndroidInjector;
import tv.accedo.one.app.authentication.pages.register.RegistrationFragment;

public interface RegistrationFragmentSubcomponent extends AndroidInjector<RegistrationFragment> {
    interface Builder extends AndroidInjector.Factory<RegistrationFragment> {
    }
}
