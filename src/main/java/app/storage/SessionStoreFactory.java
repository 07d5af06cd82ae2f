/*
 * Dagger factory that builds UserDataStore instances from the provided Application. It caches
 * nothing, so each get call constructs a new UserDataStore.
 */
package app.storage;

import android.app.Application;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SessionStoreFactory implements Factory<UserDataStore> {
    public final Provider<Application> applicationProvider;

    public SessionStoreFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static SessionStoreFactory create(Provider<Application> applicationProvider) {
        return new SessionStoreFactory(applicationProvider);
    }

    /**
     * Static construction path usable without a provider; get delegates here.
     */
    public static UserDataStore newInstance(Application application) {
        return new UserDataStore(application);
    }

    @Override
    public UserDataStore get() {
        return newInstance(this.applicationProvider.get());
    }
}
