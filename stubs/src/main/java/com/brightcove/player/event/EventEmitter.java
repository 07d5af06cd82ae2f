package com.brightcove.player.event;

import java.util.Map;

/**
 * Stand-in for the Brightcove player SDK's event bus (the SDK is not served): the members that
 * the program's emitters implement.
 */
public interface EventEmitter {
    void emit(String type);

    void emit(String type, Map<String, Object> properties);

    void request(String identifier, EventListener listener);

    void request(String identifier, Map<String, Object> properties, EventListener listener);

    void respond(Event event);

    void respond(Map<String, Object> properties);

    void enable();

    void disable();

    int once(String eventType, EventListener listener);

    int on(String eventType, EventListener listener);

    void off(String eventType, int listenerId);

    void off();
}
