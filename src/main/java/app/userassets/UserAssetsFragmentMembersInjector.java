/*
 * Injects dependencies into a UserAssetsFragment by assigning each argument to one public field,
 * with no null check. Every method writes a different field, so call order does not matter. The
 * fragment gets a Provider for its view model, so it obtains the instance only when it asks. The
 * field written follows the parameter type rather than the method name.
 */
package app.userassets;

import components.ComponentViewFactory;

import javax.inject.Provider;


import navigation.NavigationListener;

import repositories.ConfigRepository;

import tv.accedo.one.app.user.UserAssetsFragment;
import tv.accedo.one.core.analytics.OneAnalytics;

public final class UserAssetsFragmentMembersInjector {
    public static void injectAnalytics(UserAssetsFragment userAssetsFragment, OneAnalytics oneAnalytics) {
        userAssetsFragment.analytics = oneAnalytics;
    }

    public static void injectAppConfig(UserAssetsFragment userAssetsFragment, ConfigRepository configRepository) {
        userAssetsFragment.configRepository = configRepository;
    }

    /**
     * Stores the value in viewFactory.
     */
    public static void injectAssetHelper(UserAssetsFragment userAssetsFragment, ComponentViewFactory componentViewFactory) {
        userAssetsFragment.viewFactory = componentViewFactory;
    }

    public static void injectItemFactory(UserAssetsFragment userAssetsFragment, NavigationListener.Factory factory) {
        userAssetsFragment.navigationListenerFactory = factory;
    }

    public static void injectViewModel(UserAssetsFragment userAssetsFragment, Provider<UserAssetsViewModel> provider) {
        userAssetsFragment.viewModelProvider = provider;
    }
}
