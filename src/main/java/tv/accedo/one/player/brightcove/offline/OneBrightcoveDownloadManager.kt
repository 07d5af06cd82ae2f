/*
 * Adapts Brightcove's offline catalog to the app's DownloadManager contract. Start, pause, resume,
 * delete and renew calls go to a single OfflineCatalog, and the base class keeps the stored
 * download metadata. Every Brightcove download callback that carries progress funnels into
 * postUpdates, which resyncs the download list on the main thread and reports failures.
 * toOneDownloads asks the catalog for each item's status and maps its raw code to a DownloadState.
 * The wifi-only preference is applied to the catalog at construction and again whenever it
 * changes; a change also rewrites persisted request rows and pauses or requeues transfers.
 */
package tv.accedo.one.player.brightcove.offline

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import app.device.networkType
import app.device.NoOpKt.consume
import app.device.isDownloadExpired
import app.storage.SettingsStore
import javax.inject.Provider
import com.brightcove.player.drm.CustomerRightsTokenConfig
import com.brightcove.player.edge.AbstractOfflineCatalog
import com.brightcove.player.edge.OfflineCallback
import com.brightcove.player.edge.OfflineCatalog
import com.brightcove.player.event.Event
import com.brightcove.player.event.EventEmitterImpl
import com.brightcove.player.event.EventListener
import com.brightcove.player.model.Video
import com.brightcove.player.network.DownloadStatus
import com.brightcove.player.offline.MediaDownloadable
import com.liulishuo.filedownloader.util.FileDownloadHelper
import app.logging.Logger
import repositories.ContentRepository
import repositories.PlaybackRepository
import com.liulishuo.filedownloader.FileDownloader
import tv.accedo.one.core.model.config.OfflineConfig
import tv.accedo.one.core.plugins.bases.DownloadManagerBase
import tv.accedo.one.core.plugins.interfaces.DownloadManager
import tv.accedo.one.player.brightcove.OneBrightcovePlayerView
import java.io.File
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * An DownloadManager for Brightcove player.
 */
