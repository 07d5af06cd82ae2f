/*
 * Makes a Brightcove ExoPlayer video view serve as the app's VideoPlayer, PlayerControls and ad
 * listener at once. setMedia resolves a PlaybackInfo to either an offline copy or a streamed Video
 * and stores it as the current state. It then publishes metadata through a MediaSessionConnector
 * and re-registers one didSetSource and one didSetVideo handler, which bind the ExoPlayer to the
 * session, attach subtitles and reset captions. A catch-all emitter listener installed in
 * finishInitialization turns Brightcove events into PlayerListener callbacks and unlocks subtitle
 * track queries after the first didPlay. D-pad keys seek directly when media controls and trick
 * play are enabled.
 */
package tv.accedo.one.player.brightcove

import android.content.Context
import android.net.Uri
import android.preference.PreferenceManager
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.util.AttributeSet
import android.util.Pair
import android.util.Size
import android.view.KeyEvent
import android.view.View

import com.brightcove.player.captioning.BrightcoveCaptionFormat
import com.brightcove.player.captioning.LoadCaptionsService
import com.brightcove.player.controller.BrightcoveClosedCaptioningController
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent
import com.brightcove.player.edge.OfflineCallback
import com.brightcove.player.edge.OfflineCatalog
import com.brightcove.player.event.Emits
import com.brightcove.player.event.ListensFor
import com.brightcove.player.mediacontroller.BrightcoveMediaController
import com.brightcove.player.model.DeliveryType
import com.brightcove.player.model.Source
import com.brightcove.player.model.SourceCollection
import com.brightcove.player.model.Video
import com.brightcove.player.view.BrightcoveExoPlayerVideoView

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultControlDispatcher
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector

import app.ads.PlayerControls
import app.captioning.ContentResolverLoadCaptionsService
import app.device.KeyEventKt
import app.device.findPreferredStream
import app.device.isAnyAdBeingPlayed
import app.logging.Logger
import com.fexy.gousatv.R

import java.io.File
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.model.content.PlaybackDescriptor
import tv.accedo.one.core.model.content.Subtitle
import tv.accedo.one.core.model.content.VideoStream
import tv.accedo.one.core.plugins.interfaces.VideoAds
import tv.accedo.one.core.plugins.interfaces.VideoPlayer

/**
 * [VideoPlayer] implementation for Brightcove Player v6.
 */

@Emits(events = ["seekbarDraggingStop"])
@ListensFor(
    events = [
        "*","didSetVideo","didSetSource",
        "didHideMediaControls","didShowMediaControls",
        "seekbarDraggingProgress","seekbarDraggingStop"])
class OneBrightcovePlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : BrightcoveExoPlayerVideoView(context, attrs, defStyle), VideoPlayer, PlayerControls, VideoAds.VideoAdsListener {

    /**
     * Setting true installs a BrightcoveMediaController and adds three emitter listeners, and each
     * further true adds another three. Setting false only removes the controller.
     */
    var mediaControlsEnabled: Boolean = false //whether mediaController is enabled
        set(enabled) {
            field = enabled
            if (enabled) {
                setMediaController(BrightcoveMediaController(this, R.layout.brightcove_media_controller))
                this.addListener("didHideMediaControls"){
                    controlsListeners.forEach {
                        it.onControllerVisibilityChanged(false)
                    }
                }
                this.addListener("didShowMediaControls"){
                    controlsListeners.forEach {
                        it.onControllerVisibilityChanged(true)
                    }
                }
                // Outside touch mode, each drag-progress event is followed at once by an emitted
                // seekbarDraggingStop, so every key-driven seek-bar step is closed immediately.
                this.addListener("seekbarDraggingProgress") {
                    if (!isInTouchMode) {
                        eventEmitter.emit("seekbarDraggingStop")
                    }
                }

            } else {
                setMediaController(null as BrightcoveMediaController?)
            }
        }

