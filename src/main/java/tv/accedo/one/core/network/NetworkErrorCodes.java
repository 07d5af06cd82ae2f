package tv.accedo.one.core.network;

/**
 * Categories of network failure, so callers can react to the cause rather than to raw HTTP codes
 * or exceptions.
 */
public enum NetworkErrorCodes {

    /** no connection error */
    NO_CONNECTION,

    /** general error, no code given */
    NO_CODE,

    /** timeout error */
    TIMEOUT,
    /** server error */
    SERVER_ERROR,
    /** not found error */
    NOT_FOUND,
    /** Geo blocked error */
    GEO_BLOCKED,
    /** authentication required error */
    AUTHENTICATION_REQUIRED,

    /** entitlement required */
    ENTITLEMENT_REQUIRED,

    /** Device max concurrency reached */
    DEVICE_CONCURRENCY,

    /** other errors */
    OTHER
}
