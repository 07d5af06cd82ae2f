// Stand-in for the Google IMA SDK (not served by any registry here): makes the settings, ad display
// containers and ad requests that the project fills in. No ad server is reached; see
// com.brightcove.ima.GoogleIMAComponent.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

/**
 * Gives containers and requests that only hold the values set on them; unlike the IMA SDK, this
 * stub has no ads loader, so nothing here fetches an ad tag or plays ads.
 */
public class ImaSdkFactory {
    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

    public static ImaSdkFactory getInstance() {
        return INSTANCE;
    }

    public ImaSdkSettings createImaSdkSettings() {
        return new ImaSdkSettings();
    }

    public AdDisplayContainer createAdDisplayContainer() {
        return new AdDisplayContainer() {
            private VideoAdPlayer player;
            private ViewGroup container;

            @Override
            public void setPlayer(VideoAdPlayer videoAdPlayer) {
                player = videoAdPlayer;
            }

            @Override
            public VideoAdPlayer getPlayer() {
                return player;
            }

            @Override
            public void setAdContainer(ViewGroup adContainer) {
                container = adContainer;
            }

            @Override
            public ViewGroup getAdContainer() {
                return container;
            }
        };
    }

    public AdsRequest createAdsRequest() {
        return new AdsRequest() {
            private String adTagUrl;
            private AdDisplayContainer container;

            @Override
            public void setAdTagUrl(String url) {
                adTagUrl = url;
            }

            @Override
            public String getAdTagUrl() {
                return adTagUrl;
            }

            @Override
            public void setAdDisplayContainer(AdDisplayContainer adDisplayContainer) {
                container = adDisplayContainer;
            }

            @Override
            public AdDisplayContainer getAdDisplayContainer() {
                return container;
            }
        };
    }
}
