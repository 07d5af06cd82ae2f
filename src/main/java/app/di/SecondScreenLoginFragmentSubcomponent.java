package app.di;

import injector.Injector;
import tv.accedo.one.app.authentication.pages.secondscreenlogin.SecondScreenLoginFragment;

/**
 * Dagger injector for SecondScreenLoginFragment; Builder creates it per fragment instance.
 */
public interface SecondScreenLoginFragmentSubcomponent extends Injector<SecondScreenLoginFragment> {
    interface Builder extends Injector.Factory<SecondScreenLoginFragment> {
    }
}
