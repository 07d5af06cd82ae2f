/*
 * Keeps the stored list of offline download records and turns a download request into a
 * ready-to-start download by fetching the show, the download descriptor, a preferred stream and
 * sidecar subtitles, then handing off to a subclass. Stored records are loaded in the background
 * at construction, and download() waits for that load before it acts. Changes to the record list
 * go through replace, markAsFailed or direct edits followed by syncDownloads. syncDownloads writes
 * the list to secure file storage under one key and pushes subclass-built OneDownload views into
 * the list LiveData and into each LiveData in downloadsById. Subclasses supply start, renew,
 * pause, resume and the mapping to OneDownload; failures are published as the latest ErrorEvent.
 */
package tv.accedo.one.core.plugins.bases

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.service.ApiResult
import app.binding.BindingFactory
import app.device.NoOpKt.consume
import app.device.getValueForKeyPathSafely
import app.device.findPreferredStream
import app.device.BindingContextKt.urlForKeyPath
import javax.inject.Provider
import app.logging.Logger
import app.storage.SettingsStore
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import repositories.ContentRepository
import repositories.PlaybackRepository
import securestorage.PersistentStorage
import securestorage.SecureFileStorage
import securestorage.read
import securestorage.write
import tv.accedo.one.core.imageloader.ResourceLoader
import tv.accedo.one.core.model.config.OfflineConfig
import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.model.content.Subtitle
import tv.accedo.one.core.network.NetworkErrorCodes
import tv.accedo.one.core.plugins.interfaces.DownloadManager
import tv.accedo.one.core.plugins.interfaces.DownloadManager.DownloadState
import tv.accedo.one.core.plugins.interfaces.DownloadManager.ErrorEvent
import tv.accedo.one.core.plugins.interfaces.DownloadManager.OneDownload
import tv.accedo.one.core.model.content.DownloadDescriptor
import tv.accedo.one.core.model.content.VideoStream

/**
 * Subclasses must implement renewDownload, startDownload, pauseDownload, resumeDownload and
 * toOneDownloads; the shown code calls the last three of those from syncDownloads, getDownload and
 * download.
 */
