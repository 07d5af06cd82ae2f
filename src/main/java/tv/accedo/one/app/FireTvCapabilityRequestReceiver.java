/*
 * Answers a Fire TV capability request by passing three facts to
 * AmazonIntentKt.sendAmazonCapabilities: whether the user is logged in, whether the config enables
 * accounts, and the deeplink receiver value. Its three dependencies are injected public fields,
 * read through getters that throw while a field is still null.
 */
package tv.accedo.one.app;

import android.content.Context;
import android.content.Intent;

import dagger.android.DaggerBroadcastReceiver;

import app.storage.UserDataStore;

import kotlin.jvm.internal.Intrinsics;

import app.device.AmazonIntentKt;
import app.device.FeatureConfigKt;

import tv.accedo.one.core.datastore.AuthState;

import repositories.ConfigRepository;

public final class FireTvCapabilityRequestReceiver extends DaggerBroadcastReceiver {
    public UserDataStore userDataStore;
    public String deeplinkReceiver;
    public ConfigRepository configRepository;

    /**
     * Throws an uninitialized-property exception instead of returning null, so the return after it
     * is not reached.
     */
    public final ConfigRepository getConfigRepository() {
        ConfigRepository configRepository = this.configRepository;
        if (configRepository != null) {
            return configRepository;
        }
        Intrinsics.throwUninitializedPropertyAccessException("configRepository");
        return null;
    }

    public final String getDeeplinkReceiver() {
        String deeplinkReceiver = this.deeplinkReceiver;
        if (deeplinkReceiver != null) {
            return deeplinkReceiver;
        }
        Intrinsics.throwUninitializedPropertyAccessException("deeplinkReceiver");
        return null;
    }

    public final UserDataStore getUserDataStore() {
        UserDataStore userDataStore = this.userDataStore;
        if (userDataStore != null) {
            return userDataStore;
        }
        Intrinsics.throwUninitializedPropertyAccessException("userDataStore");
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The Dagger base receiver injects the fields in super.onReceive, so that call must run
        // before any getter below, or the getters throw.
        super.onReceive(context, intent);
        // The logged-in flag is true only for AuthState.LOGGED_IN. The account flag comes from the
        // S3 config returned by the config repository. The intent itself is only handed to super.
        AmazonIntentKt.sendAmazonCapabilities(context, getUserDataStore().getAuthState() == AuthState.LOGGED_IN, FeatureConfigKt.hasEnabledAccount(getConfigRepository().getS3ConfigOrDefault()), getDeeplinkReceiver());
    }
}
