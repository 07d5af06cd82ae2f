package com.brightcove.player.edge;

import android.content.Context;
import android.os.Bundle;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.Video;
import com.brightcove.player.network.DownloadStatus;
import com.brightcove.player.offline.MediaDownloadable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Brightcove offline SDK's catalog (the SDK is not served): it keeps the state of
 * each download for the process and tells its listeners what happens, but transfers nothing; a
 * download completes as soon as it starts, with the video's estimated size.
 */
public class OfflineCatalog extends Catalog implements MediaDownloadable {
    static final Map<String, Download> DOWNLOADS = Collections.synchronizedMap(new LinkedHashMap<String, Download>());
    private static final long ESTIMATED_SIZE = 1024 * 1024;

    private final List<DownloadEventListener> mListeners = new CopyOnWriteArrayList<>();
    private Bundle mConfiguration = new Bundle();

    static final class Download {
        final Video video;
        DownloadStatus status;

        Download(Video video, DownloadStatus status) {
            this.video = video;
            this.status = status;
        }
    }

    public OfflineCatalog(Context context, EventEmitter eventEmitter, String accountId, String policyKey) {
        super(eventEmitter, accountId, policyKey);
    }

    public void setMobileDownloadAllowed(boolean allowed) {
    }

    public void setMeteredDownloadAllowed(boolean allowed) {
    }

    public void setRoamingDownloadAllowed(boolean allowed) {
    }

    public void addDownloadEventListener(DownloadEventListener listener) {
        mListeners.add(listener);
    }

    public void removeDownloadEventListener(DownloadEventListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void setConfigurationBundle(Bundle configuration) {
        mConfiguration = configuration;
    }

    public boolean isVideoDownloadable(Video video) {
        return video != null;
    }

    public void getMediaFormatTracksAvailable(Video video, MediaFormatListener listener) {
        listener.onResult(this, new Bundle());
    }

    public void downloadVideo(Video video, OfflineCallback<DownloadStatus> callback) {
        DownloadStatus status = new DownloadStatus(DownloadStatus.STATUS_DOWNLOADING, 0, 0, ESTIMATED_SIZE);
        DOWNLOADS.put(video.getId(), new Download(video, status));
        callback.onSuccess(status);
        for (DownloadEventListener listener : mListeners) {
            listener.onDownloadRequested(video);
            listener.onDownloadStarted(video, ESTIMATED_SIZE, Collections.<String, Serializable>emptyMap());
        }
        complete(video);
    }

    public void pauseVideoDownload(Video video, OfflineCallback<Integer> callback) {
        Download download = DOWNLOADS.get(video.getId());
        if (download == null || download.status.getCode() != DownloadStatus.STATUS_DOWNLOADING) {
            callback.onFailure(new IllegalStateException("No download of " + video.getId() + " in progress"));
            return;
        }
        download.status = new DownloadStatus(DownloadStatus.STATUS_PAUSED, 0,
                download.status.getBytesDownloaded(), download.status.getEstimatedSize());
        callback.onSuccess(download.status.getCode());
        for (DownloadEventListener listener : mListeners) {
            listener.onDownloadPaused(video, download.status);
        }
    }

    public void resumeVideoDownload(Video video, OfflineCallback<Integer> callback) {
        Download download = DOWNLOADS.get(video.getId());
        if (download == null || download.status.getCode() != DownloadStatus.STATUS_PAUSED) {
            callback.onFailure(new IllegalStateException("No paused download of " + video.getId()));
            return;
        }
        callback.onSuccess(DownloadStatus.STATUS_DOWNLOADING);
        complete(video);
    }

    private void complete(Video video) {
        Download download = DOWNLOADS.get(video.getId());
        download.status = new DownloadStatus(DownloadStatus.STATUS_COMPLETE, 0, ESTIMATED_SIZE, ESTIMATED_SIZE);
        for (DownloadEventListener listener : mListeners) {
            listener.onDownloadProgress(video, download.status);
            listener.onDownloadCompleted(video, download.status);
        }
    }

    public void cancelVideoDownload(Video video) {
        cancelVideoDownload(video.getId());
    }

    public void cancelVideoDownload(String videoId) {
        Download download = DOWNLOADS.get(videoId);
        if (download != null && download.status.getCode() != DownloadStatus.STATUS_COMPLETE) {
            DOWNLOADS.remove(videoId);
            for (DownloadEventListener listener : mListeners) {
                listener.onDownloadCanceled(download.video);
            }
        }
    }

    public void deleteVideo(Video video) {
        deleteVideo(video.getId());
    }

    public void deleteVideo(String videoId) {
        Download download = DOWNLOADS.remove(videoId);
        if (download != null) {
            for (DownloadEventListener listener : mListeners) {
                listener.onDownloadDeleted(download.video);
            }
        }
    }

    public void deleteVideo(Video video, OfflineCallback<Boolean> callback) {
        boolean held = DOWNLOADS.containsKey(video.getId());
        deleteVideo(video);
        callback.onSuccess(held);
    }

    public List<Video> findAllVideoDownload(int statusCode) {
        List<Video> videos = new ArrayList<>();
        synchronized (DOWNLOADS) {
            for (Download download : DOWNLOADS.values()) {
                if (download.status.getCode() == statusCode) {
                    videos.add(download.video);
                }
            }
        }
        return videos;
    }

    public List<Video> findAllQueuedVideoDownload() {
        return findAllVideoDownload(DownloadStatus.STATUS_PENDING);
    }

    public DownloadStatus getVideoDownloadStatus(Video video) {
        return getVideoDownloadStatus(video.getId());
    }

    public DownloadStatus getVideoDownloadStatus(String videoId) {
        Download download = DOWNLOADS.get(videoId);
        return download == null ? new DownloadStatus(0, 0, 0, 0) : download.status;
    }

    public Video findOfflineVideoById(String videoId) {
        Download download = DOWNLOADS.get(videoId);
        return download == null || download.status.getCode() != DownloadStatus.STATUS_COMPLETE ? null : download.video;
    }
}
