package com.amazon.device.drm;

import com.amazon.device.drm.model.LicenseResponse;

/** Stand-in for the Amazon Appstore licensing SDK's listener (the SDK is not served here). */
public interface LicensingListener {
    void onLicenseCommandResponse(LicenseResponse licenseResponse);
}
