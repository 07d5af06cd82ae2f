/*
 * Builds ConsentManagementFactory instances for the Dagger graph from four providers: a
 * PluginLoader, a ConfigRepository, OneAnalytics and an AuthRepository. create only stores the
 * providers. Each call to get asks every provider for a value and passes the values, in that
 * order, to newInstance, which calls the constructor directly.
 */
package app.consent;

import dagger.internal.Factory;

import javax.inject.Provider;

import tv.accedo.one.core.analytics.OneAnalytics;

import app.player.PluginLoader;

import repositories.AuthRepository;
import repositories.ConfigRepository;

public final class ConsentManagerFactory implements Factory<ConsentManagementFactory> {
    public final Provider<PluginLoader> dataStoreProvider;
    public final Provider<ConfigRepository> apiProvider;
    public final Provider<OneAnalytics> analyticsProvider;
    public final Provider<AuthRepository> eventBusProvider;

    public ConsentManagerFactory(
            Provider<PluginLoader> dataStoreProvider,
            Provider<ConfigRepository> apiProvider,
            Provider<OneAnalytics> analyticsProvider,
            Provider<AuthRepository> eventBusProvider) {
        this.dataStoreProvider = dataStoreProvider;
        this.apiProvider = apiProvider;
        this.analyticsProvider = analyticsProvider;
        this.eventBusProvider = eventBusProvider;
    }

    public static ConsentManagerFactory create(
            Provider<PluginLoader> dataStoreProvider,
            Provider<ConfigRepository> apiProvider,
            Provider<OneAnalytics> analyticsProvider,
            Provider<AuthRepository> eventBusProvider) {
        return new ConsentManagerFactory(dataStoreProvider, apiProvider, analyticsProvider, eventBusProvider);
    }

    /**
     * newInstance lets callers that already hold the four dependencies skip the providers; the
     * argument order must match the ConsentManagementFactory constructor.
     */
    public static ConsentManagementFactory newInstance(
            PluginLoader dataStore,
            ConfigRepository api,
            OneAnalytics analytics,
            AuthRepository eventBus) {
        return new ConsentManagementFactory(dataStore, api, analytics, eventBus);
    }

    @Override
    public ConsentManagementFactory get() {
        // No instance is cached here, so two calls to get yield two distinct objects, unless a
        // provider itself hands out shared values.
        return newInstance(
                dataStoreProvider.get(),
                apiProvider.get(),
                analyticsProvider.get(),
                eventBusProvider.get());
    }
}
