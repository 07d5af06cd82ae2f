package com.brightcove.player.edge;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.Video;

/**
 * Stand-in for the Brightcove SDK's video catalog (the SDK is not served): the video service is
 * not here, so only the videos that the offline catalogs of the process hold are found; a lookup
 * of any other id reports an error.
 */
public class Catalog {
    protected final String mAccountId;
    protected final String mPolicyKey;

    public Catalog(EventEmitter eventEmitter, String accountId, String policyKey) {
        mAccountId = accountId;
        mPolicyKey = policyKey;
    }

    public void findVideoByID(String videoId, VideoListener listener) {
        Video video = AbstractOfflineCatalog.findVideo(videoId);
        if (video != null) {
            listener.onVideo(video);
        } else {
            listener.onError("Video " + videoId + " not found in account " + mAccountId);
        }
    }
}
