/*
 * Immutable value object for messages bound for the remote log, holding a code, text, level and a
 * map of dimensions. It always reports type APPGRID, so AppGridMessageDispatchManager can cast to
 * it.
 */
package tv.accedo.via.dispatcher.message;

import java.util.Map;

import tv.accedo.via.model.log.LogLevel;

public class AppGridMessage implements Message {

    private final String mCode;
    private final String mMessage;
    private final LogLevel mLogLevel;
    private final Map<String, String> mDimensions;

    public AppGridMessage(String code, String message, LogLevel logLevel, Map<String, String> dimensions) {
        mCode = code;
        mMessage = message;
        mLogLevel = logLevel;
        mDimensions = dimensions;
    }

    @Override
    public String getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public LogLevel getLogLevel() {
        return mLogLevel;
    }

    /**
     * Returns the map that was passed in, not a copy; the AppGrid manager reads keys dim1 to dim4
     * from it.
     */
    public Map<String, String> getDimensions() {
        return mDimensions;
    }

    @Override
    public Type getType() {
        return Type.APPGRID;
    }
}