    /**
     * Ad plugins this view is registered with as a listener. setVideoAds replaces the whole list,
     * and key seeks are skipped while any of them is playing an ad.
     */
    private var videoAds : List<VideoAds>? = null

    /**
     * Emitter tokens of the handlers registered by the latest setMedia. -1 means none is
     * registered yet, so nothing is removed.
     */
    private var didSetSourceToken = -1
    private var didSetVideoToken = -1

    // Player state
    var currentPlaybackInfo: PlaybackDescriptor.PlaybackInfo? = null
    var currentContentItem: ContentItem? = null

    // Initial there is no subtitle and we won't notify any updates to UI until all subtitles are ready
    private var areAllSubtitlesReady = false
    /**
     * setMedia sets this from playbackInfo even when an offline copy is played, and the
     * videoStream property exposes it.
     */
    var currentVideoStream: VideoStream? = null

    //Use for Trickplay
    var shouldSeekFirst = false
    /**
     * Controls both the visibility of the rewind, fast-forward and seek-bar views and the D-pad
     * seeking in dispatchKeyEvent.
     */
    var isTrickplayEnabled = true // controlled by setTrickPlayEnabled()

    /**
     * Because these are sets, a listener registered twice is notified once. The listeners property
     * returns a copy of this set.
     */
    val playerListeners: MutableSet<VideoPlayer.PlayerListener> = mutableSetOf()

    val controlsListeners: MutableSet<PlayerControls.ControllerVisibilityListener> = mutableSetOf()

    /**
     * Created together with the view and marked active at once. The player is only bound to it
     * when a source is set after setMedia.
     */
    private val mediaSessionConnector: MediaSessionConnector =
        MediaSessionConnector(MediaSessionCompat(context, "accedo_media_session").apply {
            isActive = true
        }).apply {

            // Set playWhenReady events
            setControlDispatcher(object : DefaultControlDispatcher() {
                // Each play or pause request from the session is first reported to every player
                // listener as READY with the requested playWhenReady, and only then performed by
                // the default dispatcher.
                override fun dispatchSetPlayWhenReady(
                    player: Player,
                    playWhenReady: Boolean
                ): Boolean {
                    playerListeners.forEach {
                        it.onPlayerStateChanged(
                            playWhenReady,
                            Player.STATE_READY
                        )
                    }
                    return super.dispatchSetPlayWhenReady(player, playWhenReady)
                }
            })
        }

