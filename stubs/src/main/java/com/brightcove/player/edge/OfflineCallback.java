package com.brightcove.player.edge;

/**
 * Stand-in for the Brightcove offline SDK's result callback (the SDK is not served).
 */
public interface OfflineCallback<T> {
    void onSuccess(T result);

    void onFailure(Throwable throwable);
}
