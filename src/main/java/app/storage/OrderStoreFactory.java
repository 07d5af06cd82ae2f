/*
 * Dagger factory that builds OrderStore instances from the provided Application. It caches
 * nothing, so each get call constructs a new OrderStore.
 */
package app.storage;

import android.app.Application;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class OrderStoreFactory implements Factory<OrderStore> {
    public final Provider<Application> applicationProvider;

    public OrderStoreFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static OrderStoreFactory create(Provider<Application> applicationProvider) {
        return new OrderStoreFactory(applicationProvider);
    }

    /**
     * Static construction path usable without a provider; get delegates here.
     */
    public static OrderStore newInstance(Application application) {
        return new OrderStore(application);
    }

    @Override
    public OrderStore get() {
        return newInstance(this.applicationProvider.get());
    }
}
