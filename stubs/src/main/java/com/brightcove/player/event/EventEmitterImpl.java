// Stand-in for the Brightcove player SDK (not served by any registry here): an in-process event bus that
// hands each emitted event to the listeners of its type and to the "*" listeners, in registration order.
package com.brightcove.player.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventEmitterImpl implements EventEmitter {
    private final Map<Integer, String> types = new LinkedHashMap<>();
    private final Map<Integer, EventListener> listeners = new LinkedHashMap<>();
    private int nextToken = 1;

    @Override
    public synchronized int on(String type, EventListener listener) {
        int token = nextToken++;
        types.put(token, type);
        listeners.put(token, listener);
        return token;
    }

    @Override
    public synchronized void off(String type, int token) {
        types.remove(token);
        listeners.remove(token);
    }

    @Override
    public void emit(String type) {
        emit(type, null);
    }

    @Override
    public void emit(String type, Map<String, Object> properties) {
        Event event = new Event(type, properties);
        List<EventListener> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Integer, String> entry : types.entrySet()) {
                if (entry.getValue().equals(type) || entry.getValue().equals("*")) {
                    targets.add(listeners.get(entry.getKey()));
                }
            }
        }
        for (EventListener listener : targets) {
            listener.processEvent(event);
        }
    }
}
