// Stand-in for the Brightcove player SDK (not served by any registry here).
package com.brightcove.player.edge;

public interface OfflineCallback<T> {
    void onSuccess(T result);

    void onFailure(Throwable throwable);
}
