// Stand-in for the Brightcove player SDK (not served by any registry here): an event of the player's event bus.
package com.brightcove.player.event;

import java.util.HashMap;
import java.util.Map;

public class Event {
    private final String type;
    public final Map<String, Object> properties;

    public Event(String type) {
        this(type, null);
    }

    public Event(String type, Map<String, Object> properties) {
        this.type = type;
        this.properties = properties != null ? new HashMap<>(properties) : new HashMap<>();
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Event(" + type + ", " + properties + ")";
    }
}
