/*
 * Builds BillingViewModel instances for Dagger from eight providers. The constructor, or create,
 * stores the providers. Each get() resolves seven of them on the spot and passes them, with the
 * IapPlugin provider itself, to newInstance, which calls the BillingViewModel constructor. The
 * field names do not match the types they hold, so the Provider type parameters, not the names,
 * tell which dependency each field supplies.
 */
package iap2;

import android.app.Application;

import app.storage.OrderStore;
import app.storage.UserDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

import repositories.BillingRepository;
import repositories.ConfigRepository;
import repositories.UserRepository;

import tv.accedo.one.app.iap.billing.BillingViewModel;
import tv.accedo.one.core.analytics.OneAnalytics;
import tv.accedo.one.core.plugins.interfaces.IapPlugin;

public final class BillingViewModelFactory implements Factory<BillingViewModel> {
    public final Provider<Application> applicationProvider;
    public final Provider<OneAnalytics> analyticsProvider;
    public final Provider<OrderStore> configProvider;
    public final Provider<IapPlugin> iapPluginProvider;
    public final Provider<BillingRepository> productProvider;
    public final Provider<UserDataStore> storeProvider;
    public final Provider<UserRepository> subscriptionsProvider;
    public final Provider<ConfigRepository> userSessionProvider;

    /**
     * Providers are stored without null checks; a null provider other than iapPluginProvider fails
     * only when get() calls it.
     */
    public BillingViewModelFactory(Provider<ConfigRepository> userSessionProvider, Provider<Application> applicationProvider, Provider<IapPlugin> iapPluginProvider, Provider<UserDataStore> storeProvider, Provider<UserRepository> subscriptionsProvider, Provider<BillingRepository> productProvider, Provider<OrderStore> configProvider, Provider<OneAnalytics> analyticsProvider) {
        this.userSessionProvider = userSessionProvider;
        this.applicationProvider = applicationProvider;
        this.iapPluginProvider = iapPluginProvider;
        this.storeProvider = storeProvider;
        this.subscriptionsProvider = subscriptionsProvider;
        this.productProvider = productProvider;
        this.configProvider = configProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static BillingViewModelFactory create(Provider<ConfigRepository> userSessionProvider, Provider<Application> applicationProvider, Provider<IapPlugin> iapPluginProvider, Provider<UserDataStore> storeProvider, Provider<UserRepository> subscriptionsProvider, Provider<BillingRepository> productProvider, Provider<OrderStore> configProvider, Provider<OneAnalytics> analyticsProvider) {
        return new BillingViewModelFactory(userSessionProvider, applicationProvider, iapPluginProvider, storeProvider, subscriptionsProvider, productProvider, configProvider, analyticsProvider);
    }

    /**
     * Takes its arguments in the order the BillingViewModel constructor uses: ConfigRepository,
     * Application, the IapPlugin provider, UserDataStore, UserRepository, BillingRepository,
     * OrderStore, OneAnalytics; create and the constructor take their providers in that same
     * order.
     */
    public static BillingViewModel newInstance(ConfigRepository configRepository, Application application, Provider<IapPlugin> iapPluginProvider, UserDataStore userDataStore, UserRepository userRepository, BillingRepository billingRepository, OrderStore orderStore, OneAnalytics analytics) {
        return new BillingViewModel(configRepository, application, iapPluginProvider, userDataStore, userRepository, billingRepository, orderStore, analytics);
    }

    @Override
    public BillingViewModel get() {
        // Each call returns a new BillingViewModel built from whatever the providers return at
        // that moment; the IapPlugin provider is handed over unresolved, so this factory never
        // calls its get().
        return newInstance(this.userSessionProvider.get(), this.applicationProvider.get(), this.iapPluginProvider, this.storeProvider.get(), this.subscriptionsProvider.get(), this.productProvider.get(), this.configProvider.get(), this.analyticsProvider.get());
    }
}
