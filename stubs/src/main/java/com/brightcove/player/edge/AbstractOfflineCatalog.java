// Stand-in for the Brightcove player SDK (not served by any registry here): offline downloads. A download
// fetches the video's first source (http(s) or file URL) into <download dir>/<video id>/media and keeps
// its state in <video id>/video.properties, so every catalog of the process sees the same downloads.
// Downloads run on the network.DownloadManager queue, in the order they were asked for. A download asked
// for while metered downloads are not allowed waits while the network is metered, and goes on when the
// network changes; the first catalog of a process over the downloads goes on with those that a former
// process left unfinished. Listener calls and callbacks arrive on the main thread. An offline licence
// is requested from the licence URL of the source's Widevine key system. The video service is not here:
// Catalog.findVideoByID finds the videos that the catalogs of the process hold.
package com.brightcove.player.edge;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.brightcove.player.drm.CustomerRightsTokenConfig;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.Event;
import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;
import com.brightcove.player.network.DownloadManager;
import com.brightcove.player.network.DownloadStatus;
import com.brightcove.player.offline.MediaDownloadable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntPredicate;

public abstract class AbstractOfflineCatalog extends Catalog {
    private static final Set<String> pausing = ConcurrentHashMap.newKeySet();
    private static final Map<File, AbstractOfflineCatalog> catalogs = new ConcurrentHashMap<>();

    protected final Context context;
    protected final EventEmitter eventEmitter;
    private final File downloadDirectory;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<MediaDownloadable.DownloadEventListener> downloadEventListeners = new ArrayList<>();
    private final ConcurrentHashMap<String, MediaDownloadable> mediaDownloadableCache = new ConcurrentHashMap<>();
    private boolean mobileDownloadAllowed = true;
    private boolean meteredDownloadAllowed = true;
    private boolean roamingDownloadAllowed = true;

    protected AbstractOfflineCatalog(Context context, EventEmitter eventEmitter, String accountId, String policyKey,
                                     File downloadDirectory) {
        super(eventEmitter, accountId, policyKey);
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.eventEmitter = eventEmitter;
        this.downloadDirectory = downloadDirectory;
        DownloadManager downloadManager = DownloadManager.getInstance(this.context);
        if (catalogs.put(downloadDirectory, this) == null) {
            List<Video> unfinished = findVideos(code -> code == DownloadStatus.STATUS_PENDING
                    || code == DownloadStatus.STATUS_QUEUEING || code == DownloadStatus.STATUS_DOWNLOADING);
            unfinished.sort(Comparator.comparingLong(video -> Long.parseLong(read(video.getId()).getProperty("requested", "0"))));
            for (Video video : unfinished) {
                downloadManager.enqueue(() -> download(video));
            }
        }
    }

    /** A video that a catalog of the process holds (in any state), or null. */
    static Video findVideo(String videoId) {
        for (AbstractOfflineCatalog catalog : catalogs.values()) {
            Properties record = catalog.read(videoId);
            if (record != null) {
                return catalog.toVideo(record, false);
            }
        }
        return null;
    }

    /**
     * Downloads here read only the metered flag, copied into each record when the download is
     * asked for. The mobile and roaming flags are stored but never checked, while the SDK applies
     * them to its downloads.
     */
    public boolean isMobileDownloadAllowed() { return mobileDownloadAllowed; }
    public void setMobileDownloadAllowed(boolean allowed) { mobileDownloadAllowed = allowed; }
    public boolean isMeteredDownloadAllowed() { return meteredDownloadAllowed; }
    public void setMeteredDownloadAllowed(boolean allowed) { meteredDownloadAllowed = allowed; }
    public boolean isRoamingDownloadAllowed() { return roamingDownloadAllowed; }
    public void setRoamingDownloadAllowed(boolean allowed) { roamingDownloadAllowed = allowed; }

    public void addDownloadEventListener(MediaDownloadable.DownloadEventListener listener) {
        synchronized (downloadEventListeners) {
            downloadEventListeners.add(listener);
        }
    }

    public void removeDownloadEventListener(MediaDownloadable.DownloadEventListener listener) {
        synchronized (downloadEventListeners) {
            downloadEventListeners.remove(listener);
        }
    }

    public boolean isVideoDownloadable(Video video) {
        return video != null && video.getId() != null && firstSource(video) != null;
    }

