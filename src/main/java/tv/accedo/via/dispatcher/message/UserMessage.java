/*
 * Immutable message carrying a code, text and level. It reports type USER so
 * UserMessageDispatchManager displays it; ConsoleMessage extends it and changes only the type.
 */
package tv.accedo.via.dispatcher.message;

import tv.accedo.via.model.log.LogLevel;

public class UserMessage implements Message {

    private final String mCode;
    private final String mMessage;
    private final LogLevel mLogLevel;

    public UserMessage(String code, String message, LogLevel logLevel) {
        mCode = code;
        mMessage = message;
        mLogLevel = logLevel;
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

    @Override
    public Type getType() {
        return Type.USER;
    }
}
