package com.amazon.device.drm.model;

/** Stand-in for the Amazon Appstore licensing SDK's response (see LicensingService). */
public final class LicenseResponse {
    public enum RequestStatus {
        LICENSED, NOT_LICENSED, EXPIRED, ERROR_VERIFICATION, ERROR_INVALID_LICENSING_KEYS, UNKNOWN_ERROR
    }

    private final RequestStatus requestStatus;

    public LicenseResponse(RequestStatus requestStatus) {
        this.requestStatus = requestStatus;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    @Override
    public String toString() {
        return "LicenseResponse(" + requestStatus + ")";
    }
}