    /**
     * The bundle here holds only the first source's URL and delivery type, whereas the SDK's
     * bundle lists the video renditions and the audio and caption tracks to choose from.
     */
    public void getMediaFormatTracksAvailable(Video video, MediaDownloadable.MediaFormatListener listener) {
        MediaDownloadable downloadable = new MediaDownloadable(video);
        Bundle tracks = new Bundle();
        tracks.putString("url", firstSource(video) != null ? firstSource(video).getUrl() : null);
        tracks.putString("deliveryType", deliveryType(video).name());
        mainHandler.post(() -> listener.onResult(downloadable, tracks));
    }

    public void downloadVideo(Video video, OfflineCallback<DownloadStatus> callback) {
        Source source = firstSource(video);
        if (video.getId() == null || source == null) {
            mainHandler.post(() -> callback.onFailure(new IllegalArgumentException("A download needs a video id and a source")));
            return;
        }
        Properties record = new Properties();
        record.setProperty("id", video.getId());
        putIfSet(record, "name", video.getProperties().get("name"));
        putIfSet(record, "description", video.getProperties().get("description"));
        record.setProperty("url", source.getUrl());
        record.setProperty("deliveryType", deliveryType(video).name());
        record.setProperty("status", String.valueOf(DownloadStatus.STATUS_PENDING));
        record.setProperty("requested", String.valueOf(System.currentTimeMillis()));
        record.setProperty("allowedOverMetered", String.valueOf(meteredDownloadAllowed));
        write(video.getId(), record);
        pausing.remove(video.getId());
        DownloadStatus status = status(record);
        notifyListeners(listener -> listener.onDownloadRequested(video));
        mainHandler.post(() -> callback.onSuccess(status));
        DownloadManager.getInstance(context).enqueue(() -> download(video));
    }

    public boolean pauseVideoDownload(String videoId) {
        Properties record = read(videoId);
        if (record == null) {
            return false;
        }
        int code = code(record);
        if (code == DownloadStatus.STATUS_PENDING || code == DownloadStatus.STATUS_QUEUEING || code == DownloadStatus.STATUS_DOWNLOADING) {
            pausing.add(videoId);
            if (code != DownloadStatus.STATUS_DOWNLOADING) {
                record.setProperty("status", String.valueOf(DownloadStatus.STATUS_PAUSED));
                write(videoId, record);
            }
            return true;
        }
        return false;
    }

    public void pauseVideoDownload(Video video, OfflineCallback<Integer> callback) {
        boolean paused = pauseVideoDownload(video.getId());
        mainHandler.post(() -> {
            if (paused) {
                callback.onSuccess(DownloadStatus.STATUS_PAUSED);
            } else {
                callback.onFailure(new IllegalStateException("No download of " + video.getId() + " to pause"));
            }
        });
    }

    public void resumeVideoDownload(Video video, OfflineCallback<Integer> callback) {
        boolean resumed = resumeVideoDownload(video.getId());
        mainHandler.post(() -> {
            if (resumed) {
                callback.onSuccess(DownloadStatus.STATUS_PENDING);
            } else {
                callback.onFailure(new IllegalStateException("No paused download of " + video.getId()));
            }
        });
    }

    public boolean resumeVideoDownload(String videoId) {
        Properties record = read(videoId);
        if (record == null || code(record) != DownloadStatus.STATUS_PAUSED) {
            return false;
        }
        pausing.remove(videoId);
        record.setProperty("status", String.valueOf(DownloadStatus.STATUS_PENDING));
        write(videoId, record);
        Video video = toVideo(record, false);
        DownloadManager.getInstance(context).enqueue(() -> download(video));
        return true;
    }

    public boolean deleteVideo(Video video) {
        return deleteVideo(video.getId());
    }

    public boolean deleteVideo(String videoId) {
        Properties record = read(videoId);
        boolean deleted = remove(videoId);
        if (record != null) {
            Video video = toVideo(record, false);
            notifyListeners(listener -> listener.onDownloadDeleted(video));
        }
        return deleted;
    }

    public void deleteVideo(Video video, OfflineCallback<Boolean> callback) {
        boolean deleted = deleteVideo(video);
        mainHandler.post(() -> callback.onSuccess(deleted));
    }

    public void cancelVideoDownload(Video video) {
        cancelVideoDownload(video.getId());
    }

    /** Stops an unfinished download and drops what it stored. */
    public void cancelVideoDownload(String videoId) {
        Properties record = read(videoId);
        if (record != null && code(record) != DownloadStatus.STATUS_COMPLETE) {
            remove(videoId);
            Video video = toVideo(record, false);
            notifyListeners(listener -> listener.onDownloadCanceled(video));
        }
    }

    private boolean remove(String videoId) {
        pausing.add(videoId);
        mediaDownloadableCache.remove(videoId);
        File folder = new File(downloadDirectory, videoId);
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        return folder.delete();
    }

