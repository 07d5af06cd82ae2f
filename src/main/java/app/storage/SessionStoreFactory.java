package app.storage;

import android.app.Application;

import cf.a_2;

import dagger.internal.Factory;

/**
 * Provides a new UserDataStore on each get(), built from the injected Application.
 */
public final class SessionStoreFactory implements Factory<UserDataStore> {
    public final a_2<Application> applicationProvider;

    public SessionStoreFactory(a_2<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static SessionStoreFactory create(a_2<Application> applicationProvider) {
        return new SessionStoreFactory(applicationProvider);
    }

    public static UserDataStore newInstance(Application application) {
        return new UserDataStore(application);
    }

    @Override
    public UserDataStore get() {
        return newInstance(this.applicationProvider.get());
    }
}
