/*
 * Dagger factory that builds a DeeplinkResolver from four injected providers. The create and
 * newInstance methods let generated code either keep the providers or build directly from ready
 * values. Each get call resolves every provider at that moment and passes the results to
 * newInstance, which constructs a new resolver each time.
 */
package deeplink;

import android.app.Application;

import app.storage.UserDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

import repositories.ConfigRepository;
import repositories.ContentRepository;

/**
 * @see deeplink.DeeplinkResolver
 */
public final class ServiceFactory implements Factory<DeeplinkResolver> {
    /**
     * Each provider is read only inside get, so nothing is resolved when the factory is built.
     */
    public final Provider<Application> applicationProvider;
    public final Provider<ConfigRepository> firstProvider;
    public final Provider<ContentRepository> secondProvider;
    public final Provider<UserDataStore> thirdProvider;

    public ServiceFactory(Provider<Application> applicationProvider,
            Provider<ConfigRepository> firstProvider,
            Provider<ContentRepository> secondProvider,
            Provider<UserDataStore> thirdProvider) {
        this.applicationProvider = applicationProvider;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public static ServiceFactory create(Provider<Application> applicationProvider,
            Provider<ConfigRepository> firstProvider,
            Provider<ContentRepository> secondProvider,
            Provider<UserDataStore> thirdProvider) {
        return new ServiceFactory(applicationProvider, firstProvider, secondProvider, thirdProvider);
    }

    /**
     * The argument order (application, config, content, user data) must match the DeeplinkResolver
     * constructor's parameter positions.
     */
    public static DeeplinkResolver newInstance(Application application, ConfigRepository firstParam,
            ContentRepository secondParam, UserDataStore thirdParam) {
        return new DeeplinkResolver(application, firstParam, secondParam, thirdParam);
    }

    @Override
    public DeeplinkResolver get() {
        // Providers are queried in argument order on each call, so every call returns a separate
        // resolver.
        return newInstance(applicationProvider.get(), firstProvider.get(), secondProvider.get(), thirdProvider.get());
    }
}
