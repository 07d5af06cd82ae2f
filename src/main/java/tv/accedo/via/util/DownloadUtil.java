package tv.accedo.via.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;

import com.brightcove.player.edge.OfflineCatalog;
import com.brightcove.player.model.Video;
import com.brightcove.player.network.DownloadStatus;
import com.brightcove.player.offline.MediaDownloadable;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.accedo.via.model.Item;

/**
 * Utility class to perform various functions dealing with downloading to
 * offline and keeping track of the progress events of video downloads.
 */
@SuppressWarnings({"unused", "WeakerAccess", "ResultOfMethodCallIgnored"}) public class DownloadUtil {

    // Outcome codes for a single download, written under KEY_DOWNLOAD_RESULT.
    public enum DownloadResult {
        RESULT_DOWNLOAD_COMPLETED, RESULT_DOWNLOAD_PAUSED, RESULT_DOWNLOAD_RESUMED, RESULT_DOWNLOAD_STARTED, RESULT_DOWNLOAD_ERROR;
    }

    // Per-video state derived from the offline catalog, including the queued and error cases that
    // getItemDownloadStatus does not return.
    public enum VideoDownloadStatus {
        NOT_DOWNLOADED, IS_DOWNLOADING, IS_DOWNLOADED, IS_PAUSED, IS_QUEUED, ERROR
    }
    private static final String TAG = DownloadUtil.class.getSimpleName();
    // Extra keys shared by senders and receivers of download progress broadcasts; both sides must
    // use the same strings.
    public static final String KEY_DOWNLOAD_PROGRESS_BROADCAST = "DOWNLOAD_PROGRESS_BROADCAST";

    public static final String KEY_DOWNLOAD_RESULT = "DOWNLOAD_RESULT";

    public static final String KEY_DOWNLOAD_VIDEO_ID = "DOWNLOAD_VIDEO_ID";
    public static final String KEY_DOWNLOAD_PAUSE = "DOWNLOAD_PAUSE";
    public static final String KEY_DOWNLOAD_RESUME = "DOWNLOAD_RESUME";
    public static final String KEY_DOWNLOAD_QUEUE = "DOWNLOAD_QUEUE";
    private DownloadUtil() {

    }

    /**
     * Method to select the audio and caption tracks to add to the downloadable: the "main" audio track
     * plus one alternate, and the first two caption tracks.
     *
     * @param d MediaDownloadable for which to set audio and caption information.
     * @param configuration Bundle of information with audio and caption information.
     */
    public static void selectMediaFormatTracksAvailable(MediaDownloadable d, Bundle configuration) {
        // The audio list is rewritten in place, so after this call the bundle holds at most two
        // audio tracks.
        ArrayList<Parcelable> audioFormats = configuration.getParcelableArrayList("AUDIO_LANGUAGES");
        ArrayList<Parcelable> selectedAudioFormats = new ArrayList<>();

        int mainIdx = -1;
        if (audioFormats != null && audioFormats.size() > 0) {
            Log.v(TAG, "Adding the \"main\" audio track.");
            final ArrayList<String> audioRoles = configuration.getStringArrayList("AUDIO_LANGUAGE_ROLES");
            // Assumes AUDIO_LANGUAGE_ROLES is present whenever AUDIO_LANGUAGES is non-empty; a
            // missing list throws here.
            for (int i = 0; i < audioRoles.size(); i++) {
                String role = audioRoles.get(i);
                if ("main".equalsIgnoreCase(role)) {
                    mainIdx = i;
                    break;
                }
            }

            if (mainIdx == -1) {
                //No "main" role specified, just select first item from the audio formats.
                mainIdx = 0;
            }

            selectedAudioFormats.add(audioFormats.get(mainIdx));
        }

        // With two or more tracks the alternate is index 1 when main is 0, else index 0, so the
        // alternate never repeats main. Example: main at 2 gives tracks 2 and 0.
        if (audioFormats != null && audioFormats.size() > 1) {
            Log.v(TAG, "Alternate audio track download allowed for this video. Adding an \"alternate\" audio track");
            if (mainIdx == 0) {
                selectedAudioFormats.add(audioFormats.get(1));
            } else {
                selectedAudioFormats.add(audioFormats.get(0));
            }
        } else {
            Log.v(TAG, "Alternate audio track download allowed, but there were no \"alternate\" audio tracks to select.");
        }

        // Written even when no audio formats came in, so a null audio list becomes an empty one.
        configuration.putParcelableArrayList("AUDIO_LANGUAGES", selectedAudioFormats);

        ArrayList<Parcelable> captionFormats = configuration.getParcelableArrayList("CAPTIONS");
        Log.v(TAG, "Captions array size: " + (captionFormats != null ? captionFormats.size() : 0));
        // Captions are trimmed to the first two; a missing or empty list leaves the bundle's
        // caption entry untouched.
        if (captionFormats != null && captionFormats.size() > 0) {
            ArrayList<Parcelable> finalCaptionFormats = new ArrayList<>();
            Log.v(TAG, "Adding the first caption track as the \"default\" caption track.");
            finalCaptionFormats.add(captionFormats.get(0));
            if (captionFormats.size() > 1) {
                Log.v(TAG, "Adding the first of the remaining caption tracks as the \"alternate\" caption track.");
                finalCaptionFormats.add(captionFormats.get(1));
            } else {
                Log.v(TAG, "Captions size is not GT 1, no alternate captions will be downloaded, even though allowed.");
            }
            configuration.putParcelableArrayList("CAPTIONS", finalCaptionFormats);

        }
        // Must come after both lists are trimmed, since the downloadable reads the selection from
        // this bundle.
        d.setConfigurationBundle(configuration);

    }

