/*
 * Declares the member injector for IAPValidationService; its Builder creates one per service
 * instance.
 */
package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.iap.IAPValidationService;

public interface IapValidationSubcomponent extends AndroidInjector<IAPValidationService> {
    interface Builder extends AndroidInjector.Factory<IAPValidationService> {
    }
}