    /** The videos whose download has not finished (pending, waiting, running or paused). */
    public List<Video> findAllQueuedVideoDownload() {
        return findVideos(code -> code == DownloadStatus.STATUS_PENDING || code == DownloadStatus.STATUS_QUEUEING
                || code == DownloadStatus.STATUS_DOWNLOADING || code == DownloadStatus.STATUS_PAUSED);
    }

    /** The videos whose download is in the given state. */
    public List<Video> findAllVideoDownload(int statusCode) {
        return findVideos(code -> code == statusCode);
    }

    private List<Video> findVideos(IntPredicate status) {
        List<Video> videos = new ArrayList<>();
        File[] folders = downloadDirectory.listFiles();
        if (folders != null) {
            for (File folder : folders) {
                Properties record = read(folder.getName());
                if (record != null && status.test(code(record))) {
                    videos.add(toVideo(record, false));
                }
            }
        }
        return videos;
    }

    public DownloadStatus getVideoDownloadStatus(Video video) {
        return getVideoDownloadStatus(video.getId());
    }

    public DownloadStatus getVideoDownloadStatus(String videoId) {
        Properties record = read(videoId);
        return record != null ? status(record) : new DownloadStatus();
    }

    /** Hands back the downloaded copy of the video, or null when it is not (fully) downloaded. */
    public void findOfflineVideoById(String videoId, OfflineCallback<Video> callback) {
        callback.onSuccess(findOfflineVideoById(videoId));
    }

    public Video findOfflineVideoById(String videoId) {
        Properties record = read(videoId);
        return record != null && code(record) == DownloadStatus.STATUS_COMPLETE ? toVideo(record, true) : null;
    }

    /**
     * The config argument is ignored, and nothing from the response is kept. The request goes out
     * with an empty body, and only its HTTP status picks the event. The SDK instead obtains and
     * stores an offline Widevine licence for playback.
     */
    public void requestPurchaseLicense(Video video, EventListener listener, CustomerRightsTokenConfig config) {
        new Thread(() -> {
            Map<String, Object> properties = new HashMap<>();
            properties.put("video", video);
            String type;
            try {
                String licenseUrl = licenseUrl(video);
                if (licenseUrl == null) {
                    throw new IOException("The video names no licence URL");
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(licenseUrl).openConnection();
                connection.setRequestMethod("POST");
                Object headers = video.getProperties().get("widevineHeaders");
                if (headers instanceof Map) {
                    for (Map.Entry<?, ?> header : ((Map<?, ?>) headers).entrySet()) {
                        connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
                    }
                }
                connection.setDoOutput(true);
                connection.getOutputStream().close();
                int responseCode = connection.getResponseCode();
                connection.disconnect();
                type = responseCode >= 200 && responseCode < 300 ? "odrmLicenseAcquired" : "odrmLicenseError";
                properties.put("responseCode", responseCode);
            } catch (IOException | RuntimeException e) {
                properties.put("error", e);
                type = "odrmLicenseError";
            }
            Event event = new Event(type, properties);
            mainHandler.post(() -> listener.processEvent(event));
        }).start();
    }

    private void download(Video video) {
        String videoId = video.getId();
        Properties record = read(videoId);
        if (record == null || pausing.contains(videoId)) {
            return;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean allowedOverMetered = Boolean.parseBoolean(record.getProperty("allowedOverMetered", "true"));
        if (DownloadManager.getInstance(context).waitsForNetwork(
                () -> !allowedOverMetered && connectivity != null && connectivity.isActiveNetworkMetered(), () -> download(video))) {
            record.setProperty("status", String.valueOf(DownloadStatus.STATUS_QUEUEING));
            write(videoId, record);
            return;
        }
        File media = new File(new File(downloadDirectory, videoId), "media");
        try {
            URLConnection connection = new URL(record.getProperty("url")).openConnection();
            long total = Math.max(0, connection.getContentLengthLong());
            record.setProperty("status", String.valueOf(DownloadStatus.STATUS_DOWNLOADING));
            record.setProperty("total", String.valueOf(total));
            record.setProperty("bytes", "0");
            write(videoId, record);
            Map<String, Serializable> mediaProperties = new HashMap<>();
            mediaProperties.put("url", record.getProperty("url"));
            notifyListeners(listener -> listener.onDownloadStarted(video, total, mediaProperties));
            long bytes = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(media)) {
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (pausing.contains(videoId)) {
                        record.setProperty("status", String.valueOf(DownloadStatus.STATUS_PAUSED));
                        write(videoId, record);
                        DownloadStatus paused = status(record);
                        notifyListeners(listener -> listener.onDownloadPaused(video, paused));
                        return;
                    }
                    out.write(buffer, 0, n);
                    bytes += n;
                    record.setProperty("bytes", String.valueOf(bytes));
                    write(videoId, record);
                    DownloadStatus progress = status(record);
                    notifyListeners(listener -> listener.onDownloadProgress(video, progress));
                }
            }
            record.setProperty("total", String.valueOf(Math.max(total, bytes)));
            record.setProperty("status", String.valueOf(DownloadStatus.STATUS_COMPLETE));
            write(videoId, record);
            DownloadStatus complete = status(record);
            notifyListeners(listener -> listener.onDownloadCompleted(video, complete));
        } catch (IOException | RuntimeException e) {
            if (read(videoId) == null) {
                return; // deleted meanwhile
            }
            record.setProperty("status", String.valueOf(DownloadStatus.STATUS_FAILED));
            write(videoId, record);
            DownloadStatus failed = status(record);
            notifyListeners(listener -> listener.onDownloadFailed(video, failed));
        }
    }

