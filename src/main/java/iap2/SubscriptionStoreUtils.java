/*
 * Chooses the store product identifier for a Subscription based on which store the device
 * supports. Google Play Services availability is tested first (result 0 is
 * ConnectionResult.SUCCESS). Only when it is absent does a device for which isAmazonDevice is true
 * use getAmazonStoreDetails. The public getters delegate to these checks.
 */
package iap2;

import android.content.Context;

import app.device.DeviceUtils;

import com.google.android.gms.common.GoogleApiAvailability;

import tv.accedo.one.core.model.Subscription;

public final class SubscriptionStoreUtils {
    public static final String getProductId(Subscription subscription, Context context) {
        return resolveProductId(subscription, context);
    }

    public static final boolean isPlayStoreAvailable(Context context) {
        return isGooglePlayServicesAvailable(context);
    }

    /**
     * Returns null when neither store applies or the chosen store's details are missing; a device
     * with Play Services always takes the Android details, even if isAmazonDevice would also be
     * true.
     */
    public static final String resolveProductId(Subscription subscription, Context context) {
        if (isGooglePlayServicesAvailable(context)) {
            Subscription.StoreDetails androidStoreDetails = subscription.getAndroidStoreDetails();
            if (androidStoreDetails != null) {
                return androidStoreDetails.getProductIdentifier();
            }
            return null;
        } else if (!DeviceUtils.isAmazonDevice(context)) {
            return null;
        } else {
            Subscription.StoreDetails amazonStoreDetails = subscription.getAmazonStoreDetails();
            if (amazonStoreDetails != null) {
                return amazonStoreDetails.getProductIdentifier();
            }
            return null;
        }
    }

    public static final boolean isGooglePlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
    }
}
