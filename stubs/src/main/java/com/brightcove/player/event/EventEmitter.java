// Stand-in for the Brightcove player SDK (not served by any registry here): the player's event bus.
package com.brightcove.player.event;

import java.util.Map;

public interface EventEmitter {
    /** Registers a listener for an event type ("*" for every type); returns a token for off(). */
    int on(String type, EventListener listener);

    /** Like on(), for the next event of the type only. */
    int once(String type, EventListener listener);

    void off(String type, int token);

    /** Removes every listener. */
    void off();

    void emit(String type);

    void emit(String type, Map<String, Object> properties);

    /** Emits a request event; the listener hears the event that a responder hands to respond(). */
    void request(String type, EventListener listener);

    void request(String type, Map<String, Object> properties, EventListener listener);

    void respond(Event event);

    void respond(Map<String, Object> properties);

    /** While disabled, emitted events reach no listener. */
    void enable();

    void disable();
}