    /**
     * A video rebuilt from a record carries only its id, name, description, the offline flag and a
     * single source. The SDK keeps the whole downloaded video with its other properties.
     */
    private Video toVideo(Properties record, boolean offlineCopy) {
        DeliveryType deliveryType = DeliveryType.valueOf(record.getProperty("deliveryType", DeliveryType.UNKNOWN.name()));
        String url = offlineCopy
                ? Uri.fromFile(new File(new File(downloadDirectory, record.getProperty("id")), "media")).toString()
                : record.getProperty("url");
        Set<SourceCollection> sources = new LinkedHashSet<>();
        sources.add(new SourceCollection(new Source(url, deliveryType), deliveryType));
        Map<String, Object> properties = new HashMap<>();
        properties.put(Video.ID, record.getProperty("id"));
        putIfSet(properties, "name", record.getProperty("name"));
        putIfSet(properties, "description", record.getProperty("description"));
        properties.put(Video.OFFLINE_COPY, offlineCopy);
        return new Video(properties, sources, new ArrayList<>());
    }

    private void notifyListeners(ListenerCall call) {
        mainHandler.post(() -> {
            List<MediaDownloadable.DownloadEventListener> listeners;
            synchronized (downloadEventListeners) {
                listeners = new ArrayList<>(downloadEventListeners);
            }
            for (MediaDownloadable.DownloadEventListener listener : listeners) {
                call.call(listener);
            }
        });
    }

    private interface ListenerCall {
        void call(MediaDownloadable.DownloadEventListener listener);
    }

    private static DownloadStatus status(Properties record) {
        return new DownloadStatus(code(record), 0,
                Long.parseLong(record.getProperty("bytes", "0")), Long.parseLong(record.getProperty("total", "0")));
    }

    private static int code(Properties record) {
        return Integer.parseInt(record.getProperty("status", String.valueOf(DownloadStatus.STATUS_NOT_QUEUED)));
    }

    private static Source firstSource(Video video) {
        for (SourceCollection collection : video.getSourceCollections()) {
            for (Source source : collection.getSources()) {
                return source;
            }
        }
        return null;
    }

    private static DeliveryType deliveryType(Video video) {
        Source source = firstSource(video);
        return source != null && source.getDeliveryType() != null ? source.getDeliveryType() : DeliveryType.UNKNOWN;
    }

    private static String licenseUrl(Video video) {
        Source source = firstSource(video);
        Object keySystems = source != null ? source.getProperties().get("key_systems") : null;
        Object widevine = keySystems instanceof Map ? ((Map<?, ?>) keySystems).get("com.widevine.alpha") : null;
        Object url = widevine instanceof Map ? ((Map<?, ?>) widevine).get("license_url") : null;
        return url != null && !url.toString().isEmpty() ? url.toString() : null;
    }

    private static void putIfSet(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value.toString());
        }
    }

    private static void putIfSet(Properties record, String key, Object value) {
        if (value != null) {
            record.setProperty(key, value.toString());
        }
    }

    private synchronized Properties read(String videoId) {
        File file = new File(new File(downloadDirectory, videoId), "video.properties");
        if (!file.isFile()) {
            return null;
        }
        Properties record = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            record.load(in);
            return record;
        } catch (IOException e) {
            return null;
        }
    }

    private synchronized void write(String videoId, Properties record) {
        File folder = new File(downloadDirectory, videoId);
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, "video.properties"))) {
            record.store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
