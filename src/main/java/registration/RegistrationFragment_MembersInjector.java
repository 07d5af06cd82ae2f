/*
 * Assigns dependencies straight into fields of a RegistrationFragment through two static setters:
 * one sets its settingsStore, the other its RegisterViewModel provider. The two calls are
 * independent and may run in either order.
 */
package registration;

import javax.inject.Provider;
import app.storage.SettingsStore;
import tv.accedo.one.app.authentication.pages.register.RegisterViewModel;
import tv.accedo.one.app.authentication.pages.register.RegistrationFragment;

public final class RegistrationFragment_MembersInjector {
    public static void injectField(RegistrationFragment instance, SettingsStore analyticsTracker) {
        instance.settingsStore = analyticsTracker;
    }

    public static void injectViewModelProvider(RegistrationFragment instance, Provider<RegisterViewModel> viewModelProvider) {
        instance.viewModelProvider = viewModelProvider;
    }
}
