// Stand-in for the Google IMA SDK (not served by any registry here): the player that would play the ads.
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {
}
