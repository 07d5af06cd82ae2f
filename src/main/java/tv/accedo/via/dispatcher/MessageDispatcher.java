/*
 * Contract for routing messages to registered managers and for pushing a new log level to them.
 */
package tv.accedo.via.dispatcher;

import tv.accedo.via.dispatcher.manager.MessageDispatchManager;
import tv.accedo.via.dispatcher.message.Message;
import tv.accedo.via.model.log.LogLevel;

public interface MessageDispatcher {

  void addManager(MessageDispatchManager manager);

  void updateLogLevel(LogLevel logLevel);

  void dispatch(Message message);
}