abstract class DownloadManagerBase(
    val context: Context,
    val offlineConfig: OfflineConfig,
    val contentRepository: ContentRepository,
    val playbackRepository: PlaybackRepository,
    val preferencesDataStore: SettingsStore,
    val networkTimeProvider: Provider<Long>
) : DownloadManager,
    SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Serializes syncDownloads so that a disk write and the LiveData pushes that follow it run as
     * one unit and do not interleave with another sync.
     */
    private val mutex = Mutex()
    private val secureFileStorage = SecureFileStorage(context, "offlineMode")

    /**
     * Holds the source of truth for all downloads; a copy-on-write list lets background and
     * main-thread coroutines iterate it while others edit it.
     */
    private val metadatas = CopyOnWriteArrayList<OneDownload.Metadata>()
    /**
     * Completes once stored records have been read, whether the read failed or not; download()
     * joins it before looking up existing state.
     */
    private val loadJob: Job

    val downloads = MutableLiveData<List<OneDownload>>(emptyList())
    /**
     * Each LiveData is created lazily by getDownload and then refreshed by every syncDownloads
     * until it is replaced in the map.
     */
    val downloadsById = mutableMapOf<String, MutableLiveData<OneDownload?>>()

    val mutableLatestErrorEvent = MutableLiveData<ErrorEvent?>()

    companion object {
        // The single storage key under which the whole metadata list is read and written.
        private const val DOWNLOADS_KEY = "oneDownloads"
    }

    init {
        // Loading runs off the constructor thread, so metadatas may still be empty right after
        // construction.
        loadJob = GlobalScope.launch {
            try {
                // Records whose stored stream url is blank are re-created with the fifth argument
                // set to true, which is the same flag markAsFailed sets.
                metadatas += secureFileStorage.read<ArrayList<OneDownload.Metadata>>(
                    DOWNLOADS_KEY
                ).map { metadata ->
                    when {
                        // Stored downloads without a stream url can no longer be played
                        metadata.videoStream.url.isBlank() -> metadata.copy(
                            metadata.contentItem, metadata.contentItemTvShow, metadata.videoStream, metadata.downloadDescriptor, true
                        )
                        else -> metadata
                    }
                }
            } catch (e: PersistentStorage.PersistenceException) {
                // A failed read is only logged, so the manager continues with an empty list.
                Logger.e(e)
            }
            // The preference listener is registered only after the load, so callbacks see the
            // loaded records.
            preferencesDataStore.settingsPrefs.registerOnSharedPreferenceChangeListener(this@DownloadManagerBase)
        }
    }

    /**
     * Copies the record with the fifth argument set to true and swaps it in at the same position,
     * which also persists and publishes the change.
     */
    private suspend fun markAsFailed(
        list: MutableList<OneDownload.Metadata>,
        linkedItem: OneDownload.Metadata
    ) {
        replace(list, linkedItem, linkedItem.copy(linkedItem.contentItem, linkedItem.contentItemTvShow, linkedItem.videoStream, linkedItem.downloadDescriptor, true))
    }

    /**
     * Swaps linkedItem for newItem in place, or appends newItem when linkedItem is null or absent,
     * then syncs. Example: for [A, B, C] with B as linkedItem, the index is 1, removing B gives
     * [A, C], and inserting at 1 gives [A, B', C].
     */
    private suspend fun replace(
        list: MutableList<OneDownload.Metadata>,
        linkedItem: OneDownload.Metadata?,
        newItem: OneDownload.Metadata
    ) {
        // The index is read before removal so that the new item lands where the old one was.
        val linkedItemIndex = list.indexOf(linkedItem)
        // The cast lets a nullable linkedItem be passed to remove; when it is null or not found,
        // nothing is removed.
        @Suppress("UNCHECKED_CAST")
        (list as MutableCollection<OneDownload.Metadata?>).remove(linkedItem)
        if (linkedItemIndex >= 0) {
            list.add(linkedItemIndex, newItem)
        } else {
            list.add(newItem)
        }
        // Every replace persists, because syncDownloads defaults to shouldStore = true.
        syncDownloads()
    }

    /**
     * Called from download() instead of startDownload when the item was already DOWNLOADED or
     * EXPIRED; returning false marks the record failed.
     */
    abstract suspend fun renewDownload(metadata: OneDownload.Metadata): Boolean

    abstract suspend fun startDownload(metadata: OneDownload.Metadata): Boolean

    abstract override fun pauseDownload(itemId: String)

    abstract override fun resumeDownload(itemId: String)

    /**
     * Deletes the cached image of each item and of its show, preferring the fetched show's id over
     * the item's tvShowId, then empties and persists the list.
     */
    override suspend fun clear() {
        metadatas.forEach {
            ResourceLoader.deletePrefetchedResource(it.contentItem.id)
            (it.contentItemTvShow?.id ?: it.contentItem.tvShowId)?.let { it1 ->
                ResourceLoader.deletePrefetchedResource(
                    it1
                )
            }
        }
        metadatas.clear()
        syncDownloads()
    }

    /**
     * A missing itemId makes this return early without syncing.
     */
    override suspend fun deleteDownload(itemId: String) {
        Logger.d("deleteDownload($itemId)")
        val metadataToDelete: OneDownload.Metadata =
            metadatas.firstOrNull { it.contentItem.id == itemId } ?: return
        // The record is removed and persisted before its cached image is deleted.
        metadatas.remove(metadataToDelete)
        syncDownloads()
        ResourceLoader.deletePrefetchedResource(metadataToDelete.contentItem.id)
        val tvShowId = metadataToDelete.contentItem.tvShowId
        // The show's image is kept while any other remaining item has the same tvShowId, so the
        // last deleted episode of a show removes it.
        if (metadatas.none { it.contentItem.tvShowId == tvShowId }) tvShowId?.let {
            ResourceLoader.deletePrefetchedResource(
                it
            )
        }
    }

    /**
     * Runs the whole flow on the main dispatcher and moves repository calls to the IO dispatcher;
     * the method returns before any of that work finishes.
     */
    override fun download(contentItem: ContentItem) {
        consume(GlobalScope.launch(Dispatchers.Main) {
            // Waits for the stored records so that an existing download's state is known.
            loadJob.join()
            // Looking up the download here also registers a per-item LiveData for this id in
            // downloadsById.
            val state = getDownload(contentItem.id).value?.getState()
            if (state == DownloadState.INITIALIZING ||
                state == DownloadState.QUEUED ||
                state == DownloadState.DOWNLOADING ||
                state == DownloadState.PAUSED
            ) {
                // A request for an item that is already in progress or paused is ignored.
                return@launch
            }
            var previousMetadata: OneDownload.Metadata? =
                metadatas.firstOrNull { metadata -> metadata.contentItem.id == contentItem.id }

            // Placeholder record with an empty stream and descriptor; it is shown until the real
            // record replaces it, or it is marked failed.
            val newMetadata = OneDownload.Metadata(
                contentItem, null, VideoStream(), DownloadDescriptor(), false
            )

            // Takes the previous record's position, or is appended when there was none, and is
            // persisted right away.
            replace(metadatas, previousMetadata, newMetadata)

            ResourceLoader.prefetchResource(
                contentItem.id,
                urlForKeyPath(BindingFactory.createContext(contentItem), offlineConfig.properties.itemImage)
            )

            // Only items with subtype TV_SHOW_EPISODE resolve their show through item.refs.tvShow;
            // a missing reference becomes an empty id passed to getItem.
            val tvShow: ContentItem? =
                if (contentItem.subtype == "TV_SHOW_EPISODE") {
                    // Fetch TvShow
                    val tvShowId = getValueForKeyPathSafely(
                        BindingFactory.createContext(contentItem),
                        "item.refs.tvShow"
                    ) ?: ""
                    when (
                        val getTvShowResponse =
                            withContext(Dispatchers.IO) {
                                contentRepository.getItem(
                                    tvShowId
                                )
                            }
                    ) {
                        is ApiResult.Success -> {
                            val response: ContentItem = getTvShowResponse.data
                            response
                        }
                        is ApiResult.Error -> {
                            // A failed show lookup leaves the placeholder in the list as failed
                            // and stops the flow.
                            markAsFailed(metadatas, newMetadata)
                            postError(
                                contentItem,
                                "Could not fetch tvShow for episode.",
                                getTvShowResponse
                            )
                            return@launch
                        }
                    }
                } else null

            tvShow?.let { item ->
                ResourceLoader.prefetchResource(
                    item.id,
                    urlForKeyPath(BindingFactory.createContext(item), offlineConfig.properties.itemImage)
                )
            }

            // Fetch DownloadDescriptor
            val downloadRef = getValueForKeyPathSafely(
                BindingFactory.createContext(contentItem),
                "item.refs.download"
            ) ?: ""
            // The descriptor is fetched through the item.refs.download reference, and an empty id
            // is used when that reference is absent.
            val downloadDescriptor =
                when (
                    val downloadDescriptorResponse =
                        withContext(Dispatchers.IO) {
                            playbackRepository.getDownloadDescriptor(downloadRef)
                        }
                ) {
                    is ApiResult.Success -> downloadDescriptorResponse.data
                    is ApiResult.Error -> {
                        // A missing entitlement removes the record entirely, while any other error
                        // keeps it as failed.
                        if (downloadDescriptorResponse.code == NetworkErrorCodes.ENTITLEMENT_REQUIRED
                        ) {
                            // Without entitlement the download is removed entirely
                            deleteDownload(contentItem.id)
                        } else {
                            markAsFailed(metadatas, newMetadata)
                        }
                        postError(
                            contentItem,
                            "Failed to fetch downloadDescriptor. Not doing anything.",
                            downloadDescriptorResponse
                        )
                        return@launch
                    }
                }

            // Find streams to download
            val downloadStream = downloadDescriptor.downloadInfo.findPreferredStream()

            // A descriptor with no stream that findPreferredStream accepts fails the download
            // before any subtitle is fetched.
            if (downloadStream == null) {
                markAsFailed(metadatas, newMetadata)
                postError(contentItem, "No downloadable streams found in DownloadDescriptor.")
                return@launch
            }

            // Collects the subtitles with their urls rewritten to local file URIs.
            val newSubtitles: MutableList<Subtitle> = mutableListOf()

            // Fetch sidecar subtitles
            for (subtitle in downloadDescriptor.downloadInfo.subtitles) {
                // Each subtitle is cached under the item id, its internalId and a vtt suffix; for
                // example, item 42 with internalId en becomes 42_en_vtt.
                val file =
                    ResourceLoader.prefetchResource(
                        contentItem.id + "_" + subtitle.internalId + "_vtt", subtitle.url
                    )

                file?.let {
                    newSubtitles += subtitle.copy(url = Uri.fromFile(file).toString())
                }
                    ?: run {
                        // One subtitle that cannot be fetched fails the whole download, even if
                        // other subtitles were cached.
                        markAsFailed(metadatas, newMetadata)
                        postError(
                            contentItem, "Failed to fetch sidecar subtitle '${subtitle.url}'"
                        )
                        return@launch
                    }
            }

            // The stored descriptor keeps its other fields but lists only the locally cached
            // subtitles.
            val downloadDescriptorWithCachedSubtitles =
                downloadDescriptor.copy(
                    downloadInfo =
                        downloadDescriptor.downloadInfo.copy(
                            subtitles = newSubtitles
                        )
                )

            // Notify external downloadManager
            val downloadMetadata =
                OneDownload.Metadata(
                    contentItem,
                    tvShow,
                    downloadStream,
                    downloadDescriptorWithCachedSubtitles,
                    false
                )

            // A new download starts unless the previous state was DOWNLOADED or EXPIRED, in which
            // case it is renewed.
            val downloadResponse: Boolean =
                if ((state == DownloadState.DOWNLOADED || state == DownloadState.EXPIRED)) {
                    renewDownload(downloadMetadata)
                } else {
                    startDownload(downloadMetadata)
                }

            // Replaces the placeholder with the full record, whose fifth argument is true when the
            // start or renew call returned false.
            replace(metadatas, newMetadata, downloadMetadata.copy(contentItem, tvShow, downloadStream, downloadDescriptorWithCachedSubtitles, !downloadResponse))

            if (!downloadResponse) {
                postError(
                    contentItem,
                    "The underlying downloadManager has failed while performing start/renew download."
                )
            }
        })
    }

    /**
     * Reuses an existing LiveData for the id, or creates one and keeps it, so later syncDownloads
     * calls also update what callers observe.
     */
    override suspend fun getDownload(itemId: String): LiveData<OneDownload?> {
        // The value is refreshed from a new toOneDownloads pass and is null when no record has
        // this id.
        return downloadsById.getOrElse(itemId) { MutableLiveData<OneDownload?>() }.apply {
            value = toOneDownloads(metadatas).find { it.metadata.contentItem.id == itemId }
        }.also {
            downloadsById[itemId] = it
        }
    }

    /**
     * Refreshes the shared list from the current records before returning it.
     */
    override suspend fun getDownloads(): LiveData<List<OneDownload>> {
        downloads.value = toOneDownloads(metadatas)
        return downloads
    }

    override fun getLatestErrorEvent(): LiveData<ErrorEvent?> = mutableLatestErrorEvent

    /**
     * True only when a record exists whose mapped state is DOWNLOADED.
     */
    override suspend fun isDownloaded(itemId: String): Boolean {
        return toOneDownloads(metadatas).find { it.metadata.contentItem.id == itemId }
            ?.getState() == DownloadState.DOWNLOADED
    }

    /**
     * Logs the message and posts an ErrorEvent; postValue lets this be called from any thread.
     */
    fun postError(
        contentItem: ContentItem,
        message: String,
        error: ApiResult.Error<*> = ApiResult.Error<Any>()
    ) {
        Logger.i(error.cause, message)
        mutableLatestErrorEvent.postValue(ErrorEvent(contentItem, error, false))
    }

    /**
     * Maps the stored records to their current OneDownload views; the result drives every LiveData
     * update in this manager.
     */
    abstract suspend fun toOneDownloads(list: MutableList<OneDownload.Metadata>): List<OneDownload>

    /**
     * When shouldStore is false, the LiveData values are refreshed without writing to disk.
     */
    suspend fun syncDownloads(shouldStore: Boolean = true) {
        mutex.withLock {
            if (shouldStore) {
                // A snapshot copy is written so the stored list is not affected by later edits.
                secureFileStorage.write(DOWNLOADS_KEY, ArrayList(metadatas))
            }
            val oneDownloads = toOneDownloads(metadatas)
            // LiveData values are set on the main thread, as setValue requires.
            withContext(Dispatchers.Main) {
                downloads.value = oneDownloads
                // Items whose record has been removed get null.
                downloadsById.forEach { (itemId, downloadLiveData) ->
                    downloadLiveData.value =
                        oneDownloads.find { it.metadata.contentItem.id == itemId }
                }
            }
        }
    }
}
