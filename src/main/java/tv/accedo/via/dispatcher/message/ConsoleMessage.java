/*
 * Reuses UserMessage's fields but reports type CONSOLE, so the USER-only manager does not show it.
 */
package tv.accedo.via.dispatcher.message;

import tv.accedo.via.model.log.LogLevel;

public class ConsoleMessage extends UserMessage {

    public ConsoleMessage(String code, String message, LogLevel logLevel) {
        super(code, message, logLevel);
    }

    @Override
    public Type getType() {
        return Type.CONSOLE;
    }
}
