/*
 * Collects playback, ad and app events and hands them to two kinds of analytics plugin: V1 plugins
 * paired with their config, and V2 plugins built from config integrations. track checks that some
 * plugin or mapping wants the event, then launches a coroutine that sends it on a rendezvous
 * channel. One consumer loop, started in init, takes events one at a time and passes each to
 * trackInternal, which binds templates and overrides for V1 plugins and then runs the V2 event
 * mappings. setVideoPlayer attaches listeners and resets the playback state that
 * onPlayerStateChanged uses to choose events. setupPlugins must run first, because every filter
 * reads the plugin lists it fills.
 */
package tv.accedo.one.core.analytics

import analytics.FieldTemplates
import analytics.PluginSetup
import analytics.BindingResolutionKt
import android.app.Activity
import app.binding.PrimaryElement
import app.binding.SecondaryElement
import app.binding.BindingFactory
import app.device.PlayerContextBuilder.buildPlayerContext
import app.player.PluginLoader
import app.storage.SettingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.Channel
import app.logging.Logger
import repositories.ConfigRepository
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.config.AnalyticsConfig
import tv.accedo.one.core.model.config.EventDefinition
import tv.accedo.one.core.model.config.Integration
import tv.accedo.one.core.model.config.S3Config
import tv.accedo.one.core.model.config.getAnalytics
import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.player.VideoCompletionHelper
import tv.accedo.one.core.player.VideoSeekHelper
import tv.accedo.one.core.plugins.interfaces.AnalyticsPlugin
import tv.accedo.one.core.plugins.interfaces.ConsentManagementPlugin
import tv.accedo.one.core.plugins.interfaces.VideoAds
import tv.accedo.one.core.plugins.interfaces.VideoPlayer

/**
 * Acts as listener for the player and for each ad source, so every playback and ad callback
 * arrives here and is turned into a named event.
 */
