// Stand-in for the Google IMA SDK (not served by any registry here): an event of an ad's playback.
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    enum AdEventType { LOADED, STARTED, COMPLETED, ALL_ADS_COMPLETED }

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }

    AdEventType getType();
}
