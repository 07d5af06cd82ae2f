package tv.accedo.via.model.log;

/**
 * Factory that creates log levels.
 */
public final class LogLevelFactory {

    private LogLevelFactory() { }

    /**
     * Creates a log level from the given log level name.
     *
     * @param logLevelName the name of the log level
     *
     * @return a {@link LogLevel} instance.
     */
    public static LogLevel createLogLevel(String logLevelName) {
        int logLevelCode;

        // Matching is exact and case sensitive, so "ERROR" falls to the default. A null name
        // throws NullPointerException from the string switch.
        switch (logLevelName) {
            // "off" has no named constant in LogLevel, unlike the other levels.
            case "off":
                logLevelCode = LogLevel.LEVEL_OFF_CODE;
                break;
            case LogLevel.LEVEL_ERROR:
                logLevelCode = LogLevel.LEVEL_ERROR_CODE;
                break;
            case LogLevel.LEVEL_WARN:
                logLevelCode = LogLevel.LEVEL_WARN_CODE;
                break;
            case LogLevel.LEVEL_INFO:
                logLevelCode = LogLevel.LEVEL_INFO_CODE;
                break;
            case LogLevel.LEVEL_DEBUG:
                logLevelCode = LogLevel.LEVEL_DEBUG_CODE;
                break;
            default:
                // unknown names get code 0
                logLevelCode = 0;
                break;
        }

        // The original name is kept even when the code is 0, so toString still shows what was
        // asked for.
        return new LogLevel(logLevelName, logLevelCode);
    }

}
