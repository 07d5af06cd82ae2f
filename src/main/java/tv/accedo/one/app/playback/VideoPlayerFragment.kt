/*
 * Builds one playback screen in onViewCreated. A player bundle from the plugin loader goes into
 * the root frame, and two PlaybackProgress trackers feed the feature objects: one ticks every
 * second, the other at the watch history interval. The view model's session LiveData starts
 * playback when it arrives. onError and onPlayerReady fire inside onViewCreated, so a host must
 * set them before the view is created, and setVideo runs after every observer is attached. The
 * per-second tracker's ended value chooses between up next, binge watching and closing, and
 * onDestroyView releases the trackers and player and clears the view-scoped references.
 */
package tv.accedo.one.app.playback

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.binding.PrimaryElement
import app.consent.ConsentManagementFactory
import app.playback.PlaybackUtilsKt
import app.playback.VideoPlaybackViewModel
import app.playback.VideoPlayerFragmentArgs
import app.player.PluginLoader
import app.storage.SettingsStore
import app.ui.binding.VideoPlayerFragmentBinding
import app.ui2.FragmentDialogsKt
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.launch
import repositories.ConfigRepository
import repositories.ContentItemHolder
import tv.accedo.one.app.playback.features.BingeWatchFeature
import tv.accedo.one.app.playback.features.KeyPressToast
import tv.accedo.one.app.playback.features.PauseScreenAds
import tv.accedo.one.app.playback.features.PlaybackFlow
import tv.accedo.one.app.playback.features.StillWatching
import tv.accedo.one.app.playback.features.UpNextFeature
import tv.accedo.one.app.playback.features.WatchHistoryFeature
import tv.accedo.one.app.playback.features.WatchNext
import tv.accedo.one.core.analytics.OneAnalytics
import tv.accedo.one.core.model.content.ContentItem

/**
 * Plays the item of its navigation arguments: creates the player plugin with its controls and
 * ads, fetches the playback session and hands it to the player, and runs the playback features
 * (beacons, watch history, up next / binge watching, still watching, Watch Next, pause-screen ads).
 * The hosting activity listens through the setOn* callbacks.
 */
class VideoPlayerFragment : DaggerFragment() {

    @Inject
    lateinit var analytics: OneAnalytics

    @Inject
    lateinit var consentManagementFactory: ConsentManagementFactory

    @Inject
    lateinit var pluginFactory: PluginLoader

    @Inject
    lateinit var preferencesDataStore: SettingsStore

    @Inject
    lateinit var configRepository: ConfigRepository

    @Inject
    lateinit var provider: Provider<VideoPlaybackViewModel>

