package tv.accedo.one.app.cast

import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.SessionManager
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.service.ApiResult
import app.api.service.ServiceVariation
import app.cast.ui.CastUtils
import app.device.DelegatingContinuation
import app.device.isTv
import app.logging.Logger
import app.playback.PlaybackUtilsKt
import app.storage.UserDataStore
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import com.google.android.gms.cast.MediaError
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.common.api.Status
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import repositories.ConfigRepository
import repositories.ContentRepository
import repositories.PlaybackRepository
import repositories.getPlaybackDescriptorWithContentItem
import tv.accedo.one.core.model.ItemSearchParams
import tv.accedo.one.core.model.config.Cast

class CastViewModel(
    application: Application,
    private val configRepository: ConfigRepository,
    val contentRepository: ContentRepository,
    val playbackRepository: PlaybackRepository,
    val userDataStore: UserDataStore,
    val serviceVariationFactory: ServiceVariation
) : AndroidViewModel(application) {
    // TODO Consider creating a dedicated "State" enum.
    sealed class CastResult {
        enum class State {
            UNKNOWN,
            SETUP,
            SETUP_FAILED,
            CONNECTED,
            SHOW_INTRODUCTORY_OVERLAY,
            HANDSHAKE_COMPLETED,
            HANDSHAKE_FAILED,
            WAITING_FOR_MEDIA,
            PLAYBACK_DESCRIPTOR_FETCHING,
            PLAYBACK_DESCRIPTOR_FETCHED,
            PLAYBACK_DESCRIPTOR_FAILED,
            REMOTE_MEDIA_LOADING,
            REMOTE_MEDIA_LOADED,
            REMOTE_MEDIA_FAILED
        }

        class CastStateResult(val state: State) : CastResult()
        class CastFailure(val state: State, val error: Throwable? = null) : CastResult()
    }

    private var currentMedia: MediaInfo? = null
    private var startPosition: Long = 0
    private var autoPlay: Boolean = true
    private var handshakeCompleted: Boolean = false

    private val applicationContext: Context
        get() = getApplication<Application>().applicationContext

    private var lifecycleOwner: LifecycleOwner? = null
    private var castContext: CastContext? = null

    val currentSession: SessionManager?
        get() { return castContext?.sessionManager }

    /**
     * The cast context is created on this single-thread executor, so its work never runs on the
     * main thread.
     */
    private val executor: Executor = Executors.newSingleThreadExecutor()
    /**
     * The listener receives integer cast states. 1 means no devices, 2 means not connected, 4
     * means connected. Any other value, including 3, is ignored here, even though isCastConnected
     * treats 3 as connected.
     */
    private val sessionListener: CastStateListener = CastStateListener {
        when (it) {
            // No devices available.
            1 -> {
                Logger.debug("No available devices.")
                // TODO Consider creating and using the State.NO_DEVICES_AVAILABLE too.
                stateLiveData.setValue(CastResult.CastStateResult(CastResult.State.SHOW_INTRODUCTORY_OVERLAY))
            }
            // Not connected.
            2 -> Logger.debug("Device disconnected.")
            // Connected.
            4 -> {
                Logger.debug("Cast receiver now is connected. Starting the handshake.")
                stateLiveData.setValue(CastResult.CastStateResult(CastResult.State.CONNECTED))
                // A handshake starts on every connect event, so a reconnect re-sends the init
                // message and recomputes handshakeCompleted.
                handshake()
            }
            else -> { /* No-op. */ }
        }
    }

    private val castConfig: Cast?
        get() = configRepository.s3ConfigOrDefault.features.cast
            .find { cast -> cast.key == "google" }

    // Don't forget to reset cast state if you don't use the MediaInfo builder anymore.
    // You might want to use resetMedia() for that.
    fun prepareMedia(mediaInfo: MediaInfo, startPosition: Long = 0, autoPlay: Boolean = true) {
        currentMedia = mediaInfo
        this.startPosition = startPosition
        this.autoPlay = autoPlay
    }

    // TODO Consider moving these values into a data class.
    private val stateLiveData = MutableLiveData<CastResult>(CastResult.CastStateResult(CastResult.State.UNKNOWN))

    // TODO Display cast buttons and overlays based on this state.
    // TODO When not connected to a cast default to buttons in Off state.
    val state = stateLiveData as LiveData<CastResult>

    // TODO Consider making the grouped logic of prepareMedia and cast a single method if possible.
    fun setVideo(videoId: String, itemType: String, itemSearchParams: ItemSearchParams) = viewModelScope.launch {
        // The handshake flag is checked before connectivity. This means a disconnected state also
        // shows up as HANDSHAKE_FAILED until a handshake has succeeded.
        if (!handshakeCompleted) {
            Logger.warn("Setting video is not possible at the moment, handshake is not completed.")
            // TODO Consider setting a data class with param: Could not fetch playback descriptor.
            stateLiveData.setValue(CastResult.CastFailure(CastResult.State.HANDSHAKE_FAILED, Throwable("Handshake is not completed.")))
            return@launch
        }

        if (!isCastConnected()) {
            Logger.warn("Setting video is not possible at the moment, cast is not connected.")
            return@launch
        }

        Logger.debug("Fetching playback descriptor for: $videoId.")
        // TODO Consider creating a dedicated "State" enum.
        stateLiveData.setValue(CastResult.CastStateResult(CastResult.State.PLAYBACK_DESCRIPTOR_FETCHING))
        val result = getPlaybackDescriptorWithContentItem(
            contentRepository,
            playbackRepository,
            videoId,
            itemType,
            itemSearchParams
        )
        when (result) {
            is ApiResult.Success -> {
                val contentItem = result.data
                val mediaInfo = CastUtils.buildMediaInfo(
                    contentItem,
                    applicationContext,
                    userDataStore.userState,
                    false // TODO Use configuration value.
                )
                // The resume position of the fetched item becomes the remote start offset in
                // milliseconds, for example 90000 to start at 1:30.
                val seekTo = PlaybackUtilsKt.resumePositionMillis(contentItem.watched)

                prepareMedia(
                    mediaInfo = mediaInfo,
                    startPosition = seekTo,
                    // TODO Decide whether initial play should be immediate or not.
                    // TODO Initial value should be based on the local playback state.
                    autoPlay = true
                )

                Logger.debug("Playback details has successfully been fetched.")
                // TODO Consider creating a dedicated "State" enum.
                stateLiveData.setValue(CastResult.CastStateResult(CastResult.State.PLAYBACK_DESCRIPTOR_FETCHED))
                // cast() runs as a separate coroutine and checks the handshake and connection
                // again, because these can change while the descriptor is being fetched.
                cast()
            }
            is ApiResult.Error -> {
                Logger.error(result.cause, "Fetching playback details has failed.")
                // TODO Consider setting a data class with param: Could not fetch playback descriptor.
                stateLiveData.setValue(CastResult.CastFailure(CastResult.State.PLAYBACK_DESCRIPTOR_FAILED, result.cause))
            }
        }
    }

    fun isCastAvailable(): Boolean {
        return castConfig?.enabled == true &&
                !applicationContext.isTv &&
                CastUtils.isCastAvailable(applicationContext)
    }

    // TODO This could be also on the handshake level.
    // TODO Display the overlay only once when cast is available and connected. Right after the setup.
    // TODO Display only once when there are no devices available.
    fun isIntroductionOverlayEnabled(): Boolean {
        return castConfig?.properties?.introductionOverlayEnabled ?: false
    }

    // TODO This should be activated when page is visible.
    // TODO This might have additional params.
    // TODO This might also accept config.
    fun setupCast(lifecycleOwner: LifecycleOwner) {
        if (!isCastAvailable()) {
            Logger.debug("Cast is not enabled, or the CastService is not available on the device.")
            stateLiveData.setValue(CastResult.CastStateResult(CastResult.State.UNKNOWN))
            return
        }

        // The context is created once and reused by later setupCast calls. Only the lifecycle
        // owner is replaced each time.
        if (castContext == null) {
            // TODO Additional setup, like adding options is required.
            try {
                Logger.debug("Setup cast context.")
                stateLiveData.setValue(CastResult.CastStateResult(CastResult.State.SETUP))
                val task = CastContext.getSharedInstance(
                    applicationContext,
                    executor
                )
                // A context that is ready is taken at once; one still initializing is taken
                // when its task succeeds.
                if (task.isSuccessful) {
                    useCastContext(task.result)
                } else task.addOnSuccessListener { context ->
                    if (castContext == null) {
                        useCastContext(context)
                        if (isCastConnected()) {
                            stateLiveData.setValue(CastResult.CastStateResult(CastResult.State.CONNECTED))
                            handshake()
                        }
                    }
                }.addOnFailureListener { error ->
                    Logger.error(error,"Cast setup has failed.")
                    stateLiveData.setValue(CastResult.CastFailure(CastResult.State.SETUP_FAILED, error))
                }
            } catch (error: IllegalStateException) {
                Logger.error(error,"Cast setup has failed.")
                stateLiveData.setValue(CastResult.CastFailure(CastResult.State.SETUP_FAILED,
                    error
                ))
                return
            }
        }

        // The owner is stored after setup so that handshake() can check its lifecycle. If setup
        // fails early, the previous owner is kept.
        this.lifecycleOwner = lifecycleOwner

        if (isCastConnected()) {
            Logger.debug("Setup done. Initial state shows that cast is already connected. Starting the handshake immediately.")
            stateLiveData.setValue(CastResult.CastStateResult(CastResult.State.CONNECTED))
            handshake()
        } else {
            Logger.debug("Setup done. Waiting for connection...")
        }
    }

    /**
     * Keeps the shared context and listens to its cast state. The listener is removed in
     * onCleared, so it never outlives this ViewModel.
     */
    private fun useCastContext(context: CastContext) {
        castContext = context.apply { addCastStateListener(sessionListener) }
    }

    /**
     * Every Status other than isSuccess maps to HANDSHAKE_FAILED. The separate branches only mark the
     * cases apart.
     */
    private fun toHandshakeState(handshakeResult: Status): CastResult.State = when {
        handshakeResult.isSuccess -> CastResult.State.HANDSHAKE_COMPLETED
        handshakeResult.isCanceled -> CastResult.State.HANDSHAKE_FAILED // TODO Check if there is anything extra to this case.
        handshakeResult.isInterrupted -> CastResult.State.HANDSHAKE_FAILED // TODO Check if there is anything extra to this case.
        else -> CastResult.State.HANDSHAKE_FAILED // TODO Check if there is anything extra to this case.
    }

    // TODO Consider using the same launch during renewing handshake every x maybe.
    // TODO Consider making the grouped logic of prepareMedia and cast a single method if possible.
    private fun handshake() = viewModelScope.launch lifecycle@ {
        // A handshake is only attempted while the owner is RESUMED. Connect events that arrive in
        // the background are dropped, and the next setupCast on resume starts the handshake again.
        if (lifecycleOwner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) != true) {
            Logger.verbose("Starting a handshake is not possible at the moment. LifecycleOwner is not in resumed state.")
            handshakeCompleted = false
            return@lifecycle
        }

        val session = castContext?.sessionManager?.currentCastSession ?: run {
            Logger.warn("Sending handshake has failed due to the empty cast session.")
            handshakeCompleted = false
            stateLiveData.setValue(
                CastResult.CastFailure(
                    CastResult.State.HANDSHAKE_FAILED,
                    Throwable("There is no active cast session.")
                )
            )
            return@lifecycle
        }

        val channel = castConfig?.properties?.channel
        if (channel != null) {
            // A blank or missing orgHash in the cast config falls back to the current service
            // variation. Only a non-blank config value overrides it, which is why the !! below
            // cannot see null.
            val orgHash = if (castConfig?.properties?.orgHash.isNullOrBlank()) {
                serviceVariationFactory.getCurrentOrgHash()
            } else {
                castConfig?.properties?.orgHash!!
            }

            // apiHash follows the same fallback rule as orgHash.
            val apiHash = if (castConfig?.properties?.apiHash.isNullOrBlank()) {
                serviceVariationFactory.getCurrentApiHash()
            } else {
                castConfig?.properties?.apiHash!!
            }

            // Message shape: {"type": "init", "data": {"orgHash": ..., "apiHash": ...}}
            val messageBuilder = buildJsonObject {
                put("type", "init")
                putJsonObject("data") {
                    put("orgHash", orgHash)
                    put("apiHash", apiHash)
                }
            }
            // The message is built as JSON and sent as a string. Its type is "init" and its data
            // holds orgHash and apiHash.
            val message = messageBuilder.toString()

            try {
                // The coroutine suspends until the send callback fires. The suspension is
                // cancellable, so clearing the ViewModel cancels the wait and the catch below
                // records HANDSHAKE_FAILED.
                val handshakeResult = suspendCancellableCoroutine<Status> { cancellableContinuation ->
                    val continuation = DelegatingContinuation(cancellableContinuation)
                    session.sendMessage(channel, message).setResultCallback { result ->
                        // TODO Instead of using cancellable approach, consider canceling the launch from here.
                        Logger.verbose("Handshake status code: ${result.statusCode}")
                        continuation.resume(result)
                    }
                }

                Logger.debug("Handshake was success.")
                // handshakeCompleted becomes true once any Status comes back, even one that
                // toHandshakeState maps to HANDSHAKE_FAILED. From then on, setVideo and cast()
                // accept media after a rejected handshake.
                handshakeCompleted = true
                stateLiveData.setValue(CastResult.CastStateResult(toHandshakeState(handshakeResult)))
            } catch (error: Exception) {
                Logger.error(error,"Error during handshake with sending message: $message")
                handshakeCompleted = false
                stateLiveData.setValue(CastResult.CastFailure(CastResult.State.HANDSHAKE_FAILED, error))
                return@lifecycle
            }

            // Media queued by prepareMedia before the connection existed is sent now. The
            // handshake is the point where both the session and the receiver's hashes are in
            // place.
            val mediaInfo = currentMedia
            if (mediaInfo != null) {
                val title =
                    mediaInfo.metadata?.getString("com.google.android.gms.cast.metadata.TITLE")
                Logger.debug("Available media waiting for play, starting the cast: $title.")
                cast()
            }
        } else {
            Logger.warn("Sending handshake has failed due to the missing channel config.")
            handshakeCompleted = false
            stateLiveData.setValue(CastResult.CastFailure(CastResult.State.HANDSHAKE_FAILED, Throwable("Missing channel information.")))
        }
    }

    // TODO Consider using a grouped builder with a Media class instead. This should include extra meta.
    // Consider making the grouped logic of prepareMedia and cast a single method if possible.
    private fun cast() = viewModelScope.launch lifecycle@ {
        val mediaInfo = currentMedia ?: run {
            Logger.debug("Preparing cast has stopped. No media.")
            stateLiveData.setValue(
                CastResult.CastFailure(
                    CastResult.State.WAITING_FOR_MEDIA,
                    Throwable("No media.")
                )
            )
            return@lifecycle
        }

        if (!handshakeCompleted) {
            Logger.warn("Preparing cast is not possible at the moment, handshake is not completed.")
            // TODO Consider setting a data class with param: Handshake is not completed.
            stateLiveData.setValue(CastResult.CastFailure(CastResult.State.HANDSHAKE_FAILED, Throwable("Handshake is not completed.")))
            return@lifecycle
        }

        if (!isCastConnected()) {
            Logger.warn("Preparing cast is not possible at the moment, cast is not connected.")
            return@lifecycle
        }

        val session = castContext?.sessionManager?.currentCastSession ?: run {
            Logger.warn("Loading remote media has failed. No active cast session.")
            return@lifecycle
        }

        // A session without a remote media client ends the attempt silently, with no state change,
        // apart from the log.
        val remoteMediaClient = session.remoteMediaClient ?: run {
            Logger.warn("Loading remote media has failed. Remote media client is not available.")
            return@lifecycle
        }

        Logger.debug("Loading remote media.")
        stateLiveData.setValue(CastResult.CastStateResult(CastResult.State.REMOTE_MEDIA_LOADING))
        try {
            // TODO Additional custom options might be needed.
            val remoteMediaLoaded = suspendCancellableCoroutine<Boolean> { cancellableContinuation ->
                val continuation = DelegatingContinuation(cancellableContinuation)
                // TODO Check if we also need a queue.
                val callback = object : RemoteMediaClient.Callback() {
                    override fun onMediaError(error: MediaError) {
                        // TODO How to handle errors?
                        continuation.resumeWithException(Throwable(error.reason))
                    }

                    override fun onStatusUpdated() {
                        if ((session.isConnected || session.isConnecting) && remoteMediaClient.hasMediaSession()) {
                            // The listener is removed before resuming, so later status updates
                            // can't resume the same continuation a second time.
                            remoteMediaClient.unregisterCallback(this)
                            continuation.resume(true)
                        }
                    }
                }

                remoteMediaClient.registerCallback(callback)
                remoteMediaClient.load(
                    MediaLoadRequestData.Builder()
                        .setMediaInfo(mediaInfo)
                        .setCurrentTime(startPosition) // TODO In general resume pos should come from the unified app.
                        .setAutoplay(autoPlay)
                        .build()
                )
            }

            // remoteMediaLoaded can only be true here, because the callback never resumes with
            // false. The else branch is therefore unreachable as written.
            if (remoteMediaLoaded) {
                val device = session.castDevice
                Logger.debug("Remote media loaded on '${device?.friendlyName}'.")
                stateLiveData.setValue(CastResult.CastStateResult(CastResult.State.REMOTE_MEDIA_LOADED))
            } else {
                // TODO How to handle this? Can this even happen?
                Logger.warn("Unknown error during remote media loading.")
                stateLiveData.setValue(CastResult.CastFailure(CastResult.State.REMOTE_MEDIA_FAILED))
            }

        } catch (error: Exception) {
            val device = session.castDevice
            Logger.error(error,"Error during remote media loading on device ${device?.friendlyName}.")
            // TODO Consider setting a data class with param: Handshake is not completed.
            stateLiveData.setValue(CastResult.CastFailure(CastResult.State.REMOTE_MEDIA_FAILED, error))
        }
        // Always reset the media.
        resetMedia()
    }

    // Cast states 4 and 3 are both treated as connected.
    fun isCastConnected(): Boolean {
        // Values 3 and 4 both count as connected, so a cast attempt is allowed while the state is
        // 3 as well.
        return castContext?.castState == 4 ||
                castContext?.castState == 3
    }

    // Cast state 1 means no devices are available.
    fun isSessionReady(): Boolean {
        // The session is ready once a context exists and its state is anything but 1, the state
        // with no devices.
        return castContext != null && (castContext?.castState != 1)
    }

    override fun onCleared() {
        castContext?.removeCastStateListener(sessionListener)
    }

    fun resetMedia() {
        // Defaults match prepareMedia's: start at 0 and play automatically.
        currentMedia = null
        startPosition = 0
        autoPlay = true
    }
}
