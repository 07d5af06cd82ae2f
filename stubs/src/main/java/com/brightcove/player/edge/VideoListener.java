package com.brightcove.player.edge;

import com.brightcove.player.model.Video;

/**
 * Stand-in for the Brightcove SDK's catalog callback (the SDK is not served).
 */
public abstract class VideoListener {
    public abstract void onVideo(Video video);

    public void onError(String error) {
    }
}
