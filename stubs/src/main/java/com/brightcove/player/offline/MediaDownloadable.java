// Stand-in for the Brightcove player SDK (not served by any registry here): the downloadable form of a
// video, with the track configuration the download uses, and the download listener interfaces.
package com.brightcove.player.offline;

import android.os.Bundle;

import com.brightcove.player.model.Video;
import com.brightcove.player.network.DownloadStatus;

import java.io.Serializable;
import java.util.Map;

public class MediaDownloadable {
    public interface DownloadEventListener {
        void onDownloadRequested(Video video);

        void onDownloadStarted(Video video, long estimatedSize, Map<String, Serializable> mediaProperties);

        void onDownloadProgress(Video video, DownloadStatus status);

        void onDownloadPaused(Video video, DownloadStatus status);

        void onDownloadCompleted(Video video, DownloadStatus status);

        void onDownloadCanceled(Video video);

        void onDownloadDeleted(Video video);

        void onDownloadFailed(Video video, DownloadStatus status);
    }

    public interface MediaFormatListener {
        void onResult(MediaDownloadable sender, Bundle result);
    }

    private final Video video;
    private Bundle configurationBundle = new Bundle();

    public MediaDownloadable(Video video) {
        this.video = video;
    }

    public Video getVideo() {
        return video;
    }

    public Bundle getConfigurationBundle() {
        return configurationBundle;
    }

    public void setConfigurationBundle(Bundle bundle) {
        this.configurationBundle = bundle;
    }
}
