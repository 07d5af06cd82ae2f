package com.brightcove.player.event;

/**
 * Stand-in for the Brightcove player SDK's event (the SDK is not served).
 */
public class Event {
}
