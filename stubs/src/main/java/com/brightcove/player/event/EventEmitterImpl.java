// Stand-in for the Brightcove player SDK (not served by any registry here): an in-process event bus that
// hands each emitted event to the listeners of its type and to the "*" listeners, in registration order.
// A request carries a "requestToken" property; respond() hands the event back to the requester.
package com.brightcove.player.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventEmitterImpl implements EventEmitter {
    public static final String REQUEST_TOKEN = "requestToken";

    private final Map<Integer, String> types = new LinkedHashMap<>();
    private final Map<Integer, EventListener> listeners = new LinkedHashMap<>();
    private final Map<Integer, Event> requests = new HashMap<>();
    private final Map<Integer, EventListener> requesters = new HashMap<>();
    private int nextToken = 1;
    private volatile boolean enabled = true;

    @Override
    public synchronized int on(String type, EventListener listener) {
        int token = nextToken++;
        types.put(token, type);
        listeners.put(token, listener);
        return token;
    }

    @Override
    public int once(String type, EventListener listener) {
        int[] token = new int[1];
        token[0] = on(type, event -> {
            boolean first;
            synchronized (this) {
                types.remove(token[0]);
                first = listeners.remove(token[0]) != null;
            }
            if (first) {
                listener.processEvent(event);
            }
        });
        return token[0];
    }

    @Override
    public synchronized void off(String type, int token) {
        types.remove(token);
        listeners.remove(token);
    }

    @Override
    public synchronized void off() {
        types.clear();
        listeners.clear();
    }

    @Override
    public void emit(String type) {
        emit(type, null);
    }

    @Override
    public void emit(String type, Map<String, Object> properties) {
        emit(new Event(type, properties));
    }

    private void emit(Event event) {
        if (!enabled) {
            return;
        }
        List<EventListener> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Integer, String> entry : types.entrySet()) {
                if (entry.getValue().equals(event.getType()) || entry.getValue().equals("*")) {
                    targets.add(listeners.get(entry.getKey()));
                }
            }
        }
        for (EventListener listener : targets) {
            listener.processEvent(event);
        }
    }

    @Override
    public void request(String type, EventListener listener) {
        request(type, null, listener);
    }

    @Override
    public void request(String type, Map<String, Object> properties, EventListener listener) {
        Event event = new Event(type, properties);
        synchronized (this) {
            int token = nextToken++;
            event.properties.put(REQUEST_TOKEN, token);
            requests.put(token, event);
            requesters.put(token, listener);
        }
        emit(event);
    }

    @Override
    public void respond(Event event) {
        EventListener requester;
        synchronized (this) {
            requests.remove(event.properties.get(REQUEST_TOKEN));
            requester = requesters.remove(event.properties.get(REQUEST_TOKEN));
        }
        if (requester != null) {
            requester.processEvent(event);
        }
    }

    @Override
    public void respond(Map<String, Object> properties) {
        Event request;
        synchronized (this) {
            request = requests.get(properties.get(REQUEST_TOKEN));
        }
        if (request != null) {
            request.properties.putAll(properties);
            respond(request);
        }
    }

    @Override
    public void enable() {
        enabled = true;
    }

    @Override
    public void disable() {
        enabled = false;
    }
}
