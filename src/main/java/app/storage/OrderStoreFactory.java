package app.storage;

import android.app.Application;

import cf.a_2;

import dagger.internal.Factory;

public final class OrderStoreFactory implements Factory<OrderStore> {
    public final a_2<Application> applicationProvider;

    public OrderStoreFactory(a_2<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static OrderStoreFactory create(a_2<Application> applicationProvider) {
        return new OrderStoreFactory(applicationProvider);
    }

    public static OrderStore newInstance(Application application) {
        return new OrderStore(application);
    }

    @Override
    public OrderStore get() {
        return newInstance(this.applicationProvider.get());
    }
}
