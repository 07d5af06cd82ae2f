// Stand-in for the Brightcove player SDK (not served by any registry here): one media source of a video.
package com.brightcove.player.model;

import java.util.HashMap;
import java.util.Map;

public class Source {
    public static final String URL = "url";
    private final Map<String, Object> properties = new HashMap<>();
    private final DeliveryType deliveryType;

    public Source(String url, DeliveryType deliveryType) {
        properties.put(URL, url);
        this.deliveryType = deliveryType;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public String getUrl() {
        Object url = properties.get(URL);
        return url != null ? url.toString() : null;
    }

    public DeliveryType getDeliveryType() {
        return deliveryType;
    }
}
