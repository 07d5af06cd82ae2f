package com.amazon.device.drm;

import android.content.Context;

import com.amazon.device.drm.model.LicenseResponse;

/**
 * Stand-in for the Amazon Appstore licensing service, which can't be reached here: it always
 * answers that the app is not licensed.
 */
public final class LicensingService {
    private LicensingService() {
    }

    public static String getAppstoreSDKMode() {
        return "SANDBOX";
    }

    public static void verifyLicense(Context context, LicensingListener listener) {
        // The listener is called on the calling thread before verifyLicense returns, whereas the
        // SDK answers later, once the Appstore replies.
        listener.onLicenseCommandResponse(new LicenseResponse(LicenseResponse.RequestStatus.NOT_LICENSED));
    }
}
