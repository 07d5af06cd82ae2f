// Stand-in for the Brightcove player SDK (not served by any registry here): the player's event bus.
package com.brightcove.player.event;

import java.util.Map;

public interface EventEmitter {
    /** Registers a listener for an event type ("*" for every type); returns a token for off(). */
    int on(String type, EventListener listener);

    void off(String type, int token);

    void emit(String type);

    void emit(String type, Map<String, Object> properties);
}
