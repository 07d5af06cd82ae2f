package com.brightcove.player.model;

/**
 * Stand-in for the Brightcove player SDK's video (the SDK is not served): an id and a name.
 */
public class Video {
    private final String mId;
    private final String mName;

    public Video(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
