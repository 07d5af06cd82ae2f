/*
 * Runs offline video downloads in an Android started service, driven by intents that carry a video
 * id and an optional pause, resume or queue extra. Each start command first makes sure one shared
 * OfflineCatalog exists with the service's download listener attached. It then looks the video up
 * through a Catalog and either pauses it, resumes it, or adds it to a local list before requesting
 * its tracks and the download. Catalog callbacks show toasts, send "notification" broadcasts keyed
 * by video id, and drop finished, cancelled or failed videos from the list. When the list empties,
 * the service stops itself.
 */
package tv.accedo.via.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.brightcove.player.edge.Catalog;
import com.brightcove.player.edge.OfflineCallback;
import com.brightcove.player.edge.OfflineCatalog;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.model.Video;
import com.brightcove.player.network.DownloadStatus;
import com.brightcove.player.offline.MediaDownloadable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import tv.accedo.via.activity.VideoDetailsActivity;
import tv.accedo.via.configuration.ConfigManager;
import tv.accedo.via.configuration.translation.Translations;
import tv.accedo.via.util.DownloadUtil;
import tv.accedo.via.util.ToastHelper;

/**
 * Started-only service: onBind returns null, so callers drive it with startService intents and
 * learn results from the broadcasts it sends.
 */
public class DownloadService extends Service {

    public DownloadService() {
        super();
    }

    private static final String TAG = "DownloadService";
    /**
     * Intent extra read in onStartCommand with a default of true, so the service promotes itself
     * to the foreground unless the caller explicitly passes false.
     */
    public static final String SHOULD_START_FOREGROUND_SERVICE = "SHOULD_START_FOREGROUND_SERVICE";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "OnCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Runs before the null-intent check, so the catalog and its listener exist on every start;
        // the guard inside keeps repeated starts from creating a second catalog or registering the
        // listener twice.
        setupOfflineDownload();
        // A START_STICKY service restarted by the system receives a null intent; with no video id
        // to act on, the service stops itself.
        if (intent == null) {
            stopSelf();
            return START_STICKY;
        }
        // The lookup inside answers through a callback, so the foreground setup below usually runs
        // before any pause, resume or download is issued.
        handleIntent(intent);

        boolean shouldStartForegroundService = intent.getBooleanExtra(SHOULD_START_FOREGROUND_SERVICE,true);
        if (shouldStartForegroundService) {
            // The channel must exist before the notification is shown on API 26 and later, and its
            // id must match the one passed to the builder below.
            createNotificationChannel();

            Intent notificationIntent = new Intent(this, VideoDetailsActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

            Notification notification = new NotificationCompat.Builder(this, "ForegroundServiceChannel")
                    .setContentTitle("Download Service")
                    .setContentText("Download")
                    .setContentIntent(pendingIntent)
                    .build();


            Log.d(TAG, "Starting Foreground service");
            // A fixed id of 1 means every start command replaces the same single notification
            // rather than adding another.
            startForeground(1, notification);
        }
        return START_STICKY;
    }