class OneAnalytics(
    val preferencesDataStore: SettingsStore,
    val pluginFactory: PluginLoader,
    val configRepository: ConfigRepository,
) : VideoPlayer.PlayerListener, VideoAds.VideoAdsListener {
    /**
     * Each entry is keyed by config.key, and setupV1Plugins skips a key that is already present,
     * so calling setup again adds no duplicates.
     */
    val plugins = mutableListOf<Pair<AnalyticsPlugin, AnalyticsConfig>>()
    /**
     * One entry per integration key; addV2Plugin rejects a second plugin whose key matches.
     */
    val pluginsV2 = mutableListOf<PluginSetup>()

    var videoPlayer: VideoPlayer? = null
    var videoCompletionHelper: VideoCompletionHelper? = null
    var videoSeekHelper: VideoSeekHelper? = null
    var videoAds: List<VideoAds>? = null
    /**
     * Base context for playback and ad events; setVideoPlayer replaces it with one bound to the
     * current content item, even when that item is null.
     */
    var videoBindingContext: BindingContext = PrimaryElement.INSTANCE
    var isVideoBuffering = false
    var isVideoStarted = false
    var playWhenReady = false
    /**
     * -1 matches none of the states handled below, so the first callback after a reset is never
     * dropped as a repeat.
     */
    var playbackState = -1
    /**
     * Cancelled and replaced on every setVideoPlayer call, so at most one heartbeat loop started
     * here runs at a time.
     */
    var heartbeatJob: Job? = null

    /**
     * With no buffer, each send suspends until the consumer loop receives it, so a pending event
     * holds its launching coroutine until then.
     */
    val eventChannel = Channel<Pair<String, BindingContext>>(Channel.RENDEZVOUS)
    /**
     * Set by track's coroutine just before it sends, and recomputed by the consumer loop after
     * each event is handled.
     */
    var eventChannelBusy = false

    /**
     * Polls the busy flag every 10 ms; if the timeout passes first, withTimeout throws
     * TimeoutCancellationException. The default Long.MAX_VALUE waits with no practical limit.
     */
    suspend fun awaitForIdle(timeout: Long = Long.MAX_VALUE) {
        withTimeout(timeout) {
            while (eventChannelBusy) {
                delay(10)
            }
        }
    }

    /**
     * V1 plugins are set up before V2; both steps skip keys that are already registered.
     */
    fun setupPlugins() {
        // Setup Analytics
        setupV1Plugins()
        // Setup Analytics V2
        setupV2Plugins()
    }

    /**
     * Only V1 plugins receive consent; a null state is passed on unchanged.
     */
    fun applyConsent(consentState: ConsentManagementPlugin.ConsentState?) {
        plugins.forEach { (analyticsPlugin, _) -> analyticsPlugin.setConsentState(consentState) }
    }

    /**
     * Runs from the uncaught-exception handler set in init; each plugin has its own try/catch, so
     * one failing plugin does not stop the others or hide the original crash.
     */
    private fun crash(e: Throwable) {
        plugins.forEach { (analyticsPlugin, config) ->
            try {
                analyticsPlugin.crash(e)
            } catch (e: Throwable) {
                Logger.warn(e, "Uncaught exception in analytics plugin '${config.key}' crash method, logging and ignoring.")
            }
        }
    }

    /**
     * Flushes V1 plugins only; a plugin that throws is logged and the loop goes on.
     */
    fun flush() {
        plugins.forEach { (analyticsPlugin, config) ->
            try {
                analyticsPlugin.flush()
            } catch (e: Throwable) {
                Logger.warn(e, "Uncaught exception in analytics plugin '${config.key}' flush method, logging and ignoring.")
            }
        }
    }

    /**
     * Swaps the tracked player: detaches from the old player, completion helper and ad sources,
     * then attaches new ones and restarts the heartbeat. Passing a null player detaches everything
     * and leaves no heartbeat running.
     */
    fun setVideoPlayer(
        activity: Activity?,
        videoPlayer: VideoPlayer?,
        videoAds: List<VideoAds>?,
        contentItem: ContentItem? = null,
    ) {
        // This reads the old player and ad list before the fields are reassigned below; reversing
        // the order would leave the old player still calling this listener.
        this.videoPlayer?.removeListener(this)
        videoCompletionHelper?.stopReporting()
        this.videoAds?.forEach { videoAd -> videoAd.removeListener(this) }

        this.videoPlayer = videoPlayer
        // Helpers are rebuilt for each player so seek direction and completion progress never
        // carry over from an earlier video.
        this.videoSeekHelper = videoPlayer?.let { VideoSeekHelper(it) }
        // The completion helper gets the playback percentages from config, and its listener
        // reports the current and last reported progress as a playback.percentages event.
        this.videoCompletionHelper = videoPlayer?.let { player ->
            VideoCompletionHelper(player, s3Config.general.analytics.playbackPercentages).apply {
                setListener { currentProgress, lastReportedProgress ->
                    Logger.info("Video completion: current=$currentProgress, reported=$lastReportedProgress")
                    track(
                        ANALYTICS_EVENT_PLAYBACK_PERCENTAGE,
                        buildPlayerContext(player, s3Config).withBinding(
                            BindingFactory.createElement(
                                "player", mapOf(
                                    "percentages" to mapOf(
                                        "current" to currentProgress,
                                        "reported" to lastReportedProgress
                                    )
                                )
                            )
                        )
                    )
                }
            }
        }
        // Stored so the next call can remove this listener from exactly these ad sources.
        this.videoAds = videoAds
        // Always set a new content item, it may be null
        this.videoBindingContext = PrimaryElement.INSTANCE.withBinding(contentItem)

        // Clear state
        this.isVideoBuffering = false
        // Cleared so the first ready-while-playing on the new player is reported as play and not
        // as resume.
        this.isVideoStarted = false
        this.playWhenReady = false
        this.playbackState = -1

        // Add listeners
        this.videoPlayer?.addListener(this)
        // Listeners are added only after the state is reset, so callbacks from the new player
        // never see values left by the old one.
        videoAds?.forEach { videoAd -> videoAd.addListener(this) }

        // Call plugin instances
        plugins.forEach { (analyticsPlugin, _) ->
            analyticsPlugin.track(activity, videoPlayer, videoAds, contentItem, s3Config)
        }

        // Heartbeat
        heartbeatJob?.cancel()
        // Returns only after the old heartbeat has been cancelled and V1 plugins have received the
        // possibly null player.
        val videoPlayerNonNull = videoPlayer ?: return
        // The heartbeat runs only when a V1 plugin or the V2 event map asks for
        // playback.heartbeat.
        if (isEventTracked(ANALYTICS_EVENT_PLAYBACK_HEARTBEAT)) {
            // The first heartbeat comes one interval (30 s) after the player is set, then one per
            // interval while the player is playing; paused intervals send nothing.
            heartbeatJob = GlobalScope.launch(Dispatchers.Default) {
                // Stops before the first delay if the job was cancelled before it started.
                if (!isActive) return@launch
                delay(HEARTBEAT_INTERVAL_MS)
                while (isActive) {
                    if (videoPlayerNonNull.isPlaying) {
                        // Sends straight to the channel without going through track, so the busy
                        // flag is not set and no SecondaryElement context is added. The content
                        // context is read at send time.
                        eventChannel.send(
                            ANALYTICS_EVENT_PLAYBACK_HEARTBEAT to videoBindingContext.withContext(
                                buildPlayerContext(videoPlayerNonNull, s3Config)
                            )
                        )
                    }
                    if (!isActive) return@launch
                    delay(HEARTBEAT_INTERVAL_MS)
                }
            }
        }
    }

    // ****************************
    //         VideoAds Listener
    // ****************************

    override fun onAdEvent(videoAds: VideoAds, event: VideoAds.AdEvent, adInfo: VideoAds.AdInfo) {
        // The when covers every AdEvent value, so each ad callback maps to exactly one event name.
        val eventName = when (event) {
            VideoAds.AdEvent.AD_POD_START -> ANALYTICS_EVENT_PLAYBACK_AD_POD_START
            VideoAds.AdEvent.AD_POD_COMPLETE -> ANALYTICS_EVENT_PLAYBACK_AD_POD_COMPLETE
            VideoAds.AdEvent.AD_START -> ANALYTICS_EVENT_PLAYBACK_AD_START
            VideoAds.AdEvent.AD_COMPLETE -> ANALYTICS_EVENT_PLAYBACK_AD_COMPLETE
            VideoAds.AdEvent.AD_SKIPPED -> ANALYTICS_EVENT_PLAYBACK_AD_SKIPPED
        }
        // The duration is turned from milliseconds into seconds by dividing by 1000; pod and
        // creative ids are nested as maps under the ad binding.
        track(
            eventName, videoBindingContext
                .withContext(buildPlayerContext(videoPlayer, s3Config))
                .withBinding(
                    BindingFactory.createElement(
                        "ad",
                        mapOf(
                            "title" to adInfo.adTitle,
                            "type" to adInfo.adType,
                            "duration" to (adInfo.adDurationMillis / 1000),
                            "id" to adInfo.adId,
                            "pod" to mapOf("id" to adInfo.adPodId),
                            "system" to adInfo.adSystem,
                            "creative" to mapOf("id" to adInfo.creativeAdId)
                        )
                    )
                )
        )
    }

    /**
     * Fires on every position update the ad source reports, and only the position is bound under
     * ad.
     */
    override fun onAdPositionUpdate(position: Int) {
        track(
            ANALYTICS_EVENT_PLAYBACK_AD_PROGRESS_UPDATE, videoBindingContext
                .withContext(buildPlayerContext(videoPlayer, s3Config))
                .withBinding(
                    BindingFactory.createElement(
                        "ad",
                        mapOf("position" to position)
                    )
                )
        )
    }

    // ****************************
    //        VideoPlayer Listener
    // ****************************

    override fun onCuePointsChanged(cuePoints: List<Int>) {
    }

    /**
     * State codes: 1 idle, 2 buffering, 3 ready, 4 ended, 5 seeking, 6 seeked. Example:
     * ready(false) gives pause; ready(true) gives play; buffering gives bufferStart; ready(true)
     * then gives bufferComplete and resume.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {
        // An exact repeat of playWhenReady and state is dropped before the helpers see it.
        if (this.playWhenReady == playWhenReady && playbackState == state) {
            return
        }
        // Helpers are updated before the event is chosen, so the seek direction read for state 6
        // is already current.
        videoSeekHelper?.onPlayerStateChanged(playWhenReady, state)
        videoCompletionHelper?.onPlayerStateChanged(playWhenReady, state)

        // Player context is built from the player held in the field, which may be null after a
        // detach.
        var context = videoBindingContext.withContext(buildPlayerContext(videoPlayer, s3Config))
        val eventName = when (state) {
            // Idle
            1 -> {
                // Idle clears the started flag, so the next ready-while-playing reports play
                // again; no event is sent.
                isVideoStarted = false
                this.playWhenReady = playWhenReady
                playbackState = state
                return
            }
            // Ready
            3 -> {
                // Leaving buffering into ready sends bufferComplete first, so one callback can
                // produce two events.
                if (isVideoBuffering) {
                    isVideoBuffering = false
                    track(ANALYTICS_EVENT_PLAYBACK_BUFFER_COMPLETE, context)
                }

                if (playWhenReady) {
                    // The first ready-while-playing since the reset or since idle gives play;
                    // later ones give resume.
                    val eventName = if (!isVideoStarted) {
                        isVideoStarted = true
                        ANALYTICS_EVENT_PLAYBACK_PLAY
                    } else {
                        ANALYTICS_EVENT_PLAYBACK_RESUME
                    }
                    eventName
                } else {
                    // Ready without playWhenReady counts as a pause.
                    track(ANALYTICS_EVENT_PLAYBACK_PAUSE, context)
                    this.playWhenReady = playWhenReady
                    playbackState = state
                    return
                }
            }
            // Buffering
            2 -> {
                // Entering buffering from another state starts a buffer. A repeat buffering state
                // reaches here only when playWhenReady changed, and gives pause if it is now
                // false.
                if (playbackState != state) {
                    isVideoBuffering = true
                    ANALYTICS_EVENT_PLAYBACK_BUFFER_START
                } else {
                    if (!playWhenReady) {
                        track(ANALYTICS_EVENT_PLAYBACK_PAUSE, context)
                        this.playWhenReady = playWhenReady
                        playbackState = state
                        return
                    }
                    ANALYTICS_EVENT_PLAYBACK_RESUME
                }
            }
            // Ended
            4 -> {
                // Ended sends complete but does not clear isVideoStarted; only idle or a new
                // player does.
                ANALYTICS_EVENT_PLAYBACK_COMPLETE
            }
            // Seeking
            5 -> {
                ANALYTICS_EVENT_PLAYBACK_SEEK_START
            }
            // Seeked
            6 -> {
                // Seek direction 1 or -1 becomes forward or backward; any other value, including a
                // missing helper, becomes an empty string.
                val direction = when (videoSeekHelper?.lastSeekDirection) {
                    1 -> "forward"
                    -1 -> "backward"
                    else -> ""
                }
                context = context.withBinding(
                    BindingFactory.createElement(
                        "seek", mapOf("direction" to direction)
                    )
                )
                ANALYTICS_EVENT_PLAYBACK_SEEK_COMPLETE
            }
            else -> {
                // Unlisted states are recorded without an event, so a later repeat of them is
                // still filtered as a duplicate.
                this.playWhenReady = playWhenReady
                playbackState = state
                return
            }
        }
        // Stored state is updated only after tracking, so the checks above compare against the
        // previous callback.
        track(eventName, context)
        this.playWhenReady = playWhenReady
        playbackState = state
    }

    override fun onPlayerError(exception: Exception) {
    }

    // ****************************
    //      Analytics V1 methods
    // ****************************
    private fun setupV1Plugins() {
        // Only enabled configs are used; a null result from the factory means that config is
        // skipped without a log entry.
        s3Config.features.analytics.filter { it.enabled }.forEach { config ->
            if (plugins.any { it.second.key == config.key }) {
                Logger.debug("The <${config.key}> v1 plugin is already added.")
                return@forEach
            }
            pluginFactory.createAnalyticsPlugin(config)?.let {
                plugins.add(it to config)
            }
        }
    }

    // ****************************
    //      Analytics V2 methods
    // ****************************
    fun setupV2Plugins() {
        // Inverts the event map (event to integration to definitions) into integration to event to
        // definitions. Example: {"playback.play": {"x": [d1]}} becomes {"x": {"playback.play":
        // [d1]}}.
        val integrations = getAnalytics(s3Config.integrations)
        val integrationNamesList = integrations.keys.map { it }
        val integrationsEventMap = mutableMapOf<String, MutableMap<String, List<EventDefinition>>>()
        integrationNamesList.forEach { integrationName ->
            val eventMap = mutableMapOf<String, List<EventDefinition>>()
            s3Config.analyticsEventsMap.forEach { (key, value) ->
                value.get(integrationName)?.let {
                    eventMap[key] = it
                }
            }
            // Every integration gets an entry, even one with no mapped events, which then gets an
            // empty map.
            integrationsEventMap[integrationName] = eventMap
        }
        getAnalytics(s3Config.integrations).forEach { integration ->
            val key = integration.key
            val configuration = integration.value
            val eventMapping = integrationsEventMap[key]
            if (eventMapping != null) {
                addV2Plugin(key, Integration(configuration.configuration), eventMapping)
            }
        }
    }

    /**
     * The duplicate check compares the created plugin's own key with the integration key.
     */
    private fun addV2Plugin(
        key: String,
        integration: Integration,
        eventMapping: Map<String, List<EventDefinition>>
    ) {
        val has = pluginsV2.any { it.plugin.key == key }
        if (has) {
            Logger.debug("The <$key> v2 plugin is already added.")
        } else {
            pluginFactory.createAnalyticsV2Plugin(key, integration, eventMapping)?.let {
                pluginsV2.add(
                    PluginSetup(
                        it,
                        integration,
                        eventMapping
                    )
                )
            }
        }
    }

    // ****************************
    //      Analytics Track with
    //         event channel
    // ****************************
    fun track(event: String, bindingContext: BindingContext) {
        // Checking early means events no plugin wants never start a coroutine.
        if (!isEventTracked(event)) {
            return
        }
        // A rendezvous channel does not have a buffer,
        // it will suspend until the receiver has consumed the event
        // while this method returns immediately
        GlobalScope.launch(Dispatchers.Default) {
            eventChannelBusy = true
            // Every event sent through track gets SecondaryElement added to its context before it
            // is queued.
            eventChannel.send(event to bindingContext.withContext(SecondaryElement.INSTANCE))
        }
    }

    /**
     * Chains any earlier default handler after notifying plugins; if there was none, the exception
     * is thrown again from the handler.
     */
    init {
        val parent = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            crash(e)
            if (parent == null) throw e
            parent.uncaughtException(t, e)
        }

        // The single consumer means plugin calls run one event at a time, in the order the channel
        // hands them over.
        GlobalScope.launch(Dispatchers.Default) {
            while (!eventChannel.isClosedForReceive) {
                val (event, bindingContext) = eventChannel.receive()
                trackInternal(event, bindingContext)
                // Afterwards the flag is recomputed from whether the channel reports events still
                // waiting, which is what awaitForIdle polls.
                eventChannelBusy = !eventChannel.isEmpty
            }
        }
    }

    /**
     * Field templates are bound once per event and shared by all matching V1 plugins; value and
     * event-name overrides are bound per plugin. Bindings are evaluated on the IO dispatcher.
     */
    private suspend fun trackInternal(event: String, bindingContext: BindingContext) {
        val boundFieldTemplates = withContext(Dispatchers.IO) {
            getBoundPropertyMap(FieldTemplates.TEMPLATES, bindingContext)
        }
        plugins.filter {
            // A V1 plugin receives an event if the plugin marks it mandatory or its config lists
            // it.
            it.first.mandatoryEvents.contains(event) || it.second.events.containsKey(event)
        }.forEach { (analyticsPlugin, config) ->
            try {
                val boundValueOverrides = withContext(Dispatchers.IO) {
                    getBoundPropertyMap(config.valueOverrides, bindingContext)
                }
                val boundEventNameOverrides = withContext(Dispatchers.IO) {
                    getBoundPropertyMap(config.eventNameOverrides, bindingContext)
                }
                // Events listed as custom in the plugin's config go to trackCustomEvent, and all
                // others go to the standard track.
                if (config.customEvents.contains(event)) {
                    analyticsPlugin.trackCustomEvent(
                        event,
                        boundFieldTemplates,
                        boundValueOverrides,
                        boundEventNameOverrides
                    )
                } else {
                    analyticsPlugin.track(
                        event,
                        boundFieldTemplates,
                        boundValueOverrides,
                        boundEventNameOverrides
                    )
                }
            } catch (e: Throwable) {
                Logger.warn(
                    e,
                    "Uncaught exception in analytics plugin '${config.key}' track method, logging and ignoring."
                )
            }
        }
        // V2 calls are outside any try/catch, so an exception here reaches the consumer loop
        // itself.
        pluginsV2.forEach { pluginSetup ->
            if (event == ANALYTICS_EVENT_ACTION_LOGOUT || event == ANALYTICS_EVENT_ACTION_LOGIN) {
                // For login and logout, the integration's user properties are resolved and sent
                // with trackUser before the event's regular mapping runs.
                pluginSetup.integration.userProperties
                    ?.let { BindingResolutionKt.resolveAll(it, bindingContext) }
                    ?.let { pluginSetup.plugin.trackUser(event, it) }
            }
            trackV2(pluginSetup, event, bindingContext)
        }
    }

    /**
     * Keys are kept and each value is evaluated as a binding expression against the context.
     */
    private fun getBoundPropertyMap(
        propertyMap: Map<String, String>,
        context: BindingContext
    ): Map<String, String> {
        val result = mutableMapOf<String, String>()
        propertyMap.entries.forEach { result[it.key] = context.evaluate(it.value) }
        return result
    }

    /**
     * One app event can fan out to several vendor events, each with its own resolved properties.
     */
    fun trackV2(
        pluginV2Setup: PluginSetup,
        accedoEvent: String,
        bindingContext: BindingContext
    ) {
        // Events with no mapping for this integration are ignored.
        val eventsList = pluginV2Setup.eventMapping[accedoEvent] ?: return // Not supported event.
        eventsList.forEach { eventDefinition ->
            val properties = BindingResolutionKt.resolveAll(eventDefinition.properties, bindingContext)
            pluginV2Setup.plugin.track(eventDefinition.eventName, properties)
        }
    }

    /**
     * True if any V1 plugin wants the event or any integration maps it in the config event map,
     * even when that integration's plugin was never created.
     */
    private fun isEventTracked(event: String): Boolean {
        return plugins.any { (plugin, config) ->
            plugin.mandatoryEvents.contains(event) || config.events.containsKey(
                event
            )
        } || s3Config.analyticsEventsMap.containsKey(event)
    }

    /**
     * Read through the repository on every access instead of being cached here.
     */
    val s3Config: S3Config
        get() = configRepository.s3ConfigOrDefault

    companion object {
        // Playback events
        private const val ANALYTICS_EVENT_PLAYBACK_HEARTBEAT = "playback.heartbeat"
        private const val ANALYTICS_EVENT_PLAYBACK_PAUSE = "playback.pause"
        private const val ANALYTICS_EVENT_PLAYBACK_PLAY = "playback.play"
        private const val ANALYTICS_EVENT_PLAYBACK_RESUME = "playback.resume"
        private const val ANALYTICS_EVENT_PLAYBACK_BUFFER_START = "playback.bufferStart"
        private const val ANALYTICS_EVENT_PLAYBACK_BUFFER_COMPLETE = "playback.bufferComplete"
        private const val ANALYTICS_EVENT_PLAYBACK_SEEK_START = "playback.seekStart"
        private const val ANALYTICS_EVENT_PLAYBACK_SEEK_COMPLETE = "playback.seekComplete"
        private const val ANALYTICS_EVENT_PLAYBACK_PERCENTAGE = "playback.percentages"
        private const val ANALYTICS_EVENT_PLAYBACK_COMPLETE = "playback.complete"

        // Ad events
        private const val ANALYTICS_EVENT_PLAYBACK_AD_PROGRESS_UPDATE = "playback.adProgressUpdate"
        private const val ANALYTICS_EVENT_PLAYBACK_AD_POD_START = "playback.adPodStart"
        private const val ANALYTICS_EVENT_PLAYBACK_AD_POD_COMPLETE = "playback.adPodComplete"
        private const val ANALYTICS_EVENT_PLAYBACK_AD_START = "playback.adStart"
        private const val ANALYTICS_EVENT_PLAYBACK_AD_COMPLETE = "playback.adComplete"
        private const val ANALYTICS_EVENT_PLAYBACK_AD_SKIPPED = "playback.adSkipped"

        // Login / Logout
        private const val ANALYTICS_EVENT_ACTION_LOGOUT = "action.logout"
        private const val ANALYTICS_EVENT_ACTION_LOGIN = "action.login"

        // 30 seconds
        private const val HEARTBEAT_INTERVAL_MS = 30000L
    }
}
