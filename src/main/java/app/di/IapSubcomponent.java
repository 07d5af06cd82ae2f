/*
 * Declares the member injector for IAPFragment; its Builder creates one per fragment.
 */
package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.iap.IAPFragment;

public interface IapSubcomponent extends AndroidInjector<IAPFragment> {

    interface Builder extends AndroidInjector.Factory<IAPFragment> {
    }
}
