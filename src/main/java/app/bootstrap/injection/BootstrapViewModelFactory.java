/*
 * Builds BootstrapViewModel instances for the Dagger Factory interface. The factory holds one
 * Provider per constructor argument. get pulls a value from each provider and hands them to
 * newInstance, which calls the view model constructor directly. create and the constructor take
 * the same ten providers in the same order, and that order, not the field names, decides which
 * dependency goes where.
 */
package app.bootstrap.injection;

import android.app.Application;

import app.consent.ConsentManagementFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.player.PluginLoader;

import repositories.AuthRepository;
import repositories.ConfigRepository;
import repositories.UserRepository;

import app.storage.SettingsStore;
import app.storage.UserDataStore;

import tv.accedo.one.app.bootstrap.BootstrapViewModel;
import tv.accedo.one.core.analytics.OneAnalytics;

public final class BootstrapViewModelFactory implements Factory<BootstrapViewModel> {
    public final Provider<Application> applicationProvider;
    public final Provider<UserDataStore> sessionProvider;
    public final Provider<SettingsStore> routerProvider;
    public final Provider<ConfigRepository> configProvider;
    public final Provider<UserRepository> userProvider;
    public final Provider<AuthRepository> accountProvider;
    public final Provider<OneAnalytics> analyticsProvider;
    public final Provider<ConsentManagementFactory> contextProvider;
    public final Provider<PluginLoader> storageProvider;
    public final Provider<String> urlProvider;

    /**
     * Parameter order matches the BootstrapViewModel constructor, but the fields are declared in a
     * different order, so the assignments map by type: provider3 (AuthRepository) goes to
     * accountProvider, provider6 (UserDataStore) to sessionProvider, provider7 (SettingsStore) to
     * routerProvider, provider8 (PluginLoader) to storageProvider and provider9
     * (ConsentManagementFactory) to contextProvider.
     */
    public BootstrapViewModelFactory(Provider<Application> provider, Provider<ConfigRepository> provider2, Provider<AuthRepository> provider3, Provider<UserRepository> provider4, Provider<OneAnalytics> provider5, Provider<UserDataStore> provider6, Provider<SettingsStore> provider7, Provider<PluginLoader> provider8, Provider<ConsentManagementFactory> provider9, Provider<String> provider10) {
        this.applicationProvider = provider;
        this.configProvider = provider2;
        this.accountProvider = provider3;
        this.userProvider = provider4;
        this.analyticsProvider = provider5;
        this.sessionProvider = provider6;
        this.routerProvider = provider7;
        this.storageProvider = provider8;
        this.contextProvider = provider9;
        this.urlProvider = provider10;
    }

    /**
     * Calls get on all ten providers on every invocation and constructs a new view model each
     * time; whether the dependencies themselves are shared depends on the providers.
     */
    @Override
    public BootstrapViewModel get() {
        return newInstance(this.applicationProvider.get(), this.configProvider.get(), this.accountProvider.get(), this.userProvider.get(), this.analyticsProvider.get(), this.sessionProvider.get(), this.routerProvider.get(), this.storageProvider.get(), this.contextProvider.get(), this.urlProvider.get());
    }

    public static BootstrapViewModelFactory create(Provider<Application> provider, Provider<ConfigRepository> provider2, Provider<AuthRepository> provider3, Provider<UserRepository> provider4, Provider<OneAnalytics> provider5, Provider<UserDataStore> provider6, Provider<SettingsStore> provider7, Provider<PluginLoader> provider8, Provider<ConsentManagementFactory> provider9, Provider<String> provider10) {
        return new BootstrapViewModelFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10);
    }

    /**
     * Can be used without providers, for example with already-built dependencies; the String is
     * passed through unchanged as the last constructor argument.
     */
    public static BootstrapViewModel newInstance(Application application, ConfigRepository configRepository, AuthRepository authRepository, UserRepository userRepository, OneAnalytics oneAnalytics, UserDataStore userDataStore, SettingsStore settingsStore, PluginLoader pluginLoader, ConsentManagementFactory consentManagementFactory, String str) {
        return new BootstrapViewModel(application, configRepository, authRepository, userRepository, oneAnalytics, userDataStore, settingsStore, pluginLoader, consentManagementFactory, str);
    }
}
