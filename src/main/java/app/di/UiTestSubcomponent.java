/*
 * Declares the member injector for UiTestFragment; its Builder creates one per fragment.
 */
package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.uitest.UiTestFragment;

public interface UiTestSubcomponent extends AndroidInjector<UiTestFragment> {
    interface Builder extends AndroidInjector.Factory<UiTestFragment> {
    }
}
