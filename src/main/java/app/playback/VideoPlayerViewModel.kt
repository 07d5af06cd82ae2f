/*
 * Manages the state of a video playback screen. setVideo builds a playback session, either from a
 * stored download or from the network, and publishes it on playbackSession, or publishes a failure
 * on playbackError. Every later call reads playbackSession.value, so each one does nothing until
 * setVideo has produced a session. Playback progress is always saved locally first. It is then
 * sent to the playback API when the network is validated, or to the beacon repository when it is
 * not.
 */
package app.playback

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.service.ApiResult
import app.device.isNetworkValidated
import app.device.isTablet
import app.device.isTv
import app.storage.UserDataStore
import app.logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repositories.BeaconRepository
import repositories.ContentItemHolder
import repositories.ContentRepository
import repositories.PlaybackRepository
import repositories.getPlaybackDescriptorWithContentItem
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.ItemSearchParams
import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.model.content.PlaybackDescriptor
import tv.accedo.one.core.network.NetworkErrorCodes
import tv.accedo.one.core.plugins.interfaces.DownloadManager

/**
 * downloadManager may be null, and in that case the offline branch of setVideo is never taken.
 */
class VideoPlaybackViewModel(
    application: Application,
    private val playbackRepository: PlaybackRepository,
    private val contentRepository: ContentRepository,
    private val userDataStore: UserDataStore,
    private val downloadManager: DownloadManager?,
    private val beaconRepository: BeaconRepository
) : AndroidViewModel(application) {

    private val _playbackError = MutableLiveData<ApiResult.Error<*>>()
    val playbackError: LiveData<ApiResult.Error<*>> = _playbackError

    private val _playbackSession = MutableLiveData<ContentItemHolder>()
    val playbackSession: LiveData<ContentItemHolder> = _playbackSession

    private val _playNextItems = MutableLiveData<List<ContentItem>>()
    val playNextItems: LiveData<List<ContentItem>> = _playNextItems

    private lateinit var videoId: String
    private lateinit var contentType: String
    private var searchParams: ItemSearchParams? = null

    fun getAppContext(): Context = getApplication<Application>().applicationContext

    /**
     * This runs on the main dispatcher, so the LiveData fields can be assigned directly with
     * value.
     */
    fun setVideo(id: String, type: String, params: ItemSearchParams?) = viewModelScope.launch(Dispatchers.Main) {
        videoId = id
        contentType = type
        searchParams = params

        // A stored download is used only when the network is not validated. With a working
        // network, the network descriptor is fetched even for downloaded items.
        if (!getAppContext().isNetworkValidated() && downloadManager?.isDownloaded(id) == true) {
            val itemDownload = downloadManager.getDownload(id).value
            // The manager can report an item as downloaded and still have no download record. That
            // case is reported as a NO_CODE error, and no session is published.
            if (itemDownload == null) {
                _playbackError.value = ApiResult.Error<Any>(NetworkErrorCodes.NO_CODE)
                return@launch
            }

            // Watched progress comes from the local store. If nothing has been saved for this id
            // yet, it falls back to a default Progress.
            _playbackSession.value = ContentItemHolder(
                playbackInfo = itemDownload.metadata.downloadDescriptor.downloadInfo,
                markers = itemDownload.metadata.downloadDescriptor.markers,
                watched = PlaybackDescriptor.Watched(
                    "", userDataStore.getPlaybackProgress(id)
                        ?: PlaybackDescriptor.Watched.Progress()
                ),
                events = itemDownload.metadata.downloadDescriptor.events,
                contentItem = itemDownload.metadata.contentItem
            )
        } else {
            when (val playbackSessionResult = getPlaybackDescriptorWithContentItem(
                contentRepository, playbackRepository,
                videoId, contentType, params = searchParams
            )) {
                is ApiResult.Success -> {
                    _playbackSession.value = playbackSessionResult.data
                }
                is ApiResult.Error<*> -> {
                    _playbackError.value = playbackSessionResult
                }
            }
        }
    }

    /**
     * Nothing happens when there is no session or no refsNext. A failed feed request also leaves
     * playNextItems unchanged.
     */
    fun fetchPlayNext() = viewModelScope.launch(Dispatchers.Main) {
        var data: List<ContentItem>? = null
        getNextRefs()?.let { nextRefs ->
            when (val resource = withContext(Dispatchers.IO) {
                contentRepository.getAuthorizedFeed(nextRefs)
            }) {
                is ApiResult.Success -> {
                    // An empty feed leaves data null, so playNextItems is not updated and
                    // observers keep their previous list.
                    if (resource.data.data.isNotEmpty()) {
                        // A single item is kept even if the limit would allow more. For example, 7
                        // items give 4 on TV, 5 on tablet and 3 otherwise. isTv is checked first,
                        // so a device that reports both TV and tablet gets 4.
                        data = if (resource.data.data.size == 1) {
                            resource.data.data
                        } else {
                            // Number of suggested items depends on the device type
                            val limit = when {
                                getAppContext().isTv -> 4
                                getAppContext().isTablet -> 5
                                else -> 3
                            }

                            resource.data.data
                                .take(limit)
                        }
                    }
                }
                else -> Unit
            }

            data?.let {
                _playNextItems.value = it
            }
        }
    }

    fun getNextRefs(): String? {
        // Returns null when there is no session yet.
        return playbackSession.value?.let { PlaybackUtilsKt.resolveContentItem(it) }
            ?.refsNext
    }

    /**
     * This runs on IO, so errors must be delivered with postValue and not value.
     */
    fun sendPlaybackResume() = viewModelScope.launch(Dispatchers.IO) {
        val refs = playbackSession.value?.refs
            ?: return@launch
        when (val sendPlaybackResumeResult = playbackRepository.sendPlaybackResume(refs.resume)) {
            is ApiResult.Error<*> -> _playbackError.postValue(sendPlaybackResumeResult)
            else -> Unit
        }
    }

    /**
     * Reports an interrupt at the end marker. It does nothing when there is no session.
     */
    fun sendInterruptAtEnd() {
        playbackSession.value?.markers?.let {
            sendPlaybackInterrupt(it.end)
        }
    }

    /**
     * GlobalScope is not cancelled when the ViewModel is cleared, so the request can still run
     * after the screen closes. Its result is ignored.
     */
    fun sendPlaybackInterrupt(playhead: Int) = GlobalScope.launch(Dispatchers.IO) {
        val refs = playbackSession.value?.refs
            ?: return@launch
        playbackRepository.sendPlaybackInterrupt(refs.interrupt, playhead)
    }

    private fun bindStringValues(values: Map<String, Any>, bindingContext: BindingContext): Map<String, Any> {
        // Only String values are evaluated through the binding context. All other values pass
        // through unchanged.
        return values.map { (key, value) ->
            key to if (value is String) bindingContext.evaluate(value) else value
        }.toMap()
    }

    /**
     * **Parameters**
     *
     * @param playhead         playing position, in seconds
     * @param duration         video duration, in seconds
     */
    fun sendPlaybackProgress(playhead: Int,
                             duration: Int,
                             bindingValues: Map<String, Any>?,
                             bindingContext: BindingContext?)
    = GlobalScope.launch(Dispatchers.IO) {
        // Stops early on a non-positive duration, which also avoids dividing by zero in the
        // percentage.
        if (duration <= 0) return@launch

        val holder = playbackSession.value
            ?: return@launch

        // Uses integer percentage. For example, playhead 45 with duration 120 gives 4500 / 120 =
        // 37. The item counts as finished once playhead reaches the end marker.
        val progress = PlaybackDescriptor.Watched.Progress(
            percentage = playhead * 100 / duration,
            seconds = playhead,
            finished = playhead >= holder.markers.end
        )
        // Saved under the resolved content item id before any network call. setVideo reads this
        // value back for offline playback.
        userDataStore.setPlaybackProgress(PlaybackUtilsKt.resolveContentItem(holder).id, progress)
        if (getAppContext().isNetworkValidated()) {
            val refs = holder.refs
                ?: return@launch
            Logger.log("updatePlaybackProgress. position(s): " + playhead + ", ref: " + refs.beacon)
            playbackRepository.updatePlaybackProgress(refs.beacon, progress.seconds)
        } else if (bindingValues != null && bindingContext != null) {
            beaconRepository.updateBeacon(bindStringValues(bindingValues, bindingContext))
        }
    }

    /**
     * The callback is invoked on the IO dispatcher. A content item without videoPlayback returns
     * silently, with no error posted.
     */
    fun fetchPlaybackDescriptor(contentItem: ContentItem, callback: (PlaybackDescriptor) -> Unit) = viewModelScope.launch(Dispatchers.IO) {
        val videoPlayback = contentItem.videoPlayback
            ?: return@launch

        when (val res = playbackRepository.getPlaybackDescriptor(videoPlayback)) {
            is ApiResult.Success -> callback(res.data)
            is ApiResult.Error<*> -> _playbackError.postValue(res)
        }
    }
}
