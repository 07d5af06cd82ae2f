// Stand-in for the Google IMA SDK (not served by any registry here): the ads loaded for a request, their
// cue points (seconds; 0 a pre-roll, -1 a post-roll) and the listeners of their events.
package com.google.ads.interactivemedia.v3.api;

import java.util.List;

public interface AdsManager {
    void addAdEventListener(AdEvent.AdEventListener listener);

    List<Float> getAdCuePoints();
}
