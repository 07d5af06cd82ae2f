// Stand-in for the Google IMA SDK (not served by any registry here): a request for the ads of an ad tag.
package com.google.ads.interactivemedia.v3.api;

public interface AdsRequest {
    void setAdTagUrl(String url);

    String getAdTagUrl();

    void setAdDisplayContainer(AdDisplayContainer adDisplayContainer);

    AdDisplayContainer getAdDisplayContainer();
}
