// Stand-in for the Google IMA SDK (not served by any registry here): where ads would be shown.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public interface AdDisplayContainer {
    void setPlayer(VideoAdPlayer videoAdPlayer);

    VideoAdPlayer getPlayer();

    void setAdContainer(ViewGroup adContainer);

    ViewGroup getAdContainer();
}