    /**
     * Helper method that returns a List of {@link Video} objects that have been downloaded.
     *
     * @param catalog instance of the {@link OfflineCatalog} for this application.
     * @return List of {@link Video} instances that are downloaded.
     */
    public static List<Video> findDownloadedVideos(OfflineCatalog catalog) {
        // The numeric codes passed here match the ones returned by getItemDownloadStatus: 8
        // downloaded, 2 downloading, -4 paused.
        return catalog.findAllVideoDownload(8);
    }

    /**
     * Helper method that returns a List of {@link Video} objects that are currently downloading.
     *
     * @param catalog instance of the {@link OfflineCatalog} for this application.
     * @return List of {@link Video} objects that are currently downloading.
     */
    public static List<Video> findDownloadingVideos(OfflineCatalog catalog) {
        return catalog.findAllVideoDownload(2);
    }

    /**
     * Helper method that returns a List of {@link Video} objects that are currently paused, partially downloaded.
     *
     * @param catalog instance of the {@link OfflineCatalog} for this application.
     * @return List of {@link Video} objects in a paused state.
     */
    public static List<Video> findPausedVideos(OfflineCatalog catalog) {
        return catalog.findAllVideoDownload(-4);
    }

    /**
     * Helper method to return a List of {@link Video} objects that have been queued for download.
     *
     * @param catalog instance of the {@link OfflineCatalog} for this application.
     * @return List of {@link Video} objects which have been queued for download.
     */
    public static List<Video> findQueuedVideos(OfflineCatalog catalog) {
        // Queued entries can be null and can have moved past the queued state, so each one is
        // filtered by null and status code 1 before being returned.
        List<Video> v = catalog.findAllQueuedVideoDownload();
        List<Video> vv = new ArrayList<>();
        for (int i=0; i < v.size(); i++) {
            if (v.get(i) != null && catalog.getVideoDownloadStatus(v.get(i)).getCode() == 1) {
                vv.add(v.get(i));
            }
        }
        // An all-null or fully filtered list yields an immutable empty list, so callers must not
        // add to the result.
        if (isAllNull(v)) {
            return Collections.emptyList();
        } else if (vv.size() == 0){
            return Collections.emptyList();
        }
        return vv;
    }

    // Returns true for an empty iterable as well as one holding only nulls.
    public static boolean isAllNull(Iterable<?> list)
    {
        for(Object o : list)
            if(o!=null)
                return false;

        return true;
    }