    /**
     * The action is chosen by which extra key is present, not by its value, and the keys are
     * tested in the order pause, resume, queue. An intent carrying both DOWNLOAD_PAUSE and
     * DOWNLOAD_RESUME therefore only pauses. The queue branch and the default branch run the same
     * steps.
     */
    private void handleIntent(Intent intent) {

        String videoId = intent.getStringExtra("DOWNLOAD_VIDEO_ID");

        // A new Catalog is built for every intent with the same account id, policy key and emitter
        // as the offline catalog.
        Catalog catalog = new Catalog(eventEmitter,
                ConfigManager.getInstance().getAccountId(),
                ConfigManager.getInstance().getPolicyKey());
        catalog.findVideoByID(videoId, new VideoListener() {
            @Override
            public void onVideo(Video video) {

                if(intent.hasExtra("DOWNLOAD_PAUSE")){
                    Log.d(TAG,"PAUSING DOWNLOAD");//pause
                    pauseDownload(video);

                }
                else if (intent.hasExtra("DOWNLOAD_RESUME")){ //continue
                    Log.d(TAG,"RESUMING DOWNLOAD");
                    resumeDownload(video);

                }
                else if(intent.hasExtra("DOWNLOAD_QUEUE")){ //queue
                    Log.d(TAG,"QUEUEING DOWNLOAD");
                    // The video is added before downloadVideo runs because that method's checks
                    // remove it again and stop the service when the list empties. For example, an
                    // empty list becomes size 1 here; if the video is not downloadable it drops
                    // back to 0 and stopSelf is called.
                    downloadingQueue.add(video);
                    Log.d(TAG, "Downloading Queue size: " + downloadingQueue.size());
                    downloadVideo(video);


                }
                else { //start downloading
                    Log.d(TAG,"STARTING DOWNLOADING");
                    downloadingQueue.add(video);
                    Log.d(TAG, "Downloading Queue size: " + downloadingQueue.size());
                    downloadVideo(video);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Guards a destroy that arrives before any start command has created the catalog.
        if(offlineCatalog != null){
            offlineCatalog.removeDownloadEventListener(downloadEventListener);
        }
        Log.d(TAG,"Stopping Service");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Created lazily in setupOfflineDownload and shared by every download, pause, resume and
     * delete call in this service.
     */
    private OfflineCatalog offlineCatalog;
    /**
     * Every method here does nothing, and on and once return 0 as the listener id; both catalogs
     * are built with this emitter.
     */
    private final EventEmitter eventEmitter = new EventEmitter() {
        @Override
        public void emit(String type) {

        }

        @Override
        public void emit(String type, Map<String, Object> properties) {

        }

        @Override
        public void request(String identifier, EventListener listener) {

        }

        @Override
        public void request(String identifier, Map<String, Object> properties, EventListener listener) {

        }

        @Override
        public void respond(Event event) {

        }

        @Override
        public void respond(Map<String, Object> properties) {

        }

        @Override
        public void enable() {

        }

        @Override
        public void disable() {

        }

        @Override
        public int once(String eventType, EventListener listener) {
            return 0;
        }

        @Override
        public int on(String eventType, EventListener listener) {
            return 0;
        }

        @Override
        public void off(String eventType, int listenerId) {

        }

        @Override
        public void off() {

        }
    };

    /**
     * Holds the videos this service is handling; the service stops when it becomes empty.
     * List.remove(Object) matches by equals and removes only the first match, so a video queued
     * twice needs two removals.
     */
    private List<Video> downloadingQueue = new ArrayList<>();

    /**
     * Registered once in setupOfflineDownload and removed in onDestroy. Most callbacks end by
     * pruning downloadingQueue and stopping the service when it is empty.
     */
    private final MediaDownloadable.DownloadEventListener downloadEventListener = new MediaDownloadable.DownloadEventListener() {

        @Override
        public void onDownloadRequested(Video video) {
            Log.i(TAG, String.format("Starting to process '%s' video download request", video.getName()));

        }

        @Override
        public void onDownloadStarted(Video video, long l, Map<String, Serializable> map) {

            // Free space on the data partition is block size times available blocks. Both values
            // are cast to long before multiplying so large totals do not overflow int: for
            // example, 4096 bytes times 1,000,000 blocks is 4,096,000,000, above
            // Integer.MAX_VALUE.
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            long available = ((long) statFs.getBlockSize() * (long) statFs.getAvailableBlocks());
            // l is the estimated download size in bytes, the same value formatted below. If it
            // exceeds free space, the download is cancelled and never announced as started.
            if(l > available){
                offlineCatalog.cancelVideoDownload(video);
                Log.d(TAG,"Not enough space to download video");
                downloadingQueue.remove(video);
                if(downloadingQueue.size() == 0)
                    stopSelf();
                return;
            }
            // The English text goes only to the log; the user sees the translated toast instead.
            String message = String.format("Started to download '%s' video. Estimated = %s", video.getName(), Formatter.formatFileSize(DownloadService.this,l));
            ToastHelper.showToast(getApplicationContext(), Translations.getDownloadStartedMessage(), 2);
            publishResult(video.getId(),DownloadUtil.DownloadResult.RESULT_DOWNLOAD_STARTED);
            Log.i(TAG, message);
        }

        @Override
        public void onDownloadProgress(Video video, DownloadStatus downloadStatus) {
            Log.d(TAG," " + downloadStatus.getProgress());
            // Forwards each progress report as a broadcast; receivers tell videos apart by
            // DOWNLOAD_VIDEO_ID.
            publishProgress(video.getId(), downloadStatus.getProgress());
        }

        @Override
        public void onDownloadPaused(Video video, DownloadStatus downloadStatus) {
            // Only logged here. The paused result broadcast comes from pauseDownload's success
            // callback.
            String message = String.format("Paused download of '%s' video: Reason #%d", video.getName(), downloadStatus.getReason());
            Log.i(TAG, message);
        }

        @Override
        public void onDownloadCompleted(Video video, DownloadStatus downloadStatus) {
            // The translated text carries a {videoName} placeholder that is replaced with the
            // title.
            String message = Translations.getVideoSavedMessage().replace("{videoName}", video.getName());
            ToastHelper.showToast(getApplicationContext(), message, 2);
            publishResult(video.getId(), DownloadUtil.DownloadResult.RESULT_DOWNLOAD_COMPLETED);
            downloadingQueue.remove(video);
            Log.d(TAG, "Downloading Queue size: " + downloadingQueue.size());
            if(downloadingQueue.size() == 0)
                stopSelf();
        }

        @Override
        public void onDownloadCanceled(Video video) {
            String message = String.format("Cancelled download of '%s' video removed", video.getName());
            ToastHelper.showToast(getApplicationContext(), Translations.getDownloadCancelledMessage(), 1);
            Log.i(TAG, message);
            // A cancelled download also has its partial offline copy deleted through
            // onDownloadRemoved before the list is pruned.
            onDownloadRemoved(video);
            downloadingQueue.remove(video);
            Log.d(TAG, "Downloading Queue size: " + downloadingQueue.size());
            if(downloadingQueue.size() == 0)
                stopSelf();
        }

        @Override
        public void onDownloadDeleted(Video video) {
            String message = String.format("Offline copy of '%s' video removed", video.getName());
            ToastHelper.showToast(getApplicationContext(), Translations.getOfflineCopyRemovedMessage(), 1);
            Log.i(TAG, message);
            // Deletion leaves downloadingQueue untouched, since a deleted video is not an active
            // download.
            onDownloadRemoved(video);
        }

        @Override
        public void onDownloadFailed(Video video, DownloadStatus downloadStatus) {
            String message = String.format("Failed to download '%s' video: Error #%d", video.getName(), downloadStatus.getReason());
            ToastHelper.showToast(getApplicationContext(), Translations.getFailedDownloadingErrorMessage(), 1);
            Log.i(TAG, message);
            // A failure sends no broadcast; listeners learn of it only through the toast.
            downloadingQueue.remove(video);
            Log.d(TAG, "Downloading Queue size: " + downloadingQueue.size());
            if(downloadingQueue.size() == 0)
                stopSelf();
        }
    };

    /**
     * Mobile data is allowed, while metered and roaming connections are not.
     */
    private void setupOfflineDownload() {
        if (offlineCatalog == null) {
            offlineCatalog = new OfflineCatalog(DownloadService.this, eventEmitter,
                    ConfigManager.getInstance().getAccountId(),
                    ConfigManager.getInstance().getPolicyKey());
            offlineCatalog.setMobileDownloadAllowed(true);
            offlineCatalog.setMeteredDownloadAllowed(false);
            offlineCatalog.setRoamingDownloadAllowed(false);
            offlineCatalog.addDownloadEventListener(downloadEventListener);
        }
        else{
            Log.d(TAG,"Offline catalog is not null");
        }
    }

    private void downloadVideo(Video video) {

        // The checks run in order: downloadable, already downloaded, already queued. The first two
        // drop the video from the local queue; the third drops only a second entry for it.
        if(!offlineCatalog.isVideoDownloadable(video)){
            ToastHelper.showToast(getApplicationContext(), Translations.getVideoIsNotDownloadableErrorMessage(), 1);
            downloadingQueue.remove(video);
            Log.d(TAG, "Video is not downloadable: " + video.getName());
            Log.d(TAG, "Downloading Queue size: " + downloadingQueue.size());
            if(downloadingQueue.size() == 0)
                stopSelf();
            return;
        }

        else if (DownloadUtil.videoHasAlreadyDownloaded(offlineCatalog, video.getId())) {
            ToastHelper.showToast(getApplicationContext(), Translations.getVideoAlreadyDownloadedErrorMessage(), 1);
            downloadingQueue.remove(video);
            Log.d(TAG, "Video has been already downloaded: " + video.getName());
            Log.d(TAG, "Downloading Queue size: " + downloadingQueue.size());
            if(downloadingQueue.size() == 0)
                stopSelf();
            return;
        }

        else if(DownloadUtil.videoIsInQueue(offlineCatalog, video.getId())){
            ToastHelper.showToast(getApplicationContext(), Translations.getVideoIsInDownloadingQueue(), 1);
            // The video is already downloading, so one list entry is kept for its completion
            // callback to remove. Example: queuing the same video twice gives [v, v]; frequency is
            // 2, one copy is removed, and [v] remains, so the service keeps running.
            if(Collections.frequency(downloadingQueue, video) > 1)
                downloadingQueue.remove(video);
            return;
        }

        // The download is requested only inside the format callback, after DownloadUtil has chosen
        // tracks. onSuccess only logs; progress and completion arrive through
        // downloadEventListener.
        offlineCatalog.getMediaFormatTracksAvailable(video,new MediaDownloadable.MediaFormatListener(){

            @Override
            public void onResult(MediaDownloadable mediaDownloadable, Bundle bundle) {
                DownloadUtil.selectMediaFormatTracksAvailable(mediaDownloadable,bundle);
                offlineCatalog.downloadVideo(video,new OfflineCallback<DownloadStatus>(){
                    @Override
                    public void onSuccess(DownloadStatus downloadStatus) {
                        Log.i(TAG, "Started downloading...");
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Log.e(TAG, "Error initializing video download: ", throwable);
                    }
                });
            }
        });
    }

    private void createNotificationChannel() {
        // Notification channels exist only from API 26 (O). Creating a channel whose id already
        // exists does not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    "ForegroundServiceChannel",
                    "Foreground Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }

    /**
     * Asks the catalog to delete the video's offline files; a failure is only logged.
     */
    private void onDownloadRemoved(Video video) {
        offlineCatalog.deleteVideo(video, new OfflineCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean aBoolean) {
                ToastHelper.showToast(getApplicationContext(), Translations.getOfflineCopyRemovedMessage(), 2);
                Log.i(TAG, "Successfully removed downloaded the video");
            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.i(TAG, "Error removing downloaded video");
            }
        });


    }

    private void publishProgress(String videoId, double progress) {
        Log.d(TAG, "Broadcasting progress from Service");
        // Progress and result broadcasts share the action "notification", so a receiver tells them
        // apart by whether DOWNLOAD_PROGRESS_BROADCAST or DOWNLOAD_RESULT is present.
        Intent intent = new Intent("notification");
        intent.putExtra("DOWNLOAD_PROGRESS_BROADCAST", progress);
        intent.putExtra("DOWNLOAD_VIDEO_ID", videoId);
        sendBroadcast(intent);
    }

    private void publishResult(String videoId,DownloadUtil.DownloadResult result){
        Log.d(TAG, "Broadcasting result from Service");
        Intent intent = new Intent("notification");
        // The result enum goes in as a Serializable extra, so receivers read it with
        // getSerializableExtra and cast it.
        intent.putExtra("DOWNLOAD_RESULT", result);
        intent.putExtra("DOWNLOAD_VIDEO_ID", videoId);
        sendBroadcast(intent);
    }

    private void pauseDownload(Video video){
        // RESULT_DOWNLOAD_PAUSED is broadcast only after the catalog confirms the pause; a failed
        // pause is only logged.
        offlineCatalog.pauseVideoDownload(video, new OfflineCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                publishResult(video.getId(),DownloadUtil.DownloadResult.RESULT_DOWNLOAD_PAUSED);
            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.d(TAG,"FAILED PAUSING THE DOWNLOAD");
            }
        });
    }

    private void resumeDownload(Video video){
        // The resume request waits for the format lookup callback and is issued from inside it;
        // RESULT_DOWNLOAD_RESUMED is broadcast only when the resume succeeds.
        offlineCatalog.getMediaFormatTracksAvailable(video,new MediaDownloadable.MediaFormatListener(){

            @Override
            public void onResult(MediaDownloadable mediaDownloadable, Bundle bundle) {
                offlineCatalog.resumeVideoDownload(video, new OfflineCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        publishResult(video.getId(),DownloadUtil.DownloadResult.RESULT_DOWNLOAD_RESUMED);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Log.d(TAG,"FAILED TO RESUME THE DOWNLOAD");
                    }
                });
            }
        });


    }
}
