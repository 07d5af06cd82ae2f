/*
 * Contract for a message sink: supports picks messages, manage handles them and updateLogLevel
 * changes the threshold.
 */
package tv.accedo.via.dispatcher.manager;

import tv.accedo.via.dispatcher.message.Message;
import tv.accedo.via.model.log.LogLevel;

public interface MessageDispatchManager {
    boolean supports(Message message);
    void manage(Message message);
    void updateLogLevel(LogLevel logLevel);
}