    /**
     * Helper method to determine whether a Video already exists in the offline catalog.  This is
     * determined by whether the video ID string matches the ID of any of the currently downloaded
     * videos.
     *
     * @param catalog instance of the {@link OfflineCatalog} for this application.
     * @param id current video being played whose downloaded state needs to be known.
     * @return true if the specified video is already downloaded, false otherwise.
     */
    public static boolean videoHasAlreadyDownloaded(OfflineCatalog catalog, String id) {
        List<Video> videos = findDownloadedVideos(catalog);
        for (int i = 0; i < videos.size(); i++) {
            // Match is case-sensitive here, unlike getItemDownloadStatus, which ignores case.
            if (videos.get(i).getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Helper method to determine whether a Video is queued for download.  This is
     * determined by whether the video ID string matches the ID of any of the currently queued
     * videos.
     *
     * @param catalog instance of the {@link OfflineCatalog} for this application.
     * @param id current video being played whose queued state needs to be known.
     * @return true if the specified video is in the queued downloads, false otherwise.
     */
    public static boolean videoIsInQueue(OfflineCatalog catalog, String id) {
        List<Video> videos = findQueuedVideos(catalog);
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Helper method to determine whether a Video is currently downloading.
     *
     * @param catalog instance of the {@link OfflineCatalog} for this application.
     * @param id current video being played whose downloading state needs to be known.
     * @return true if the specified video is currently downloading, false otherwise.
     */
    public static boolean videoIsDownloading(OfflineCatalog catalog, String id) {
        List<Video> videos = findDownloadingVideos(catalog);
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Helper method to determine whether a Video is currently paused.
     *
     * @param catalog instance of the {@link OfflineCatalog} for this application.
     * @param id current video being played for which paused state needs to be known.
     * @return true if the specified video is currently paused, false otherwise.
     */
    public static boolean videoIsPaused(OfflineCatalog catalog, String id) {
        List<Video> videos = findPausedVideos(catalog);
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Helper method to return the last known download progress percentage for a video
     * who is currently downloading.
     *
     * @param catalog instance of the {@link OfflineCatalog} for this application.
     * @param sId ID of the {@link Video} who's download progress is queried.
     * @return last known download percentage (a whole number) as a double.
     */
    public static double getLastProgress(OfflineCatalog catalog, String sId) {
        DownloadStatus status = catalog.getVideoDownloadStatus(sId);
        // Integer percent, truncated before conversion. Example: 512 of 2048 bytes gives 25. An
        // estimated size of zero throws ArithmeticException.
        Long progress = Long.valueOf((status.getBytesDownloaded() * 100) / status.getEstimatedSize());
        return progress.doubleValue();
    }

    /**
     * Helper method to return the download status of any given video. Following results are possible...
     * <ul>
     *     <li>8 when downloaded</li>
     *     <li>2 when downloading</li>
     *     <li>-4 when paused</li>
     *     <li>0 otherwise</li>
     * </ul>
     * @param catalog instance of the {@link OfflineCatalog} for this application.
     * @param id ID of the {@link Video} who's download status is queried.
     * @return download status of the given item.
     */
    public static int getItemDownloadStatus(OfflineCatalog catalog, String id) {

        // All three lists are fetched before checking, and the order below decides precedence:
        // downloaded wins over downloading, which wins over paused.
        List<Video> downloadedVideos = DownloadUtil.findDownloadedVideos(catalog);
        List<Video> downloadingVideos = DownloadUtil.findDownloadingVideos(catalog);
        List<Video> pausedVideos = DownloadUtil.findPausedVideos(catalog);

        for(int i = 0; i < downloadedVideos.size(); i++) {
            if (downloadedVideos.get(i).getId().equalsIgnoreCase(id)) {
                return 8;
            }
        }

        for(int i = 0; i < downloadingVideos.size(); i++) {
            if (downloadingVideos.get(i).getId().equalsIgnoreCase(id)){
                return 2;
            }
        }

        for(int i = 0; i < pausedVideos.size(); i++) {
            if (pausedVideos.get(i).getId().equalsIgnoreCase(id)) {
                return -4;
            }
        }

        return 0;
    }

    // Returns true only when the catalog no longer finds the video; the stored Item is removed
    // only in that case.
    public static boolean deleteOfflineCopy(Activity activity, OfflineCatalog catalog, String id) {
        int downloadStatus = getItemDownloadStatus(catalog, id);
        boolean isItemDeleted = false;

        // An active download is cancelled before the delete so the transfer does not keep writing
        // the file.
        if (downloadStatus == 2) {
            catalog.cancelVideoDownload(id);
        }
        catalog.deleteVideo(id);
        if (catalog.findOfflineVideoById(id) == null){
            isItemDeleted = true;
        }
        if (isItemDeleted) {
            removeItemFromSharedPreferences(activity, id);
            return true;
        }
        return false;
    }

    public static void writeItemToSharedPreferences(Activity activity, Item item) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        // Items are keyed by the "assetId" attribute, which must be a String; a missing attribute
        // gives a null key.
        if (sharedPrefs.contains((String) item.getAttributes().get("assetId"))){
            editor.remove((String) item.getAttributes().get("assetId"));
        }

        Gson gson = new Gson();
        String json = gson.toJson(item);
        editor.putString((String) item.getAttributes().get("assetId"), json);
        editor.apply();
    }

    public static Item getItemFromSharedPreferences(Activity activity, String assetId) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        Gson gson = new Gson();
        // A missing key returns "", which Gson parses to null, so callers must handle a null Item.
        String json = sharedPrefs.getString(assetId, "");
        Item obj = gson.fromJson(json, Item.class);

        return obj;
    }

    public static void removeItemFromSharedPreferences(Activity activity, String assetId) {

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);

        SharedPreferences.Editor editor = sharedPrefs.edit();

        // Apply is skipped when the key is absent, avoiding an empty commit.
        if (sharedPrefs.contains(assetId)) {
            editor.remove(assetId);
            editor.apply();
        }
    }
}
