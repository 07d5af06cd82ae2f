// Stand-in for the Brightcove player SDK (not served by any registry here).
package com.brightcove.player.event;

public interface EventListener {
    void processEvent(Event event);
}
