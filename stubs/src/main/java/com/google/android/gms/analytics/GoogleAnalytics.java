// Stand-in for Google Analytics v3 (com.google.android.gms:play-services-analytics), which no
// registry here serves: only the members the program calls. There is no collection server, so
// trackers keep the hits they are sent (see Tracker); while the app is opted out nothing is kept.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    /** The trackers made by newTracker, in order. */
    public final List<Tracker> trackers = new ArrayList<>();
    private boolean appOptOut;
    private int localDispatchPeriod = 1800;

    private GoogleAnalytics() {
    }

    /**
     * The context is ignored in this stub, while the library uses it to set up hit dispatch.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        Tracker tracker = new Tracker(this, trackingId);
        trackers.add(tracker);
        return tracker;
    }

    public void setAppOptOut(boolean optOut) {
        appOptOut = optOut;
    }

    public boolean getAppOptOut() {
        return appOptOut;
    }

    /** In seconds. */
    public void setLocalDispatchPeriod(int period) {
        localDispatchPeriod = period;
    }

    public int getLocalDispatchPeriod() {
        return localDispatchPeriod;
    }

    /** Hits are kept as they are sent, so there is nothing queued to dispatch. */
    public void dispatchLocalHits() {
    }
}
