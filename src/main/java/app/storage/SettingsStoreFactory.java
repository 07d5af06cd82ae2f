package app.storage;

import android.app.Application;

import cf.a_2;

import dagger.internal.Factory;

/**
 * Each get() builds a new SettingsStore from the injected Application.
 */
public final class SettingsStoreFactory implements Factory<SettingsStore> {
    public final a_2<Application> applicationProvider;

    public SettingsStoreFactory(a_2<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static SettingsStoreFactory create(a_2<Application> applicationProvider) {
        return new SettingsStoreFactory(applicationProvider);
    }

    public static SettingsStore newInstance(Application application) {
        return new SettingsStore(application);
    }

    @Override
    public SettingsStore get() {
        return newInstance(this.applicationProvider.get());
    }
}
