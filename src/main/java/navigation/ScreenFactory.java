package navigation;

import cf.a_2;

import dagger.internal.d_2;

import tv.accedo.one.core.analytics.OneAnalytics;

import app.storage.UserDataStore;

import repositories.AuthRepository;
import repositories.ConfigRepository;
import repositories.UserRepository;

public final class ScreenFactory implements d_2<NavigationListener.Factory> {
    public final a_2<OneAnalytics> analyticsProvider;

    public final a_2<AuthRepository> sessionProvider;

    public final a_2<ConfigRepository> configProvider;

    public final a_2<UserDataStore> userDataStoreProvider;

    public final a_2<UserRepository> presentationManagerProvider;

    /**
     * Only stores the providers. None is resolved before get().
     */
    public ScreenFactory(a_2<OneAnalytics> analyticsProvider,
                         a_2<AuthRepository> sessionProvider, a_2<ConfigRepository> configProvider,
                         a_2<UserDataStore> userDataStoreProvider,
                         a_2<UserRepository> presentationManagerProvider) {
        this.analyticsProvider = analyticsProvider;
        this.sessionProvider = sessionProvider;
        this.configProvider = configProvider;
        this.userDataStoreProvider = userDataStoreProvider;
        this.presentationManagerProvider = presentationManagerProvider;
    }

    @Override
    public NavigationListener.Factory get() {
        // Each call resolves all five providers and returns a new NavigationListener.Factory.
        return newInstance(analyticsProvider.get(), sessionProvider.get(), configProvider.get(), userDataStoreProvider.get(), presentationManagerProvider.get());
    }

    public static ScreenFactory create(a_2<OneAnalytics> analyticsProvider,
                                       a_2<AuthRepository> sessionProvider, a_2<ConfigRepository> configProvider,
                                       a_2<UserDataStore> userDataStoreProvider,
                                       a_2<UserRepository> presentationManagerProvider) {
        return new ScreenFactory(analyticsProvider, sessionProvider, configProvider, userDataStoreProvider, presentationManagerProvider);
    }

    /**
     * Arguments are positional. content carries the UserDataStore and navigation carries the
     * UserRepository, whatever their names suggest, and the order must match the
     * NavigationListener.Factory constructor.
     */
    public static NavigationListener.Factory newInstance(OneAnalytics analytics,
                                                         AuthRepository session, ConfigRepository config, UserDataStore content,
                                                         UserRepository navigation) {
        return new NavigationListener.Factory(analytics, session, config, content, navigation);
    }
}
