/*
 * Declares the member injector for OrderStore; its Builder creates one per instance.
 */
package app.di;

import dagger.android.AndroidInjector;

import app.storage.OrderStore;

public interface ConfigSubcomponent extends AndroidInjector<OrderStore> {

    interface Builder extends AndroidInjector.Factory<OrderStore> {
    }
}
