// Stand-in for Google Analytics v3's Tracker (see GoogleAnalytics): it keeps its fields and, for
// each hit sent while the app is not opted out, the hit's parameters merged over them.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final GoogleAnalytics analytics;
    public final String trackingId;
    /** The tracker's own fields: "&cd" screen name, "&an" app name, "&av" app version, "&cid" client id, ... */
    public final Map<String, String> fields = new HashMap<>();
    /** The hits sent, in order. */
    public final List<Map<String, String>> hits = new ArrayList<>();

    /**
     * The tracking id is not put into the fields here, so the stored hits carry no "&tid" key,
     * unlike the library's tracker, whose hits include it.
     */
    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public String get(String key) {
        return fields.get(key);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void setAppName(String appName) {
        set("&an", appName);
    }

    public void setAppVersion(String appVersion) {
        set("&av", appVersion);
    }

    public void setClientId(String clientId) {
        set("&cid", clientId);
    }

    public void send(Map<String, String> params) {
        if (analytics.getAppOptOut()) {
            return;
        }
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        hits.add(hit);
    }
}