    /**
     * viewModels builds the model through this factory, which takes the instance from the injected
     * Provider; the unchecked cast relies on the provider yielding VideoPlaybackViewModel.
     */
    private val viewModel: VideoPlaybackViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = provider.get() as T
        }
    }

    /**
     * binding and player are view-scoped: they are set in onCreateView and onViewCreated and
     * cleared in onDestroyView, so they are null outside the view's lifetime.
     */
    private var binding: VideoPlayerFragmentBinding? = null
    private var player: PluginLoader.PlayerBundle? = null
    private var bingeWatch: BingeWatchFeature? = null
    private var upNext: UpNextFeature? = null
    private var stillWatching: StillWatching? = null
    private var keyPressToast: KeyPressToast? = null
    /**
     * Holds the trackers made for the current view so onDestroyView can release them; it is empty
     * before the view exists and after it is destroyed.
     */
    private var playbackProgresses: List<PlaybackProgress> = emptyList()

    /**
     * The callbacks default to no-ops, so events raised before a host sets them are dropped rather
     * than failing.
     */
    private var onError: (String, String?) -> Unit = { _, _ -> }
    private var onPlayerReady: (PluginLoader.PlayerBundle) -> Unit = {}
    private var onPlaybackReady: (PluginLoader.PlayerBundle, ContentItemHolder) -> Unit = { _, _ -> }
    private var onPlaybackEnded: (String?, String?) -> Unit = { _, _ -> }

    fun setOnError(callback: (errorCode: String, errorMessage: String?) -> Unit) {
        onError = callback
    }

    fun setOnPlayerReady(callback: (PluginLoader.PlayerBundle) -> Unit) {
        onPlayerReady = callback
    }

    fun setOnPlaybackReady(callback: (PluginLoader.PlayerBundle, ContentItemHolder) -> Unit) {
        onPlaybackReady = callback
    }

    fun setOnPlaybackEnded(callback: (contentId: String?, contentType: String?) -> Unit) {
        onPlaybackEnded = callback
    }

    /**
     * Ends this playback; with an id and type the host goes on with that item, without them it
     * closes.
     */
    fun triggerPlaybackEnded(contentId: String?, contentType: String?) {
        onPlaybackEnded(contentId, contentType)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        VideoPlayerFragmentBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreateView has just set the binding, so the frame is normally present; without it
        // nothing is set up.
        val frame = binding?.rootFrame ?: return
        val args = VideoPlayerFragmentArgs.fromBundle(requireArguments())
        // Consent is read once from the plugin's current value and may be null; the player is
        // created with whatever this read gives.
        val consentState = consentManagementFactory.getOrCreatePlugin()?.consentState?.value
        val player = pluginFactory.createPlayer(requireContext(), configRepository.s3ConfigOrDefault.features, consentState)
        // Without a player nothing else is wired: no features, no observers and no setVideo call,
        // so onError is the host's only signal.
        if (player == null) {
            onError("NO_PLAYER", "No video player plugin could be created.")
            return
        }
        this.player = player
        frame.addView(player.videoPlayer.getView())
        // The controls view is added only when it differs from the player's view, since adding a
        // view that already has a parent throws.
        player.controls?.getView()?.takeIf { it !== player.videoPlayer.getView() }?.let { frame.addView(it) }
        // The notification's play/pause/seek broadcasts reach the player while its view is attached.
        PlaybackActionReceiver(player.videoPlayer)
        // Analytics first gets the player without an item; startPlayback sets it again with the
        // item once a session arrives.
        analytics.setVideoPlayer(activity, player.videoPlayer, player.videoAds)
        onPlayerReady(player)

        val owner = viewLifecycleOwner
        // The per-second tracker drives up next, binge watching, Watch Next and the
        // end-of-playback decision below.
        val playbackProgress = PlaybackProgress(player, 1000L)
        PlaybackFlow(owner, viewModel, player)
        // Watch history saves at its configured interval (seconds), the other features follow every second.
        val historyInterval = configRepository.s3ConfigOrDefault.features.watchHistory.firstOrNull { it.enabled }
            ?.properties?.playbackProgressUpdateInterval ?: 15
        // The interval is in seconds, so 15 gives a tracker every 15 000 ms; 15 is used when no
        // watch history entry is enabled or its property is null.
        val historyProgress = PlaybackProgress(player, historyInterval * 1000L)
        playbackProgresses = listOf(playbackProgress, historyProgress)
        WatchHistoryFeature(configRepository, owner, viewModel, historyProgress).observePlayback()
        WatchNext(configRepository, owner, viewModel, playbackProgress).launch()
        PauseScreenAds(owner, viewModel, player, frame)
        // The same StillWatching instance is removed from the player in onDestroyView.
        stillWatching = StillWatching(configRepository, this).also { player.videoPlayer.addListener(it) }
        keyPressToast = KeyPressToast(requireContext())
        // Both next-item features report their choice through playNext, which decides between
        // going on and closing.
        bingeWatch = BingeWatchFeature(configRepository, preferencesDataStore, viewModel, frame, playbackProgress).apply {
            setOnPlayNext { item, isManual -> playNext(item, isManual) }
            observePlayback()
        }
        upNext = UpNextFeature(configRepository, preferencesDataStore, viewModel, frame, playbackProgress).apply {
            setOnPlayNext { item, isManual -> playNext(item, isManual) }
            attachLifecycle()
        }

        // Observers bound to viewLifecycleOwner stop with the view, and each new session starts on
        // the same player.
        viewModel.playbackSession.observe(owner) { session -> startPlayback(player, session) }
        viewModel.playbackError.observe(owner) { error ->
            onError(error.code?.name ?: "", error.cause?.message)
            FragmentDialogsKt.showNetworkErrorDialog(this, configRepository, error, null, Bundle())
        }
        playbackProgress.ended.observe(owner) { ended ->
            if (ended != true) return@observe
            when {
                // Up next wins when it can show and the view model has next items; otherwise binge
                // watching needs a first item; with neither, playback ends with no next item, so
                // the host closes.
                upNext?.canShow() == true && !viewModel.playNextItems.value.isNullOrEmpty() -> upNext?.showUpNext()
                bingeWatch?.canShow() == true && bingeWatch?.firstItem != null -> bingeWatch?.showUpNext()
                else -> triggerPlaybackEnded(null, null)
            }
        }
        // Requested last, after every observer is attached, with the id, type and search
        // parameters from the navigation arguments.
        viewModel.setVideo(args.videoId, args.itemType, args.itemSearchParams)
    }

    private fun startPlayback(player: PluginLoader.PlayerBundle, session: ContentItemHolder) {
        val item = PlaybackUtilsKt.resolveContentItem(session)
        // A watched position above 0 wins; when resumePositionMillis gives 0 or less, the start is
        // resolved from the config and the bound item instead.
        val startPosition = PlaybackUtilsKt.resumePositionMillis(session.watched).takeIf { it > 0 }
            ?: PlaybackUtilsKt.resolveResumePosition(requireContext(), configRepository.s3ConfigOrDefault, PrimaryElement.INSTANCE.withBinding(item))
        // The same start position feeds the ad request, so ads are requested for the point where
        // playback begins.
        player.videoPlayer.setMedia(
            session.playbackInfo,
            item,
            true,
            startPosition,
            PlaybackUtilsKt.buildAdRequest(session, startPosition),
        )
        analytics.setVideoPlayer(activity, player.videoPlayer, player.videoAds, item)
        onPlaybackReady(player, session)
        // Next items are requested only once a session has started playing.
        viewModel.fetchPlayNext()
    }

    /**
     * A next item picked by the user plays at once; one that plays by itself first asks whether
     * the user is still watching, and a "no" ends playback.
     */
    private fun playNext(item: ContentItem, isManual: Boolean) {
        // The check runs in lifecycleScope, so it is cancelled with the fragment. Manual choices
        // skip it, a null StillWatching compares as allowed, and only an explicit false ends
        // playback without a next item.
        lifecycleScope.launch {
            val allowed = isManual || stillWatching?.isAllowedToContinue() != false
            if (allowed) triggerPlaybackEnded(item.id, item.type) else triggerPlaybackEnded(null, null)
        }
    }

    /**
     * Keys go to the playback features first, then to the controls (or the player when it has
     * none); returns whether a view consumed the key.
     */
    fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The toast and binge watching see every key, but their results are ignored, so neither
        // can consume it; before a player exists the key is reported as unhandled.
        keyPressToast?.showKeyToast(event)
        bingeWatch?.handleKey(event)
        val player = player ?: return false
        val target = player.controls?.getView() ?: player.videoPlayer.getView()
        return target.dispatchKeyEvent(event)
    }

    override fun onDestroyView() {
        // The trackers are released and the list emptied, so nothing keeps them after the view is
        // gone.
        playbackProgresses.forEach { it.release() }
        playbackProgresses = emptyList()
        player?.let {
            stillWatching?.let { listener -> it.videoPlayer.removeListener(listener) }
            // Media is cleared and analytics detached before the reference is dropped; with no
            // player, only the feature cleanup below runs.
            it.videoPlayer.clearMedia()
            analytics.setVideoPlayer(activity, null, null)
        }
        // Stops an up next countdown and hides a binge watching overlay that may still be showing
        // as the view goes away.
        upNext?.pauseCountdown()
        bingeWatch?.hideUpNext()
        player = null
        // Dropping the binding lets the view hierarchy be collected while the fragment instance
        // lives on.
        binding = null
        super.onDestroyView()
    }
}
