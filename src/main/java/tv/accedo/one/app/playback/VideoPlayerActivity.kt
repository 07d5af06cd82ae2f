/*
 * Hosts full-screen video playback. The launching intent carries a parcelable `PlaybackExtras`,
 * which onCreate turns into navigation arguments for a `VideoPlayerFragment` inside a nav host.
 * Once that fragment attaches, its callbacks connect the player to controller-visibility updates,
 * system-bar auto-hiding, the picture-in-picture window, cast media preparation and a bound
 * notification service. When playback ends with a follow-up id and type, the fragment is replaced
 * in place by navigation, and the intent extras are rewritten so later intents can be compared
 * with what is playing. The activity finishes itself when the extras are missing, no player
 * exists, playback ends without a follow-up, or remote cast media has loaded.
 */
package tv.accedo.one.app.playback

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import app.ads.PlayerControls
import app.api.service.ApiResult
import app.base.BaseActivity
import app.binding.PrimaryElement
import app.device.getDrawableFromName
import app.device.isTv
import app.device.FeatureConfigKt
import app.device.ImageViewExtensionsKt
import app.playback.SystemBarsAutoHider
import app.playback.VideoPlayerFragmentArgs
import app.playback.PlaybackUtilsKt
import app.storage.UserDataStore
import app.ui.binding.VideoPlayerActivityBinding
import app.ui2.FragmentDialogsKt
import casting.CastViewModelOwner
import app.cast.ui.CastUtils
import com.fexy.gousatv.R
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import app.logging.Logger
import repositories.ConfigRepository
import tv.accedo.one.app.cast.CastMenu
import tv.accedo.one.app.cast.CastViewModel
import tv.accedo.one.app.cast.ExpandedControlsActivity
import tv.accedo.one.app.playback.PlaybackNotificationService.Companion.bindToService
import tv.accedo.one.app.playback.PlaybackNotificationService.Companion.unbindFromService
import tv.accedo.one.app.playback.VideoPlayerActivity.PlaybackExtras.Companion.toBundle
import tv.accedo.one.app.playback.VideoPlayerActivity.PlaybackExtras.Companion.toNavArgs
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.imageloader.ResourceLoader
import tv.accedo.one.core.model.ItemSearchParams

/**
 * Activity hosting the video player.
 * The extras passed to this activity must be built using PlaybackExtras.
 */
