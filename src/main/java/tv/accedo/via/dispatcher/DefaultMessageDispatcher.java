/*
 * Keeps one process-wide dispatcher that holds managers in the order they were added. Callers
 * register managers with addManager; dispatch then offers each message to every manager, and a log
 * level change is passed on to all of them.
 */
package tv.accedo.via.dispatcher;

import java.util.ArrayList;
import java.util.List;

import tv.accedo.via.dispatcher.manager.MessageDispatchManager;
import tv.accedo.via.dispatcher.message.Message;
import tv.accedo.via.model.log.LogLevel;

public class DefaultMessageDispatcher implements MessageDispatcher {

    private static MessageDispatcher sInstance;
    private List<MessageDispatchManager> mDispatchManagers;

    private DefaultMessageDispatcher() {
        mDispatchManagers = new ArrayList<>();
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so managers
     * added anywhere are shared.
     */
    public static MessageDispatcher getInstance() {
        if(sInstance == null) {
            sInstance = new DefaultMessageDispatcher();
        }

        return sInstance;
    }


    @Override
    public void addManager(MessageDispatchManager manager) {
        mDispatchManagers.add(manager);
    }

    @Override
    public void updateLogLevel(LogLevel logLevel) {
        for (MessageDispatchManager manager:mDispatchManagers) {
            manager.updateLogLevel(logLevel);
        }
    }

    @Override
    public void dispatch(Message message) {
        // Managers are tried in the order they were added, and more than one may handle the same
        // message; a manager added twice handles it twice.
        for (MessageDispatchManager manager:mDispatchManagers) {
            if (manager.supports(message)) {
                manager.manage(message);
            }
        }
    }

}
