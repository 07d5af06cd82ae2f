/*
 * Dagger factory that produces NavigationListener.Factory instances from five providers:
 * analytics, AuthRepository, ConfigRepository, UserDataStore and UserRepository. get resolves
 * every provider on each call and hands the values to newInstance, so each call builds a new
 * NavigationListener.Factory. create is the static way to wire the providers, which stay in public
 * final fields and are never replaced.
 */
package navigation;

import javax.inject.Provider;

import dagger.internal.Factory;

import tv.accedo.one.core.analytics.OneAnalytics;

import app.storage.UserDataStore;

import repositories.AuthRepository;
import repositories.ConfigRepository;
import repositories.UserRepository;

public final class ScreenFactory implements Factory<NavigationListener.Factory> {
    public final Provider<OneAnalytics> analyticsProvider;

    public final Provider<AuthRepository> sessionProvider;

    public final Provider<ConfigRepository> configProvider;

    public final Provider<UserDataStore> userDataStoreProvider;

    public final Provider<UserRepository> presentationManagerProvider;

    /**
     * Providers are stored as given and are not resolved until get runs.
     */
    public ScreenFactory(Provider<OneAnalytics> analyticsProvider,
                         Provider<AuthRepository> sessionProvider, Provider<ConfigRepository> configProvider,
                         Provider<UserDataStore> userDataStoreProvider,
                         Provider<UserRepository> presentationManagerProvider) {
        this.analyticsProvider = analyticsProvider;
        this.sessionProvider = sessionProvider;
        this.configProvider = configProvider;
        this.userDataStoreProvider = userDataStoreProvider;
        this.presentationManagerProvider = presentationManagerProvider;
    }

    @Override
    public NavigationListener.Factory get() {
        // The arguments are positional, but each slot has a distinct type, so a wrong order fails
        // to compile rather than silently swapping dependencies.
        return newInstance(analyticsProvider.get(), sessionProvider.get(), configProvider.get(), userDataStoreProvider.get(), presentationManagerProvider.get());
    }

    public static ScreenFactory create(Provider<OneAnalytics> analyticsProvider,
                                       Provider<AuthRepository> sessionProvider, Provider<ConfigRepository> configProvider,
                                       Provider<UserDataStore> userDataStoreProvider,
                                       Provider<UserRepository> presentationManagerProvider) {
        return new ScreenFactory(analyticsProvider, sessionProvider, configProvider, userDataStoreProvider, presentationManagerProvider);
    }

    public static NavigationListener.Factory newInstance(OneAnalytics analytics,
                                                         AuthRepository session, ConfigRepository config, UserDataStore content,
                                                         UserRepository navigation) {
        // newInstance's parameter names differ from the field names; only their order and types
        // tie them to the providers.
        return new NavigationListener.Factory(analytics, session, config, content, navigation);
    }
}