    init {
        // On the programmatic path, which FACTORY uses, initialization is finished here. With XML
        // attributes, this block only reads mediaControlsEnabled, which defaults to false.
        if (attrs == null) {
            finishInitialization()
        } else {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.OneBrightcovePlayerView, defStyle, 0)
            mediaControlsEnabled = typedArray.getBoolean(R.styleable.OneBrightcovePlayerView_mediaControlsEnabled, mediaControlsEnabled)
            typedArray.recycle()
        }
    }

    /**
     * setMedia uses this to look up downloaded videos. Downloads are stored under
     * brightcoveDownloads in the app's files directory.
     */
    private val catalog: OfflineCatalog =
        OfflineCatalog.Builder(context, eventEmitter, "")
            .setBaseURL("https://edge.api.brightcove.com/playback/v1")
            .setDownloadFileCreator{ context.filesDir.let { File(it, "brightcoveDownloads")}}
            .build()

    /**
     * Returns a snapshot, so iterating it is unaffected by later add or remove calls.
     */
    override val listeners: List<VideoPlayer.PlayerListener>
        get() = playerListeners.toList()

    override val size get() = Size(width, height)

    override val name: String
        get() = "Brightcove Player"

    override val version: String
        get() = "6.17.3"

    override fun setMediaVolume(volume: Float) {

        // The volume is not set on the player here; it is emitted as a setVolume event carrying
        // the value under the key volume.
        this@OneBrightcovePlayerView.eventEmitter
            ?.emit("setVolume", mapOf("volume" to volume))
    }

    /**
     * Only this view itself is accepted. Any other player, null included, throws.
     */
    override fun setVideoPlayer(player: VideoPlayer?) {
        if (player != this) {
            throw UnsupportedOperationException("OneBrightcovePlayerView does not support setting a different player, as it is already a Player itself.")
        }
    }

    /**
     * The work runs in a global coroutine on the main thread, so the media is set after this
     * method has returned.
     */
    override fun setMedia(
        playbackInfo: PlaybackDescriptor.PlaybackInfo,
        item: ContentItem?,
        autoPlay: Boolean,
        startPosition: Long,
        mediaMetadata: VideoAds.MediaMetadata?
    ) {

        GlobalScope.launch(Dispatchers.Main) {
            // Suspends until the offline catalog answers. Each callback path resumes exactly once,
            // with true only for a stored offline copy, which is loaded together with the
            // PlaybackInfo subtitles.
            val isOfflineVideo = suspendCoroutine<Boolean> {
                catalog.findOfflineVideoById(item?.id ?: "", object: OfflineCallback<Video>{
                    override fun onSuccess(video: Video?) {
                        if(video != null && video.isOfflineCopy){
                            clear()
                            add(addSubtitles(video, playbackInfo.subtitles))
                            it.resume(true)
                        }else{
                            it.resume(false)
                        }
                    }

                    // A failed lookup is logged and treated as not offline, so playback falls back
                    // to streaming.
                    override fun onFailure(t: Throwable) {
                        Logger.error(t)
                        it.resume(false)
                    }
                })
            }
            if (!isOfflineVideo) {

                // These are the stream kinds given to findPreferredStream; the same list is used
                // again for currentVideoStream.
                val preferredStreamTypes = listOf(
                    VideoStream.StreamType.DASH,
                    VideoStream.StreamType.HLS,
                    VideoStream.ContainerType.MP4,
                )

                val videoStream =
                    playbackInfo.findPreferredStream(preferredStreamTypes)

                // With no usable stream, listeners get an error and the media and state are
                // cleared. Nothing after this runs, so metadata and event handlers are not
                // updated.
                if (videoStream == null) {
                    // We couldn't get any supported video stream, emit onError for any player listeners
                    playerListeners.forEach {
                        it.onPlayerError(IllegalArgumentException("No supported streams inside PlaybackInfo object. Not starting playback."))
                    }
                    clearMedia()
                    return@launch
                }

                val video = buildVideo(videoStream, item)
                // Clearing before adding leaves the new video as the only playlist entry.
                clear()
                add(video)
            }

            // Mark items sent
            currentPlaybackInfo = playbackInfo
            currentVideoStream =
                playbackInfo.findPreferredStream(
                    listOf(
                        VideoStream.StreamType.DASH,
                        VideoStream.StreamType.HLS,
                        VideoStream.ContainerType.MP4,
                    )
                )
            currentContentItem = item

            // Update mediaMetadataItem
            mediaSessionConnector.mediaSession.setMetadata(
                MediaMetadataCompat.Builder().also {
                    it.putString(
                        MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                        item?.id
                    )
                    it.putString(MediaMetadataCompat.METADATA_KEY_TITLE, item?.title)
                    it.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, item?.title)
                    it.putString(
                        MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION,
                        item?.description
                    )
                    // The duration is taken as seconds and stored as milliseconds, so 90 becomes
                    // 90000. A null item or null duration gives 0.
                    it.putLong(
                        MediaMetadataCompat.METADATA_KEY_DURATION,
                        (item?.videoDuration?.toLong()?.times(1000)) ?: 0L
                    )
                }.build()

            )

            // Without autoPlay the start position is ignored, and a position of 0 or less plays
            // from the beginning. The Long position is narrowed to Int for seekTo.
            if (autoPlay) {
                start()
                if (startPosition > 0) {
                    seekTo(startPosition.toInt())
                }
            }

            // Connect the media session to the player and attach subtitles once the source is set
            if (didSetSourceToken != -1) eventEmitter.off("didSetSource", didSetSourceToken)
            // Removing the previous handler by its token keeps one didSetSource handler alive
            // across repeated setMedia calls. It captures this call's playbackInfo and offline
            // flag.
            didSetSourceToken = eventEmitter.on("didSetSource") { event ->
                val connector = this@OneBrightcovePlayerView.mediaSessionConnector
                // Binds the underlying ExoPlayer to the session. If the display is not an
                // ExoPlayer component, null is passed.
                connector.setPlayer(((this@OneBrightcovePlayerView.videoDisplay as? ExoPlayerVideoDisplayComponent)?.let { it.exoPlayer }))
                mediaSessionConnector.mediaSession.isActive = true

                val currentVideo = this@OneBrightcovePlayerView.currentVideo

                // Offline copies already received their subtitles before being added. Streamed
                // videos receive them here, appended to any caption sources the video already
                // holds.
                if (!isOfflineVideo) {
                    addSubtitles(currentVideo, playbackInfo.subtitles)
                }
            }

            if (didSetVideoToken != -1) eventEmitter.off("didSetVideo", didSetVideoToken)
            // Posted to the view's message queue, so captions are switched off only after the
            // current event dispatch finishes.
            didSetVideoToken = eventEmitter.on("didSetVideo") { event ->
                this@OneBrightcovePlayerView.post {
                    // Turn captions off for the newly set video
                    selectDefaultCaptions(this@OneBrightcovePlayerView)
                }
            }

        }
    }

    override fun setPlayerConfiguration(playerConfig: String) {
        // Parses the passed in PlayerConfig JSON for account ID to update analytics account ID of the player
        try {

            // The config is parsed leniently, and analytics is optional. When analytics is present
            // the account is always overwritten, while source and destination change only when
            // non-empty.
            Json(builderAction = JsonConfigurer).decodeFromString(BrightcoveProperties.serializer(), playerConfig).analytics?.also {
                analytics.account = it.accountId
                if (it.source.isNotEmpty()) {
                    analytics.source = it.source
                }
                if (it.destination.isNotEmpty()) {
                    analytics.destination = it.destination
                }
            }
        } catch (e: Exception) {
            // Any exception from parsing or assignment is caught and logged with the whole config
            // string.
            Logger.warn("PlayerConfig is invalid format. Failed to extract analyticsAccountId.\n${playerConfig}")
        }
    }

    override fun setControlsProperties(controlsConfig: JsonElement?) {
        // No-op here
    }

    override fun getView(): View = this

    /**
     * Resets the values behind contentItem, playbackInfo and videoStream and empties the playlist.
     * The didSetSource and didSetVideo handlers stay registered.
     */
    override fun clearMedia() {
        currentPlaybackInfo = null
        currentVideoStream = null
        currentContentItem = null
        clear()
    }

    override fun hide() {
        mediaController.hide()
    }

    override fun show() {
        mediaController.show()
    }

    override fun getHideTimeout(): Long {
        return 3000
    }

    override fun getWindowStartTimeMs(): Int {
        return 0
    }

    override fun isLive(): Boolean {
        // Reports false whenever the display is not an ExoPlayer component.
        return (videoDisplay as? ExoPlayerVideoDisplayComponent)?.isLive ?: false
    }

    override val mediaSession: MediaSessionCompat
        get() = mediaSessionConnector.mediaSession

    override fun setMediaSessionCustomActions(actions: List<VideoPlayer.CustomAction>) {
        // Each call replaces the whole provider set, so an empty list removes all custom actions.
        mediaSessionConnector.setCustomActionProviders(*actions.map { CustomActionAdapter(it) }.toTypedArray())
    }

    override fun addListener(listener: PlayerControls.ControllerVisibilityListener) {
        controlsListeners.add(listener)
    }

    override fun addListener(listener: VideoPlayer.PlayerListener) {
        playerListeners.add(listener)
    }

    override fun removeListener(listener: PlayerControls.ControllerVisibilityListener) {
        controlsListeners.remove(listener)
    }

    override fun removeListener(listener: VideoPlayer.PlayerListener) {
        playerListeners.remove(listener)
    }

    override val videoStream: VideoStream?
        get() = currentVideoStream

    override fun setTrickPlayEnabled(enable: Boolean) {
        this.isTrickplayEnabled = enable
        // Rewind and fast-forward are removed from layout with GONE. The seek bar uses INVISIBLE
        // and keeps its space. Nothing changes when there is no controller.
        val visibility = if(this.isTrickplayEnabled) View.VISIBLE else View.GONE
        mediaController?.findViewById<View>(R.id.rewind)?.visibility = visibility
        mediaController?.findViewById<View>(R.id.fast_forward)?.visibility = visibility
        mediaController?.findViewById<View>(R.id.seek_bar)?.visibility = if(this.isTrickplayEnabled) View.VISIBLE else View.INVISIBLE

    }

    /**
     * Lists text tracks only, and only after the first didPlay; any other type or earlier call
     * gets an empty list. Each caption source of the current video becomes a track indexed by its
     * list position. It is matched to a PlaybackInfo subtitle by identical URL.
     */
    override fun getTracks(trackType: Int): List<VideoPlayer.TrackFormat> {
        if (trackType != C.TRACK_TYPE_TEXT) return emptyList()
        if (!areAllSubtitlesReady) {
            return emptyList()
        }

        val currentVideo = currentVideo ?: return emptyList()

        val subtitlesFound = getClosedCaptions(currentVideo).orEmpty().mapIndexed { index, pair ->
            val uri = pair.first.toString()
            val format = pair.second
            val subtitle = currentPlaybackInfo?.subtitles?.firstOrNull { it.url == uri }

            // The language is uppercased, so en becomes EN. A caption labelled en with language en
            // takes the matched subtitle's label, or an empty string. A distinct label such as
            // English is kept as is.
            return@mapIndexed VideoPlayer.TrackFormat(
                index = index,
                id = "index/$index",
                trackType = C.TRACK_TYPE_TEXT,
                language = format.language().uppercase(),
                // Format title that exists within the caption format, else we fallback to the subtitle's label
                // or blank if everything else fails
                label = (if(format.label() == format.language()) null else format.label())  ?: subtitle?.label ?: "",
                mimeType = format.type() ?: subtitle?.type?.toMimeType() ?: "",
                originalFormat = format,
                externalSubtitle = subtitle
            )
        }

        return subtitlesFound.toList()
    }

    /**
     * Only text tracks are handled. -1 turns captions off and clears the preferred locale. Any
     * other index goes to the controller plus one, so track 0 from getTracks selects caption 1.
     */
    override fun setSelectedTrack(trackType: Int, index: Int) {
        if (trackType != C.TRACK_TYPE_TEXT) return

        if (index == -1) {
            // Turn captions off
            closedCaptioningController.saveClosedCaptioningState(false)

            // Stop preferring the original locale
            closedCaptioningController.localeCode = null
        } else {
            // Select captions
            closedCaptioningController.selectCaptions(index + 1)
        }

    }

    /**
     * Gets the currently selected track index from the user's preference.
     *
     * @return Returns -1 if no track of this type is selected. (e.g., Subtitles may be toggled off).
     */
    override fun getSelectedTrack(trackType: Int): Int {
        val currentVideo = currentVideo ?: return -1
        if (trackType != C.TRACK_TYPE_TEXT) return -1
        if (!closedCaptioningController.checkIfCaptionsExist(currentVideo)) {
            return -1 // Current video has no captions
        }

        if (!closedCaptioningController.isCaptioningEnabled) {
            return -1 // Disabled subtitles
        }

        val preferredLanguage =
            PreferenceManager.getDefaultSharedPreferences(context).getString(
                "captioning_locale",
                Locale.getDefault().language
            )

        // Compares the language saved under captioning_locale, or the device language when none is
        // saved, with the caption list. The first match wins, and no match or no list gives -1.
        return getClosedCaptions(currentVideo)?.indexOfFirst { it.second.language() == preferredLanguage } ?: -1
    }

    /**
     * Uses the same gating as getTracks, so the count agrees with that list.
     */
    override fun getTrackCount(trackType: Int): Int {
        if (trackType != C.TRACK_TYPE_TEXT) return 0
        if (!areAllSubtitlesReady) {
            return 0
        }

        val currentVideo = currentVideo ?: return 0

        return getClosedCaptions(currentVideo)?.count() ?: 0
    }

    /**
     * Runs after each didSetVideo, so a newly set video starts with captions off.
     */
    private fun selectDefaultCaptions(view: OneBrightcovePlayerView) {
        view.setSelectedTrack(C.TRACK_TYPE_TEXT, -1)
    }

    /**
     * The safe cast only checks that the value is a List; element types are not verified. A
     * missing or non-list value gives null, which callers treat as no captions.
     */
    private fun getClosedCaptions(video: Video) =
        video.properties["captionSources"] as? List<Pair<Uri, BrightcoveCaptionFormat>>

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The superclass always handles the event first. Its result is returned unless a
        // trick-play seek consumes the key.
        val superDispatch = super.dispatchKeyEvent(event)

        if(!mediaControlsEnabled){
            return superDispatch
        }
        //Trickplay implementation
        if (this.brightcoveMediaController?.isShowing != true) {
            // While the controller is hidden, the flag is recomputed from every key. While the
            // controller shows, it keeps its last value.
            this.shouldSeekFirst = KeyEventKt.isSelectOrBackKey(event)
        }
        // Seeks happen only on key release. At 60000 ms, left seeks to 55000 and right to 70000.
        // During an ad, the key falls through to the superclass result.
        if (event.action == KeyEvent.ACTION_UP && shouldSeekFirst && isTrickplayEnabled) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_BUTTON_L2, KeyEvent.KEYCODE_MEDIA_REWIND -> {
                    if (!isAnyAdBeingPlayed(videoAds)) {
                        seekTo(currentPosition - DEFAULT_SEEK_BACKWARD_MS.toInt())
                        // The lambda is posted through the seek bar, but requestFocus resolves to
                        // this view.
                        brightcoveMediaController?.brightcoveSeekBar?.post { requestFocus() }
                        return true
                    }
                }
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_BUTTON_R2, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                    if (!isAnyAdBeingPlayed(videoAds)) {
                        seekTo(currentPosition + DEFAULT_SEEK_FORWARD_MS.toInt())
                        brightcoveMediaController?.brightcoveSeekBar?.post { requestFocus() }
                        return true
                    }
                }
            }
        }

        return superDispatch
    }

    /**
     * Unregisters from the previous ads first, so only the new list delivers ad events here.
     * Passing null leaves no ads registered.
     */
    override fun setVideoAds(videoAds: List<VideoAds>?) {

        //cleanup existing registered listeners
        this.videoAds?.forEach {
            it.removeListener(this)
        }
        this.videoAds = videoAds
        videoAds?.forEach {
            it.addListener(this)
        }
    }

    override val contentItem: ContentItem?
        get() = currentContentItem

    override val playbackInfo: PlaybackDescriptor.PlaybackInfo?
        get() = currentPlaybackInfo

    override fun onCuePointsChanged(cuePoints: List<Int>) {
        // No-op here
    }

    override fun onAdEvent(
        videoAds: VideoAds,
        event: VideoAds.AdEvent,
        adInfo: VideoAds.AdInfo,
    ) {
        // The event type is not inspected. The controller shows with a 3000 ms timeout when no ad
        // plays, and hides with a 1 ms timeout while one does.
        if (!videoAds.isAdsBeingPlayed) {
            this.brightcoveMediaController?.showHideTimeout = 3000
            this.brightcoveMediaController?.show()
        } else {
            this.brightcoveMediaController?.showHideTimeout = 1
            this.brightcoveMediaController?.hide()
        }
    }

    override val averageBitrate: Long get() {
        val videoFormat = (this.videoDisplay as? ExoPlayerVideoDisplayComponent)?.videoFormat
        // Divides by 1000 in integer arithmetic, so 2500000 becomes 2500 and -1 becomes 0. Without
        // an ExoPlayer format the result is 0.
        return (videoFormat?.averageBitrate ?: 0).toLong() / 1000
    }

    override val bitrate: Long get() {
        val videoFormat = (this.videoDisplay as? ExoPlayerVideoDisplayComponent)?.videoFormat
        return (videoFormat?.bitrate ?: 0).toLong() / 1000
    }

    override val frameRate: Float get() {
        val videoFormat = (this.videoDisplay as? ExoPlayerVideoDisplayComponent)?.videoFormat
        return videoFormat?.frameRate ?: 0.0f
    }

    override fun getMaxScaleFactor(): Float {
        return 1.0f
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The session is active only while the view is attached to a window.
        mediaSessionConnector.mediaSession.isActive = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mediaSessionConnector.mediaSession.isActive = false
    }

    /**
     * Swaps the captioning controller's caption loader before installing the catch-all listener
     * that drives player listeners.
     */
    override fun finishInitialization() {
        super.finishInitialization()

        val controller = brightcoveClosedCaptioningController

        setCaptionService(controller,
            ContentResolverLoadCaptionsService(controller.eventEmitter, context.contentResolver)
        )

        // Listen for all events and pass to the application
        super.addListener("*") { event ->
            Logger.debug("BrightCove event = ${event.type}, prop: ${event.properties}")

            // Nothing in this class resets the flag, so track queries stay enabled for every later
            // video after the first playback.
            if (event.type == "didPlay") {
                // Subtitles are treated as ready once playback has started
                areAllSubtitlesReady = true
            }

            // The switch runs inside the per-listener loop. With no listeners nothing is reported
            // and completed does not clear the playlist; with several listeners, clear runs once
            // per listener.
            playerListeners.forEach {
                // handle specific events
                when (event.type) {
                    "didPlay", "didResumeContent", "readyToPlay", "bufferingCompleted" -> it.onPlayerStateChanged(true, Player.STATE_READY)
                    "bufferingStarted" -> it.onPlayerStateChanged(true, Player.STATE_BUFFERING)
                    "didPause", "didStop" -> it.onPlayerStateChanged(false, Player.STATE_READY)
                    "completed" -> {
                        clear()
                        it.onPlayerStateChanged(false, Player.STATE_ENDED)
                    }
                    "error" -> {
                        // Errors are reported as IDLE, followed by an error whose message is the
                        // event's errorMessage, which may be null.
                        it.onPlayerStateChanged(false, Player.STATE_IDLE)
                        it.onPlayerError(RuntimeException(event.properties?.get("errorMessage")?.toString()))
                    }
                    "seekTo" -> {
                        it.onPlayerStateChanged(true, 5)
                    }
                    "didSeekTo" -> {
                        it.onPlayerStateChanged(true, 6)
                    }
                }
            }
        }
    }

    // We need to set captionService to our custom class
    private fun setCaptionService(
        controller: BrightcoveClosedCaptioningController,
        service: LoadCaptionsService
    ) {
        // The field is private in the library, so it is set by reflection. getDeclaredField throws
        // NoSuchFieldException if no field of that name exists.
        BrightcoveClosedCaptioningController::class.java.getDeclaredField("loadCaptionsService").apply {
            isAccessible = true
            set(controller, service)
        }
    }

    /**
     * Appends one caption source per Subtitle and writes back a new list without null URIs. Each
     * call appends again without checking for duplicates.
     */
    private fun addSubtitles(video: Video, subtitle: List<Subtitle>): Video {
        // An existing ArrayList is appended to in place. A missing value, or any other type,
        // starts a fresh list.
        val existingSubtitles =
            (video.properties["captionSources"] as? ArrayList<Pair<Uri, BrightcoveCaptionFormat>>) ?: arrayListOf()

        subtitle.forEach { track ->
            existingSubtitles.add(
                Pair.create(
                    Uri.parse(track.url),
                    BrightcoveCaptionFormat.createCaptionFormat(
                        track.type.toMimeType(),
                        track.languageCode,
                        track.label
                    )
                )
            )
        }

        video.properties["captionSources"] = existingSubtitles.filter { it.first != null }

        return video
    }

    companion object {

        /**
         * Default seek backward millis value.
         */
        const val DEFAULT_SEEK_BACKWARD_MS = 5000L // 5 seconds

        /**
         * Default seek forward millis value.
         */
        const val DEFAULT_SEEK_FORWARD_MS = 10000L // 10 seconds

        /**
         * Exposed as a static field with type Any. Each call creates a new view: players have
         * controls disabled and control surfaces have them enabled.
         */
        @JvmField
        val FACTORY: Any = object: VideoPlayer.PlayerFactory, PlayerControls.PlayerControlsFactory {

            override fun createPlayer(context: Context): VideoPlayer {
                return OneBrightcovePlayerView(context).apply {
                    mediaControlsEnabled = false
                }
            }

            override fun createControls(context: Context): PlayerControls {
                return OneBrightcovePlayerView(context).apply {
                    mediaControlsEnabled = true
                }
            }
        }

        fun buildVideo(videoStream: VideoStream, item: ContentItem?): Video {
            // Stream type is checked before container type, so a DASH stream in an MP4 container
            // is delivered as DASH. Anything unmatched is UNKNOWN.
            val deliveryType = when {
                videoStream.streamType == VideoStream.StreamType.DASH -> DeliveryType.DASH
                videoStream.streamType == VideoStream.StreamType.HLS -> DeliveryType.HLS
                videoStream.containerType == VideoStream.ContainerType.MP4 -> DeliveryType.MP4
                else -> DeliveryType.UNKNOWN
            }

            // Only the first WIDEVINE DRM entry is used. It gives a single source carrying its
            // license URL, plus the license token headers as widevineHeaders. Without such an
            // entry, a plain video is built from the URL.
            return (videoStream.drms.firstOrNull { it.type == "WIDEVINE" }?.let { widevine ->

                val source = Source(videoStream.url, deliveryType)
                source.properties["key_systems"] = mapOf(
                    "com.widevine.alpha" to mapOf(
                        "license_url" to widevine.licenseUrl
                    )
                )
                val sources: MutableSet<SourceCollection> = setOf(
                    SourceCollection(source, deliveryType)
                ).toMutableSet()
                // If a header name repeats, the last value wins.
                val licenseTokenHeaders = widevine.licenseTokenHeaders.associate { it.name to it.value }.toMutableMap()
                Video(hashMapOf<String, Any>(
                    "projectionFormat" to Video.ProjectionFormat.NORMAL,
                    "widevineHeaders" to licenseTokenHeaders,
                    "odrmPlaybackAllowed" to true
                ), sources,
                    arrayListOf()
                )
            } ?: Video.createVideo(videoStream.url, deliveryType)).apply {
                // These fields are set on both branches and are null when no item is given.
                properties["id"] = item?.id
                properties["name"] = item?.title
                properties["description"] = item?.description
            }
        }
    }
}
