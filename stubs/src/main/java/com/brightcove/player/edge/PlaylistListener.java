package com.brightcove.player.edge;

import com.brightcove.player.model.Playlist;

/**
 * Stand-in for the Brightcove SDK's playlist callback (the SDK is not served).
 */
public abstract class PlaylistListener {
    public abstract void onPlaylist(Playlist playlist);

    public void onError(String error) {
    }
}
