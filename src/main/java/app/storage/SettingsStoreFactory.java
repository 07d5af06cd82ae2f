package app.storage;

import android.app.Application;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Each get() builds a new SettingsStore from the injected Application.
 */
public final class SettingsStoreFactory implements Factory<SettingsStore> {
    public final Provider<Application> applicationProvider;

    public SettingsStoreFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static SettingsStoreFactory create(Provider<Application> applicationProvider) {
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
