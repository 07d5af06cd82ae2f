// Stand-in for the Brightcove IMA plugin (not served by any registry here). When the video view gets a
// video it asks for the ads requests ("adsRequestForVideo"), keeps the requests it is handed and, as no
// ad server is reached here, announces an ads manager without ads ("adsManagerLoaded"): the video plays
// on with no breaks.
package com.brightcove.ima;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.view.BaseVideoView;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleIMAComponent {
    /**
     * The player is empty, so nothing here can play an ad; the plugin's player renders ads in the
     * video view.
     */
    private final VideoAdPlayer videoAdPlayer = new VideoAdPlayer() {
    };
    private final ImaSdkSettings settings;
    private final List<AdsRequest> adsRequests = new ArrayList<>();

    /**
     * videoView and useAdRules are never read here. The plugin uses useAdRules to decide whether
     * the ad breaks come from an ad-rules response.
     */
    public GoogleIMAComponent(BaseVideoView videoView, EventEmitter eventEmitter, boolean useAdRules, ImaSdkSettings settings) {
        this.settings = settings;
        eventEmitter.on("didSetSource", event -> {
            Map<String, Object> properties = new HashMap<>();
            properties.put("video", event.properties.get("video"));
            eventEmitter.request("adsRequestForVideo", properties, response -> {
                Object requests = response.properties.get("adsRequests");
                if (requests instanceof List) {
                    for (Object request : (List<?>) requests) {
                        adsRequests.add((AdsRequest) request);
                    }
                }
                Map<String, Object> loaded = new HashMap<>();
                loaded.put("adsManager", new NoAdsManager());
                eventEmitter.emit("adsManagerLoaded", loaded);
            });
        });
    }

    public VideoAdPlayer getVideoAdPlayer() {
        return videoAdPlayer;
    }

    public ImaSdkSettings getImaSdkSettings() {
        return settings;
    }

    /** The ads requests handed to the plugin so far. */
    public List<AdsRequest> getAdsRequests() {
        return Collections.unmodifiableList(adsRequests);
    }

    private static final class NoAdsManager implements AdsManager {
        private final List<AdEvent.AdEventListener> listeners = new ArrayList<>();

        @Override
        public void addAdEventListener(AdEvent.AdEventListener listener) {
            listeners.add(listener);
        }

        @Override
        public List<Float> getAdCuePoints() {
            return Collections.emptyList();
        }
    }
}
