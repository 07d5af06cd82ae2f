/*
 * Dagger-Android injector that fills SecondScreenLoginFragment's injected members; the nested
 * Builder is the factory Dagger uses to create it.
 */
package app.di;

import dagger.android.AndroidInjector;
import tv.accedo.one.app.authentication.pages.secondscreenlogin.SecondScreenLoginFragment;

public interface SecondScreenLoginFragmentSubcomponent extends AndroidInjector<SecondScreenLoginFragment> {
    interface Builder extends AndroidInjector.Factory<SecondScreenLoginFragment> {
    }
}
