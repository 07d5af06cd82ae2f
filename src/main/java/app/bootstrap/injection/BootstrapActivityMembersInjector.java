package app.bootstrap.injection;

import deeplink.DeeplinkResolver;

import javax.inject.Provider;

import dagger.MembersInjector;

import navigation.NavigationListener;

import repository.ConfigRepository;

import app.storage.SettingsStore;
import app.storage.UserDataStore;

import tv.accedo.one.app.bootstrap.BootstrapActivity;
import tv.accedo.one.app.bootstrap.BootstrapViewModel;
import tv.accedo.one.app.cast.CastViewModel;
import tv.accedo.one.app.navigation.views.OneNavigationViewManager;
import tv.accedo.one.core.plugins.interfaces.DownloadManager;

/**
 * Static setters that store each dependency in the matching BootstrapActivity field.
 */
public final class BootstrapActivityMembersInjector implements MembersInjector<BootstrapActivity> {
    public static void injectAppConfig(BootstrapActivity bootstrapActivity, ConfigRepository configRepository) {
        bootstrapActivity.appConfig = configRepository;
    }

    /**
     * Stores the Provider itself, not an instance; the same holds for downloadManager and
     * viewModel.
     */
    public static void injectCastViewModel(BootstrapActivity bootstrapActivity, Provider<CastViewModel> provider) {
        bootstrapActivity.castViewModel = provider;
    }

    public static void injectDownloadManager(BootstrapActivity bootstrapActivity, Provider<DownloadManager> provider) {
        bootstrapActivity.downloadManager = provider;
    }

    public static void injectItemFactory(BootstrapActivity bootstrapActivity, NavigationListener.Factory factory) {
        bootstrapActivity.itemFactory = factory;
    }

    public static void injectNavigator(BootstrapActivity bootstrapActivity, OneNavigationViewManager oneNavigationViewManager) {
        bootstrapActivity.navigator = oneNavigationViewManager;
    }

    /**
     * Sets settingsStore despite the method name.
     */
    public static void injectRouter(BootstrapActivity bootstrapActivity, SettingsStore settingsStore) {
        bootstrapActivity.settingsStore = settingsStore;
    }

    /**
     * Sets deeplinkResolver despite the method name.
     */
    public static void injectSettings(BootstrapActivity bootstrapActivity, DeeplinkResolver deeplinkResolver) {
        bootstrapActivity.deeplinkResolver = deeplinkResolver;
    }

    /**
     * Sets userDataStore.
     */
    public static void injectUserSession(BootstrapActivity bootstrapActivity, UserDataStore userDataStore) {
        bootstrapActivity.userDataStore = userDataStore;
    }

    public static void injectViewModel(BootstrapActivity bootstrapActivity, Provider<BootstrapViewModel> provider) {
        bootstrapActivity.viewModel = provider;
    }
}
