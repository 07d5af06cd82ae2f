/*
 * Writes every message, whatever its type, to the log under one tag. Its code, text, type and
 * level are formatted into a multi-line string.
 */
package tv.accedo.via.dispatcher.manager;

import tv.accedo.via.dispatcher.message.Message;
import tv.accedo.via.logger.Logger;
import tv.accedo.via.model.log.LogLevel;

public class ConsoleMessageDispatchManager implements MessageDispatchManager {

    private static final String TAG = "VIAGO DEBUG";

    private LogLevel mAllowedLogLevel;

    public ConsoleMessageDispatchManager(LogLevel allowedLogLevel) {
        mAllowedLogLevel = allowedLogLevel;
    }

    /**
     * Returns true for all messages, so this manager also sees the USER and APPGRID messages that
     * other managers handle.
     */
    @Override
    public boolean supports(Message message) {
        return true;
    }

    @Override
    public void manage(Message message) {

        // The type prints as its enum constant name, for example APPGRID.
        String output = "message " + message.getMessage()
                + "\ncode " + message.getCode()
                + "\ntype " + message.getType()
                + "\nlog level" + message.getLogLevel();

        // Levels with code 2 or lower are logged as errors
        if (message.getLogLevel().getCode() <= 2) {
            Logger.loge(TAG, output);
        } else {
            Logger.logd(TAG, output);
        }

    }

    @Override
    public void updateLogLevel(LogLevel logLevel) {
        mAllowedLogLevel = logLevel;
    }
}