class VideoPlayerActivity :
    BaseActivity(),
    CastViewModelOwner,
    FragmentOnAttachListener,
    PlayerControls.ControllerVisibilityListener {

    /**
     * Everything needed to start one playback. It is parcelable for intent extras and also
     * serializable, and onNewIntent uses data-class equality over all three fields to tell a
     * repeated intent from a new one.
     */
    @Serializable
    @Parcelize
    data class PlaybackExtras(
        val videoId: String,
        val itemType: String,
        val itemSearchParams: ItemSearchParams = ItemSearchParams(),
    ) : Parcelable {

        /**
         * Both helpers are extensions declared in the companion, so callers outside it must import
         * them, as this file does, to write `extras.toNavArgs()` or `extras.toBundle()`.
         */
        companion object {
            /**
             * Convenience method to create NavArgs compatible `Bundle` fields that is required to start
             * video player.
             */
            fun PlaybackExtras.toNavArgs(): Bundle {
                // The resulting bundle serves as the start arguments of the graph in onCreate and
                // as the destination arguments in switchPlayback.
                return VideoPlayerFragmentArgs(
                    videoId,
                    itemType,
                    itemSearchParams,
                ).toBundle()
            }

            /**
             * Convenience method to create the extras bundle for an intent holding these playback extras.
             */
            fun PlaybackExtras.toBundle(): Bundle {
                return Bundle().apply {
                    // The whole object is stored under `EXTRA_PLAYBACK`, the same key
                    // `readPlaybackExtras` reads, so the extras round-trip as one value.
                    putParcelable(EXTRA_PLAYBACK, this@toBundle)
                }
            }
        }
    }

    /**
     * Helper object to build `Intent` instances that are compatible with this activity
     * and to read the playback extras back from them.
     */
    companion object Helper {
        /**
         * Private to the companion yet reachable from `PlaybackExtras.toBundle`, so writing and
         * reading extras share one key.
         */
        private const val EXTRA_PLAYBACK = "extra_playback"

        /**
         * Helper method to build `Intent` instances that is compatible with this activity.
         */
        fun createIntent(
            context: Context,
            videoId: String,
            itemType: String,
            itemSearchParams: ItemSearchParams = ItemSearchParams(),
        ): Intent {
            // The item type is lowercased here, as in the playback-ended switch, so an intent
            // built for "Movie" and current extras holding "movie" compare equal in onNewIntent.
            return Intent(context, VideoPlayerActivity::class.java).apply {
                putExtras(
                    PlaybackExtras(
                        videoId,
                        itemType.lowercase(),
                        itemSearchParams
                    ).toBundle()
                )
            }
        }

        /**
         * Return playback extras that has been saved in the given `Intent`. This method returns
         * `null` if extras cannot be parsed from `Intent`.
         */
        private fun readPlaybackExtras(intent: Intent): PlaybackExtras? {
            // Any failure while unparcelling is logged and turned into null, and a missing extra
            // also gives null. onCreate finishes on null, while onNewIntent ignores the intent.
            return try {
                intent.getParcelableExtra(EXTRA_PLAYBACK)
            } catch (e: Exception) {
                Logger.error(e, "Error while getting playback extras.")
                null
            }
        }
    }

    /**
     * Used only through `CastViewModelFactory`, so it must be injected before `castViewModel` is
     * first read, which happens in onCreate.
     */
    @Inject
    lateinit var castViewModelProvider: Provider<CastViewModel>

    /**
     * The factory is consulted only when no stored instance exists, so the same cast model is kept
     * across configuration changes.
     */
    override val castViewModel: CastViewModel by viewModels(
        factoryProducer = { CastViewModelFactory(this) }
    )

    @Inject
    lateinit var userDataStore: UserDataStore

    @Inject
    lateinit var configRepository: ConfigRepository

    /**
     * Built on first use, which happens only in the cast-available branch of onCreate.
     */
    private val castMenu: CastMenu by lazy {
        CastMenu(this, castViewModel)
    }

    private val binding: VideoPlayerActivityBinding by lazy {
        VideoPlayerActivityBinding.inflate(layoutInflater)
    }

    /**
     * Looked up by tag in the inflated layout, so it must not be touched before setContentView;
     * the cast throws if no fragment has that tag.
     */
    private val navHostFragment: NavHostFragment by lazy {
        supportFragmentManager.findFragmentByTag("NavHostFragment") as NavHostFragment
    }

    /**
     * Set when the nav host attaches a `VideoPlayerFragment`, and it stays null until then. Key
     * events and new playback intents are forwarded to it.
     */
    private var playerFragment: VideoPlayerFragment? = null

    /**
     * Mirrors the controller visibility reported by the player's controls; dispatchKeyEvent reads
     * it to decide who handles BACK on TV.
     */
    private var isShowingControls: Boolean = false
    /**
     * Filled asynchronously by the service connection, so a playback callback that fires before
     * binding completes skips the notification step.
     */
    private var playbackNotificationService: PlaybackNotificationService? = null
    /**
     * Both this and the next field are created in onCreate after the extras check, so they stay
     * null if the activity finishes early; every use is null-safe.
     */
    private var playbackWindow: SystemBarsAutoHider? = null
    private var pipWindow: PictureInPictureWindow? = null

    private val playbackNotificationServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // A binder of another type yields null rather than throwing.
            playbackNotificationService = (binder as? PlaybackNotificationService.LocalBinder)?.getService()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            playbackNotificationService = null
        }
    }

    /**
     * BACK at key-down closes the activity through back handling on non-TV devices, or on TV while
     * the controls are hidden. Any other key goes to the player fragment first and reaches normal
     * dispatch only when the fragment does not consume it. For example, BACK on TV with the
     * controls showing goes to the fragment.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // On TV, while the controls are shown, BACK is passed on so the controls can be dismissed.
        if (event.keyCode == KeyEvent.KEYCODE_BACK &&
            event.action == KeyEvent.ACTION_DOWN &&
            (!this.isTv ||
                !isShowingControls)
        ) {
            super.onBackPressed()
            return true
        }
        return playerFragment?.dispatchKeyEvent(event) == true || super.dispatchKeyEvent(event)
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // keep systembars visible if user keep interacting with the window
        playbackWindow?.showAndScheduleHide()
        return super.dispatchTouchEvent(event)
    }

    /**
     * Receives fragments attached to the nav host's child manager, and only the player fragment is
     * kept and given callbacks. This runs again for each player created by switchPlayback, so
     * `playerFragment` points at the most recently attached one.
     */
    override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        if (fragment is VideoPlayerFragment) {
            playerFragment = fragment
            // Only the NO_PLAYER code finishes the activity; other codes are ignored here.
            fragment.setOnError { errorCode, errorMessage ->
                // Close the activity when no player is available.
                if (errorCode == "NO_PLAYER") {
                    finish()
                }
            }
            // Registers this activity for controller visibility changes, applies the controls'
            // timeout to the system-bar hider, and hands the player to the PiP window.
            fragment.setOnPlayerReady { player ->
                player.controls?.addListener(this)
                // This replaces the 3000 ms default from onCreate with the controls' hide timeout;
                // if the player has no controls, the default stays.
                player.controls?.let { playbackWindow?.setHideDelayMillis(it.hideTimeout) }
                playbackWindow?.showAndScheduleHide()
                pipWindow?.attachPlayer(player)
            }
            // When cast is available, remote media is prepared from the playback info, starting at
            // the resume position derived from the watched data. The notification service, if
            // already bound, receives the local player either way.
            fragment.setOnPlaybackReady { player, playbackInfo ->
                if (castViewModel.isCastAvailable()) {
                    val mediaInfo =
                        CastUtils.buildMediaInfo(
                            playbackInfo,
                            this,
                            userDataStore.userState,
                            player.videoPlayer.isLive()
                        )
                    castViewModel.prepareMedia(mediaInfo, PlaybackUtilsKt.resumePositionMillis(playbackInfo.watched))
                }
                playbackNotificationService?.attachPlayback(player.videoPlayer,
                    PlaybackUtilsKt.resolveContentItem(playbackInfo))
            }
            // Notification and PiP links are released first. Then the activity either switches to
            // the next item or finishes when the id or type is missing.
            fragment.setOnPlaybackEnded { contentId, contentType ->
                playbackNotificationService?.detachPlayback()
                pipWindow?.detachPlayer()
                // The content type is passed on in lower case.
                if (contentId != null && contentType != null) {
                    switchPlayback(PlaybackExtras(contentId, contentType.lowercase()))
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * The parameter shadows the field, hence the qualified assignment. The cast button needs cast
     * available, a ready session and visible controls, the top bar follows the controls, and the
     * PiP button depends on availability alone; for example, shown controls without a ready
     * session give a hidden cast button and a visible top bar.
     */
    override fun onControllerVisibilityChanged(isShowingControls: Boolean) {
        this@VideoPlayerActivity.isShowingControls = isShowingControls
        val isSessionReady = castViewModel.isCastAvailable() && castViewModel.isSessionReady()
        binding.mediaRouteButton.visibility =
            if (isSessionReady && this.isShowingControls) View.VISIBLE else View.GONE
        binding.topControls.visibility = if (isShowingControls) View.VISIBLE else View.GONE
        binding.pipButton.visibility =
            if (pipWindow?.isAvailable() == true) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null result from an unreadable or missing extra also ends the activity, before the
        // layout, windows and service binding are set up.
        val playbackExtras = Helper.readPlaybackExtras(intent)
        if (playbackExtras == null || playbackExtras.videoId.isEmpty()) {
            // Without a video ID the player fragment has no navigation arguments, so close immediately.
            Logger.warn("Video ID is empty, closing VideoPlayerActivity.")
            finish()
            return
        }

        setContentView(binding.root)
        // The no-internet banner is enabled only when the config does not allow offline use.
        binding.noInternetBannerView.isEnabled = !FeatureConfigKt.isOfflineAllowed(configRepository.s3ConfigOrDefault, this)
        // The 3000 ms hide delay holds until the player is ready and the controls' timeout
        // replaces it.
        playbackWindow = SystemBarsAutoHider(window, 3000L)
        pipWindow = PictureInPictureWindow(configRepository, this)

        // Transition overlap is disabled on both the window and the nav host, so enter and return
        // transitions wait for the previous one instead of running together.
        window.allowEnterTransitionOverlap = false
        window.allowReturnTransitionOverlap = false
        navHostFragment.allowEnterTransitionOverlap = false
        navHostFragment.allowReturnTransitionOverlap = false

        // The listener is added before setGraph, so the start destination created from this graph
        // is seen by onAttachFragment.
        navHostFragment.childFragmentManager.addFragmentOnAttachListener(this)
        navHostFragment.navController.setGraph(
            navHostFragment.navController.navInflater.inflate(R.navigation.videoplayer_navigation),
            playbackExtras.toNavArgs()
        )

        // Show TVE logo and override its onClick listener
        if (FeatureConfigKt.hasEnabledTveAccount(configRepository.s3ConfigOrDefault)) {
            ResourceLoader.loadInto(
                view = binding.tveLogo,
                image = PrimaryElement.INSTANCE.resolve("{{tve.mvpd.logoUrl}}"),
            )
            ImageViewExtensionsKt.setTveOnClickListener(binding.tveLogo, configRepository.s3ConfigOrDefault, PrimaryElement.INSTANCE)
        }

        // Cast is set up and observed only when it is available. Otherwise the route button is
        // hidden, and onControllerVisibilityChanged also requires availability before showing it.
        if (castViewModel.isCastAvailable()) {
            castViewModel.setupCast(this)
            // Observed with this activity as lifecycle owner. A failure shows a network error
            // dialog, and loaded remote media hands control to the expanded cast controls and
            // closes this player.
            castViewModel.state.observe(this) { state ->
                when (state) {
                    is CastViewModel.CastResult.CastFailure -> FragmentDialogsKt.showNetworkErrorForActivity(
                        this, configRepository,
                        ApiResult.Error<Any>(null, state.error), null, Bundle()
                    )
                    is CastViewModel.CastResult.CastStateResult -> {
                        when (state.state) {
                            CastViewModel.CastResult.State.REMOTE_MEDIA_LOADED -> {
                                Logger.debug("Remote media loaded, finishing the PlayerActivity.")
                                // finish() only schedules the close, so starting the next activity
                                // right after it still runs.
                                finish()
                                startActivity(Intent(this, ExpandedControlsActivity::class.java))
                            }
                            else -> Unit
                        }
                    }
                    else -> Unit
                }
            }
            castMenu.attachMediaRouteButton(binding.mediaRouteButton)
        } else {
            binding.mediaRouteButton.visibility = View.GONE
        }

        // Checked once here for the icon and click handler; onControllerVisibilityChanged
        // re-evaluates availability each time the controls toggle.
        if (pipWindow?.isAvailable() == true) {
            val pipIcon: Drawable? =
                this.getDrawableFromName("picture_in_picture")

            binding.pipButton.run {
                setImageDrawable(pipIcon)
                binding.pipButton.setOnClickListener { pipWindow?.enter() }
                binding.pipButton.visibility = View.VISIBLE
            }
        } else {
            binding.pipButton.visibility = View.GONE
        }

        // Binding is asynchronous; the connection object fills `playbackNotificationService` once
        // the service is connected.
        bindToService(playbackNotificationServiceConnection)
    }

    override fun onDestroy() {
        // Releases the binding made at the end of onCreate before the base class tears down.
        unbindFromService(playbackNotificationServiceConnection)
        super.onDestroy()
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return

        // Missing, unreadable or empty-id extras are ignored, so the current playback continues.
        val incomingPlaybackExtras = Helper.readPlaybackExtras(intent)
        if (incomingPlaybackExtras == null) return

        if (incomingPlaybackExtras.videoId.isEmpty()) {
            Logger.verbose("Video ID is empty when receiving new intent. Skipping new intent processing.")
            return
        }

        // `getIntent()` holds the extras of what is playing because switchPlayback rewrites them.
        // Equal extras, meaning the same id, lowercased type and search params, mean the same
        // item, so nothing restarts.
        if (Helper.readPlaybackExtras(getIntent()) == incomingPlaybackExtras) {
            Logger.debug("New playback intent does match with ongoing playback. Skipping new intent processing.")
            return
        }

        // Rather than navigating here, the new id and type go to the fragment's playback-ended
        // trigger; the handler registered in onAttachFragment switches playback when an ended
        // event carries both.
        playerFragment?.triggerPlaybackEnded(
            incomingPlaybackExtras.videoId,
            incomingPlaybackExtras.itemType
        )
    }

    @SuppressLint("MissingSuperCall")
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)

        // Leaving PiP while the lifecycle is only CREATED finishes the activity and removes its
        // task. Leaving it while STARTED shows the bars and restarts their hide timer, and
        // entering PiP while STARTED is only logged.
        if (isInPictureInPictureMode.not() && lifecycle.currentState == Lifecycle.State.CREATED) {
            finishAndRemoveTask()
            Logger.debug("PIP window probably has been closed, the Activity is in CREATED state.")
        } else if (isInPictureInPictureMode.not() && lifecycle.currentState == Lifecycle.State.STARTED) {
            playbackWindow?.showAndScheduleHide()
            Logger.debug("PIP window probably now is maximized.")
        } else if (isInPictureInPictureMode && lifecycle.currentState == Lifecycle.State.STARTED) {
            Logger.debug("PIP window probably now is minimized.")
        }
    }

    override fun onResume() {
        super.onResume()
        // We always hide system bars on resume.
        playbackWindow?.setSystemBarsVisible(false)
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // The leave hint is forwarded to the PiP window.
        pipWindow?.onUserLeaveHint()
    }

    /**
     * The intent extras are rewritten first, so the duplicate check in onNewIntent matches what
     * plays. Popping up to and including the current player with single-top makes the new player
     * replace it, so the back stack keeps one player instead of growing with each switch.
     */
    private fun switchPlayback(playbackExtras: PlaybackExtras) {
        Logger.debug("Switching playback to $playbackExtras")
        intent.putExtras(playbackExtras.toBundle())
        navHostFragment.navController.navigate(
            R.id.videoPlayerFragment,
            playbackExtras.toNavArgs(),
            navOptions {
                popUpTo(R.id.videoPlayerFragment) {
                    inclusive = true
                }
                launchSingleTop = true
            }
        )
    }
}
