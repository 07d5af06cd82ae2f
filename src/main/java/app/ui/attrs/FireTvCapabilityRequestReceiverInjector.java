/*
 * Static setters that each write one value straight into a field of the given
 * FireTvCapabilityRequestReceiver, with no null checks. None of them depends on another having
 * run.
 */
package app.ui.attrs;

import app.storage.UserDataStore;


import repositories.ConfigRepository;

import tv.accedo.one.app.FireTvCapabilityRequestReceiver;

public final class FireTvCapabilityRequestReceiverInjector {
    
    public static void injectSecondaryDependency(final FireTvCapabilityRequestReceiver instance, final ConfigRepository configRepository) {
        instance.configRepository = configRepository;
    }
    
    public static void injectName(final FireTvCapabilityRequestReceiver instance, final String deeplinkReceiver) {
        // Stores a plain String into deeplinkReceiver rather than an object dependency.
        instance.deeplinkReceiver = deeplinkReceiver;
    }
    
    public static void injectPrimaryDependency(final FireTvCapabilityRequestReceiver instance, final UserDataStore userDataStore) {
        instance.userDataStore = userDataStore;
    }
}
