/*
 * Six static setters, each assigning one value directly to a field of the given
 * IAPValidationService. None of them checks for null, and none depends on another having run
 * first.
 */
package iap;

import app.storage.OrderStore;
import app.storage.UserDataStore;

import javax.inject.Provider;


import repositories.BillingRepository;
import repositories.ConfigRepository;
import repositories.UserRepository;

import tv.accedo.one.app.iap.IAPValidationService;
import tv.accedo.one.core.plugins.interfaces.IapPlugin;

public final class IAPValidationServiceInjector {
    
    /**
     * Assigns the OrderStore to the billingDataStore field.
     */
    public static void injectPrimaryDependency(final IAPValidationService instance, final OrderStore billingDataStore) {
        instance.billingDataStore = billingDataStore;
    }
    
    public static void injectSecondaryDependency(final IAPValidationService instance, final BillingRepository billingRepository) {
        instance.billingRepository = billingRepository;
    }
    
    public static void injectTertiaryDependency(final IAPValidationService instance, final ConfigRepository configRepository) {
        instance.configRepository = configRepository;
    }
    
    /**
     * Keeps the Provider itself rather than an IapPlugin instance.
     */
    public static void injectIapPluginProvider(final IAPValidationService instance, final Provider<IapPlugin> iapPlugin) {
        instance.iapPlugin = iapPlugin;
    }
    
    /**
     * Assigns the UserDataStore to the userDataStore field.
     */
    public static void injectAnalytics(final IAPValidationService instance, final UserDataStore userDataStore) {
        instance.userDataStore = userDataStore;
    }
    
    /**
     * Assigns the UserRepository to the userRepository field.
     */
    public static void injectQuaternaryDependency(final IAPValidationService instance, final UserRepository userRepository) {
        instance.userRepository = userRepository;
    }
}
