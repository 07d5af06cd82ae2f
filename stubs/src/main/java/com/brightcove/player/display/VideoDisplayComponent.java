// Stand-in for the Brightcove player SDK (not served by any registry here): the display part of a video view.
package com.brightcove.player.display;

import com.brightcove.player.event.EventEmitter;

public class VideoDisplayComponent {
    protected final EventEmitter eventEmitter;

    public VideoDisplayComponent(EventEmitter eventEmitter) {
        this.eventEmitter = eventEmitter;
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }
}
