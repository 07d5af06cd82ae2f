/*
 * Injects dependencies into a BootstrapActivity by plain field assignment. Each static method
 * takes the activity and one dependency and writes it to one public field. There is no null check,
 * so a null is stored as given. Every method writes a different field, so the methods can run in
 * any order, and a repeated call only overwrites the earlier value. The field that gets written
 * follows the parameter type, not the method name: injectRouter writes settingsStore and
 * injectSettings writes deeplinkResolver.
 */
package app.bootstrap.injection;

import deeplink.DeeplinkResolver;

import javax.inject.Provider;


import navigation.NavigationListener;

import repositories.ConfigRepository;

import app.storage.SettingsStore;
import app.storage.UserDataStore;

import tv.accedo.one.app.bootstrap.BootstrapActivity;
import tv.accedo.one.app.bootstrap.BootstrapViewModel;
import tv.accedo.one.app.cast.CastViewModel;
import tv.accedo.one.app.navigation.views.OneNavigationViewManager;
import tv.accedo.one.core.plugins.interfaces.DownloadManager;

public final class BootstrapActivityMembersInjector {
    public static void injectAppConfig(BootstrapActivity bootstrapActivity, ConfigRepository configRepository) {
        bootstrapActivity.configRepository = configRepository;
    }

    /**
     * The activity receives a Provider rather than a CastViewModel, so an instance is obtained
     * only when the activity calls get on it.
     */
    public static void injectCastViewModel(BootstrapActivity bootstrapActivity, Provider<CastViewModel> provider) {
        bootstrapActivity.castViewModelProvider = provider;
    }

    public static void injectDownloadManager(BootstrapActivity bootstrapActivity, Provider<DownloadManager> provider) {
        bootstrapActivity.downloadManagerProvider = provider;
    }

    public static void injectItemFactory(BootstrapActivity bootstrapActivity, NavigationListener.Factory factory) {
        bootstrapActivity.navigationListenerFactory = factory;
    }

    public static void injectNavigator(BootstrapActivity bootstrapActivity, OneNavigationViewManager oneNavigationViewManager) {
        bootstrapActivity.oneNavigationViewManager = oneNavigationViewManager;
    }

    public static void injectRouter(BootstrapActivity bootstrapActivity, SettingsStore settingsStore) {
        bootstrapActivity.settingsStore = settingsStore;
    }

    public static void injectSettings(BootstrapActivity bootstrapActivity, DeeplinkResolver deeplinkResolver) {
        bootstrapActivity.deeplinkResolver = deeplinkResolver;
    }

    public static void injectUserSession(BootstrapActivity bootstrapActivity, UserDataStore userDataStore) {
        bootstrapActivity.userDataStore = userDataStore;
    }

    public static void injectViewModel(BootstrapActivity bootstrapActivity, Provider<BootstrapViewModel> provider) {
        bootstrapActivity.viewModelProvider = provider;
    }
}
