package app.di;

import injector.Injector;
import tv.accedo.one.app.authentication.pages.register.RegistrationFragment;

/**
 * Dagger injector for RegistrationFragment; Builder creates it for each fragment instance.
 */
public interface RegistrationFragmentSubcomponent extends Injector<RegistrationFragment> {
    interface Builder extends Injector.Factory<RegistrationFragment> {
    }
}
