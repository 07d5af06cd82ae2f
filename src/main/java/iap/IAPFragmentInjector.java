/*
 * Static setters that each write one dependency straight into a field of the given IAPFragment,
 * with no null checks and no required order.
 */
package iap;

import javax.inject.Provider;


import repositories.ConfigRepository;

import tv.accedo.one.app.iap.IAPFragment;
import tv.accedo.one.app.iap.billing.BillingViewModel;
import tv.accedo.one.core.analytics.OneAnalytics;

public final class IAPFragmentInjector {
    
    public static void injectAnalytics(final IAPFragment instance, final OneAnalytics analytics) {
        instance.analytics = analytics;
    }
    
    public static void injectDependency(final IAPFragment instance, final ConfigRepository configRepository) {
        instance.configRepository = configRepository;
    }
    
    public static void injectBillingViewModelProvider(final IAPFragment instance, final Provider<BillingViewModel> viewModelProvider) {
        // Stores the Provider itself rather than a BillingViewModel instance.
        instance.viewModelProvider = viewModelProvider;
    }
}
