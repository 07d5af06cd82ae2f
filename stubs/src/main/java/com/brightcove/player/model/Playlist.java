// Stand-in for the Brightcove player SDK (not served by any registry here): a playlist and its videos.
package com.brightcove.player.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Playlist {
    private final String id;
    private final List<Video> videos;

    public Playlist(String id, List<Video> videos) {
        this.id = id;
        this.videos = new ArrayList<>(videos);
    }

    public String getId() {
        return id;
    }

    public List<Video> getVideos() {
        return Collections.unmodifiableList(videos);
    }
}
