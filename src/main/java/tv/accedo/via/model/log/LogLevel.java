/*
 * Pairs a log level name with a numeric code. The constants list the known names, and codes that
 * rise with detail: off is -1, error 1, warn 2, info 3 and debug 4.
 */
package tv.accedo.via.model.log;

/**
 * Log Level model.
 */
public class LogLevel {
    public static final String LEVEL_ERROR = "error";
    public static final String LEVEL_DEBUG = "debug";
    public static final String LEVEL_INFO = "info";
    public static final String LEVEL_WARN = "warn";

    public static final int LEVEL_OFF_CODE = -1;
    public static final int LEVEL_ERROR_CODE = 1;
    public static final int LEVEL_WARN_CODE = 2;
    public static final int LEVEL_INFO_CODE = 3;
    public static final int LEVEL_DEBUG_CODE = 4;

    private String mName;
    private int mCode;

    public LogLevel(String name, int code) {
        mName = name;
        mCode = code;
    }

    public String getName() {
        return mName;
    }

    public int getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        // For example, a warn level prints as "name: warn, code 2".
        return "name: " + mName + ", code " + mCode;
    }
}
