/*
 * Dagger-Android injector for OneApplication; its nested Builder is the factory that creates this
 * injector.
 */
package app.di;

import tv.accedo.one.app.OneApplication;
import dagger.android.AndroidInjector;

public interface InjectorSubcomponent extends AndroidInjector<OneApplication> {
    interface Builder extends AndroidInjector.Factory<OneApplication> {
    }
}