class OneBrightcoveDownloadManager(
        context: Context,
        offlineConfig: OfflineConfig,
        contentRepository: ContentRepository,
        playbackRepository: PlaybackRepository,
        preferencesDataStore: SettingsStore,
        networkTimeProvider: Provider<Long>
) : DownloadManagerBase(
        context,
        offlineConfig,
        contentRepository,
        playbackRepository,
        preferencesDataStore,
        networkTimeProvider
), MediaDownloadable.DownloadEventListener {
    companion object {
        const val OFFLINE_FOLDER = "brightcoveDownloads"

        @JvmField
        val FACTORY = object : DownloadManager.DownloadManagerFactory {
            override fun create(
                    context: Context,
                    offlineConfig: OfflineConfig,
                    contentRepository: ContentRepository,
                    playbackRepository: PlaybackRepository,
                    preferencesDataStore: SettingsStore,
                    networkTimeProvider: Provider<Long>
            ) = OneBrightcoveDownloadManager(
                    context,
                    offlineConfig,
                    contentRepository,
                    playbackRepository,
                    preferencesDataStore,
                    networkTimeProvider
            )
        }
    }

    /**
     * One catalog is shared by every operation, and its files go under OFFLINE_FOLDER in the app's
     * private files directory. The manager registers itself as listener while the catalog is
     * built, so callbacks can arrive as soon as the field exists.
     */
    private val catalog = OfflineCatalog.Builder(context, EventEmitterImpl(), "")
            .setBaseURL("https://edge.api.brightcove.com/playback/v1")
            .setDownloadFileCreator { File(context.filesDir, OFFLINE_FOLDER) }
            .build()
            .also { catalog ->
                val downloadOverWifiOnly = preferencesDataStore.getBoolean("download_over_wifi_only", true)
                // One preference drives all three allowances. With its default of true, mobile,
                // metered and roaming downloads are all disallowed.
                catalog.isMobileDownloadAllowed = !downloadOverWifiOnly
                catalog.isMeteredDownloadAllowed = !downloadOverWifiOnly
                catalog.isRoamingDownloadAllowed = !downloadOverWifiOnly

                catalog.addDownloadEventListener(this)
            }

    /**
     * Reads the catalog's private mediaDownloadableCache through reflection. The returned map is
     * the catalog's own instance, so startDownload's insert changes the catalog's state directly.
     */
    private val AbstractOfflineCatalog.mediaDownloadableCache: ConcurrentHashMap<String, MediaDownloadable>
        get() {
            val field = AbstractOfflineCatalog::class.java.getDeclaredField("mediaDownloadableCache")
            field.isAccessible = true
            return field.get(this) as ConcurrentHashMap<String, MediaDownloadable>
        }

    // Status codes are Brightcove's raw DownloadStatus codes.
    private fun DownloadStatus.getOneStatus(metadata: DownloadManager.OneDownload.Metadata) = when {
        // Metadata checks come before the raw code. The order is a failed flag, then an empty
        // stream url (meaning INITIALIZING), then expiry measured against network time. Only after
        // these does the Brightcove code decide.
        metadata.isFailed -> {
            DownloadManager.DownloadState.FAILED
        }
        metadata.videoStream.url.isEmpty() -> {
            DownloadManager.DownloadState.INITIALIZING
        }
        metadata.downloadDescriptor.isDownloadExpired(
                networkTimeProvider.get()
        ) -> {
            DownloadManager.DownloadState.EXPIRED
        }
        // For example, an item with code 4 whose descriptor has expired reports EXPIRED, not
        // PAUSED, because the expiry check comes first.
        code == 4 -> {
            DownloadManager.DownloadState.PAUSED
        }
        code == 8 -> {
            DownloadManager.DownloadState.DOWNLOADED
        }
        // Four distinct raw codes all collapse into QUEUED.
        code == -3 || code == -2 || code == -1 || code == 1 -> {
            DownloadManager.DownloadState.QUEUED
        }
        code == 2 -> {
            DownloadManager.DownloadState.DOWNLOADING
        }
        code == -4 -> {
            DownloadManager.DownloadState.PAUSED
        }
        code == 0 -> {
            DownloadManager.DownloadState.INITIALIZING
        }
        // Code 16 maps to FAILED, and so does any code not listed. postUpdates treats 16 as the
        // one code that also posts an error.
        code == 16 -> {
            DownloadManager.DownloadState.FAILED
        }
        else -> {
            DownloadManager.DownloadState.FAILED
        }
    }

    /**
     * Resyncs the downloads after a Brightcove download callback
     * and posts an error for the matching download when the status reports a failure.
     */
    private fun postUpdates(video: Video? = null, status: DownloadStatus = DownloadStatus()) {
        // Runs on the main dispatcher, so syncDownloads and postError happen on the main thread
        // whichever thread delivered the Brightcove callback.
        consume(GlobalScope.launch(Dispatchers.Main) {
            syncDownloads(false)
            if (status.code == 16) {
                // Downloads are matched by comparing the stored stream url with the Brightcove
                // video id. When video is null the id is null and matches nothing, so no error is
                // posted. reasonMessage is used as a string resource id.
                downloads.value?.find { it.metadata.videoStream.url == video?.id }?.let {
                    postError(it.metadata.contentItem, context.getString(status.reasonMessage))
                }
            }
        })
    }

    /**
     * Forces the Brightcove download manager to queue its next batch through reflection.
     */
    private fun com.brightcove.player.network.DownloadManager.queueNextBatch(): Any? {
        // Looks up the private queueNextBatch method by reflection and invokes it on this
        // instance. The result is whatever that method returns.
        val nextBatchMethod =
                com.brightcove.player.network.DownloadManager::class.java.getDeclaredMethod("queueNextBatch")
        nextBatchMethod.isAccessible = true
        return nextBatchMethod.invoke(this@queueNextBatch)
    }

    /**
     * Base state is cleared first. After that, every video still queued in the catalog is deleted
     * as well.
     */
    override suspend fun clear() {
        super.clear()
        catalog.findAllQueuedVideoDownload().forEach {
            catalog.deleteVideo(it)
        }
    }

    /**
     * Catalog files are removed before the base metadata for the same item id.
     */
    override suspend fun deleteDownload(itemId: String) {
        catalog.deleteVideo(itemId)
        super.deleteDownload(itemId)
    }

    /**
     * Cancel and delete callbacks only log and trigger no resync.
     */
    override fun onDownloadCanceled(video: Video) {
        Logger.verbose("onDownloadCanceled()")
    }

    override fun onDownloadCompleted(video: Video, downloadStatus: DownloadStatus) {
        postUpdates(video, downloadStatus)
    }

    override fun onDownloadDeleted(video: Video) {
        Logger.verbose("onDownloadDeleted()")
    }

    override fun onDownloadFailed(video: Video, downloadStatus: DownloadStatus) {
        postUpdates(video, downloadStatus)
    }

    override fun onDownloadPaused(video: Video, downloadStatus: DownloadStatus) {
        postUpdates(video, downloadStatus)
    }

    override fun onDownloadProgress(video: Video, downloadStatus: DownloadStatus) {
        postUpdates(video, downloadStatus)
    }

    /**
     * Requested and started callbacks carry no status. postUpdates therefore gets a default
     * DownloadStatus and only resyncs.
     */
    override fun onDownloadRequested(video: Video) {
        postUpdates(video)
    }

    override fun onDownloadStarted(
            video: Video,
            downloadDurationInMinutes: Long,
            mediaProperties: Map<String, Serializable>
    ) {
        postUpdates(video)
    }

    override fun onSharedPreferenceChanged(
            sharedPreferences: SharedPreferences?,
            key: String?
    ) {
        // Only the wifi-only key is handled, and any other key is ignored.
        when (key) {
            "download_over_wifi_only" -> {
                val downloadOverWifiOnly = preferencesDataStore.getBoolean("download_over_wifi_only", true)
                catalog.isMobileDownloadAllowed = !downloadOverWifiOnly
                catalog.isMeteredDownloadAllowed = !downloadOverWifiOnly
                catalog.isRoamingDownloadAllowed = !downloadOverWifiOnly
                // Requests already persisted in the database named default keep their old network
                // flags. So every DownloadRequest row is rewritten (null where clause) to match
                // the new catalog settings.
                val dbFile = context.getDatabasePath("default")
                if (dbFile.exists()) {
                    try {
                        SQLiteDatabase.openDatabase(dbFile.absolutePath, null, SQLiteDatabase.OPEN_READWRITE)
                                .use { database ->
                                    database.update(
                                        "DownloadRequest",
                                        ContentValues().apply {
                                            // Booleans are stored as 1 or 0.
                                            put("allowedOverMetered", if (catalog.isMeteredDownloadAllowed) 1 else 0)
                                            put("allowedOverMobile", if (catalog.isMobileDownloadAllowed) 1 else 0)
                                            put("allowedOverRoaming", if (catalog.isRoamingDownloadAllowed) 1 else 0)
                                        },
                                        null,
                                        null
                                    )
                                }
                    } catch (e: Exception) {
                        // A failure opening or updating the database is only logged, and handling
                        // continues to the transfer step below.
                        Logger.exception(e)
                    }
                } else {
                    Logger.debug("There is no available database for Brightcove downloads yet.")
                }
                // When FileDownloadHelper has no app context, running transfers are left untouched
                // and only a debug line is logged.
                if (FileDownloadHelper.getAppContext() != null) {
                    try {
                        val currentNetworkType = context.networkType
                        // When wifi-only is set while off wifi, all running transfers are paused.
                        // Otherwise they are paused and Brightcove's DownloadManager is told to
                        // queue its next batch under the new rules.
                        if (downloadOverWifiOnly && currentNetworkType != "WIFI") {
                            FileDownloader.getImpl().pauseAll()
                        } else if (!downloadOverWifiOnly || currentNetworkType == "WIFI") {
                            FileDownloader.getImpl().pauseAll()
                            com.brightcove.player.network.DownloadManager.getInstance(context).queueNextBatch()
                        }
                    } catch (e: Exception) {
                        Logger.exception(e)
                    }
                } else {
                    Logger.debug("Brightcove's FileDownloader is not available.")
                }
            }
        }
    }

    override fun pauseDownload(itemId: String) {
        catalog.pauseVideoDownload(itemId)
        Logger.debug("pauseDownload($itemId)")
    }

    override suspend fun renewDownload(metadata: DownloadManager.OneDownload.Metadata): Boolean {
        // Only streams with DRM entries need a license. Streams without them return true without
        // contacting the catalog.
        if (metadata.videoStream.drms.isNotEmpty()) {
            // Suspends until the first license event arrives. The result is true only when that
            // event's type is odrmLicenseAcquired; any other type yields false.
            return suspendCoroutine { cont ->
                catalog.requestPurchaseLicense(
                        OneBrightcovePlayerView.buildVideo(
                                metadata.videoStream,
                                metadata.contentItem
                        ),
                        object : EventListener {
                            override fun processEvent(event: Event) {
                                cont.resume(event.type == "odrmLicenseAcquired")
                            }
                        },
                        CustomerRightsTokenConfig.empty(),
                )
            }
        }
        return true
    }

    override fun resumeDownload(itemId: String) {
        catalog.resumeVideoDownload(itemId)
        Logger.debug("resumeDownload($itemId)")
    }

    override suspend fun startDownload(metadata: DownloadManager.OneDownload.Metadata): Boolean {
        // The license step runs first, so a DRM stream that fails to get a license never reaches
        // the catalog.
        if (!renewDownload(metadata)) {
            Logger.warn("Failed to acquire DRM license keys for content ${metadata.contentItem.id}")
            return false
        }

        val video = OneBrightcovePlayerView.buildVideo(metadata.videoStream, metadata.contentItem)
        // Waits up to 31000 ms for the track list. On timeout the block yields null, the let is
        // skipped, and control falls through to the warning below.
        withTimeoutOrNull(31000L) {
            suspendCancellableCoroutine { cont ->
                catalog.getMediaFormatTracksAvailable(
                        video,
                        object : MediaDownloadable.MediaFormatListener {
                            override fun onResult(sender: MediaDownloadable, result: Bundle) {
                                cont.resume(sender to result)
                            }
                        }
                )
            }
        }?.let { (downloadable, result) ->
            downloadable.configurationBundle = result
            // The returned bundle becomes the downloadable's configuration. This configured
            // instance is placed in the catalog's cache under the video id before downloadVideo is
            // called.
            catalog.mediaDownloadableCache[video.id] = downloadable
            // Returns true only from the catalog's success callback. A failure is logged with the
            // content id and returns false.
            return suspendCoroutine { cont ->
                catalog.downloadVideo(video, object : OfflineCallback<DownloadStatus> {
                    override fun onSuccess(status: DownloadStatus) {
                        cont.resume(true)
                    }

                    override fun onFailure(exception: Throwable) {
                        Logger.error(exception, "Failed to start download for content ${metadata.contentItem.id}")
                        cont.resume(false)
                    }
                })
            }
        }
        // Reached only when the track-format request timed out.
        Logger.warn("Failed to create downloadable ${metadata.contentItem.id}")
        return false
    }

    /**
     * Maps each metadata entry in list order, running the catalog status lookup on the IO
     * dispatcher one item at a time.
     */
    override suspend fun toOneDownloads(list: MutableList<DownloadManager.OneDownload.Metadata>): List<DownloadManager.OneDownload> =
            list.map { metadata ->
                val status = withContext(Dispatchers.IO) {
                    catalog.getVideoDownloadStatus(metadata.contentItem.id)
                }
                // State, progress and maxSize all come from the same status snapshot, so the three
                // values stay consistent with each other.
                DownloadManager.OneDownload(
                        metadata,
                        status.getOneStatus(metadata),
                        status.progress.toFloat(),
                        status.maxSize
                )
            }

}
