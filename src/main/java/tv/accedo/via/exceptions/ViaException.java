/*
 * Checked exception that carries a two-part code, made of a facility and an issue code, along with
 * the usual message, an optional cause and an optional correlation id. Callers pick a value from
 * each nested constant holder, and getCode joins the two into one string. When a cause is present,
 * fillInStackTrace returns that cause instead of recording a new trace.
 */
package tv.accedo.via.exceptions;

public class ViaException extends Exception {

    private String mFacility = "00";
    private String mErrorCode = "911";
    /**
     * Stays empty unless a constructor that takes a correlationId, or setCorrelationId, sets it.
     */
    private String mCorrelationId = "";

    public ViaException(String facility, String errorCode, String msg) {
        super(msg);
        this.mFacility = facility;
        this.mErrorCode = errorCode;
    }

    public ViaException(String facility, String errorCode, String msg, String correlationId) {
        super(msg);
        this.mFacility = facility;
        this.mErrorCode = errorCode;
        this.mCorrelationId = correlationId;
    }

    public ViaException(String facility, String errorCode, String msg, Throwable cause) {
        super(msg, cause);
        this.mFacility = facility;
        this.mErrorCode = errorCode;
    }

    public ViaException(String facility, String errorCode, String msg, Throwable cause, String correlationId) {
        super(msg, cause);
        this.mFacility = facility;
        this.mErrorCode = errorCode;
        this.mCorrelationId = correlationId;
    }

    public ViaException(String facility, String errorCode, Throwable cause) {
        super(cause);
        this.mFacility = facility;
        this.mErrorCode = errorCode;
    }

    public ViaException(String facility, String errorCode, Throwable cause, String correlationId) {
        super(cause);
        this.mFacility = facility;
        this.mErrorCode = errorCode;
        this.mCorrelationId = correlationId;
    }


    public String getErrorCode() {
        return mErrorCode;
    }

    public String getFacility() {
        return mFacility;
    }

    /**
     * Joins the two parts with no separator, so facility "17" and issue "004" give "17004". Widths
     * are not checked, so codes of other lengths are joined as they are.
     */
    public String getCode() {
        return mFacility + mErrorCode;
    }

    public String getCorrelationId() {
        return mCorrelationId;
    }

    /**
     * Changing either part also changes what getCode and toString report.
     */
    public void setFacility(String mFacility) {
        this.mFacility = mFacility;
    }

    public void setErrorCode(String mErrorCode) {
        this.mErrorCode = mErrorCode;
    }

    public void setCorrelationId(String mCorrelationId) {
        this.mCorrelationId = mCorrelationId;
    }

    @Override
    public Throwable fillInStackTrace() {
        // With a cause present, the cause object itself is returned and this exception records no
        // trace of its own; otherwise the normal trace capture runs.
        if (getCause() == null) {
            return super.fillInStackTrace();
        } else {
            return getCause();
        }
    }

    @Override
    public String toString() {
        // Leaves out the correlation id. The localized message is, by default, the message given
        // to the constructor, or the cause's toString when only a cause was given.
        return "Facility: " + mFacility + ", IssueCode: " + mErrorCode + ": " + getLocalizedMessage();
    }

    /**
     * Two-character facility codes that form the first part of getCode. The private constructor
     * makes the class a holder of constants only.
     */
    public static final class Facility {
        private Facility() {

        }
        public static final String UNKNOWN = "00";
        public static final String DEVICE = "10";
        public static final String CONFIGURATION_API = "12";
        public static final String STATUS_API = "11";
        public static final String LOG_API = "13";
        public static final String CONTENT_API = "14";
        public static final String SEARCH_API = "15";
        public static final String LOGIN_API = "17";
        public static final String USER_INFO_API = "21";
        public static final String ENTITLEMENT_API = "18";
        public static final String RESET_PASSWORD_API = "19";
        public static final String RELATED_API = "20";
        public static final String REGISTER_API = "22";
        public static final String RECEIPT_VALIDATION_API = "23";
        public static final String EXTEND_USER_TOKEN_API = "26";
        public static final String OFFERS_API = "27";
        public static final String IAP_API = "50";
    }

    /**
     * Three-character issue codes that follow the facility in getCode.
     */
    public static final class IssueCode {
        private IssueCode() {
        }
        public static final String UNKNOWN = "911";
        public static final String NOT_FOUND = "001";
        public static final String NETWORK = "002";
        public static final String INTERNAL = "003";
        public static final String UNAUTHORIZED = "004";
        public static final String INVALID_RESPONSE = "005";
        public static final String READ_WRITE = "006";
        public static final String EMPTY_COLLECTION = "007";
        public static final String SERVICE_UNAVAILABLE = "008";
        public static final String INVALID_ASSET = "009";
        public static final String BAD_REQUEST = "010";
        public static final String EXCEEDED_IP_LIMIT = "014";
        public static final String ACCOUNT_ALREADY_EXISTS = "409";
    }

}
