/*
 * Common view of a dispatched message; managers check getType in supports to decide which of them
 * handle it.
 */
package tv.accedo.via.dispatcher.message;

import tv.accedo.via.model.log.LogLevel;

public interface Message {

    String getCode();

    LogLevel getLogLevel();

    String getMessage();

    Type getType();

    enum Type {
        CONSOLE,
        USER,
        APPGRID
    }
}
