package com.brightcove.player.analytics;

/**
 * Stand-in for the Brightcove player SDK's analytics (the SDK is not served): holds the name
 * under which the player's views are reported, and reports nothing.
 */
public class Analytics {
    private String mDestination;

    public Analytics(String destination) {
        mDestination = destination;
    }

    public String getDestination() {
        return mDestination;
    }

    public void setDestination(String destination) {
        mDestination = destination;
    }
}
