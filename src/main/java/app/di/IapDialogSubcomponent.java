/*
 * Declares the member injector for IAPDialogFragment; its Builder creates one per fragment.
 */
package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.iap.IAPDialogFragment;

public interface IapDialogSubcomponent extends AndroidInjector<IAPDialogFragment> {
    interface Builder extends AndroidInjector.Factory<IAPDialogFragment> {
    }
}
