/*
 * Keeps the activity's Android picture-in-picture parameters in step with an attached video
 * player. Each update rebuilds the params from the player view's size and visible bounds, together
 * with a rewind, play-or-pause and forward action set, and hands them to the activity. enter does
 * the same and also switches the activity into PIP. Updates run at construction, on attach and
 * detach, when the player view's bounds change and when the player reports state 3. update and
 * enter return early when the activity is finishing or the feature is off, and only log when
 * isAvailable fails.
 */
package tv.accedo.one.app.playback

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Rect
import android.graphics.drawable.Icon
import android.os.Build
import android.util.Rational
import android.view.View
import androidx.annotation.StringRes
import com.fexy.gousatv.R
import app.focus.ViewExtensions.getGlobalVisibleBounds
import app.logging.Logger
import app.device.getDrawableResId
import app.device.isTv
import app.device.PipSupportChecker
import app.device.StringExtensionsKt
import app.player.PluginLoader
import tv.accedo.one.core.model.config.FeatureConfig
import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.plugins.interfaces.VideoPlayer
import repositories.ConfigRepository

class PictureInPictureWindow(
    val configRepository: ConfigRepository,
    val activity: Activity,
) : VideoPlayer.PlayerListener {

    /**
     * Supplies the view size, bounds and playing state for the params. It is null before
     * attachPlayer and after detachPlayer, and then the 16:9 default and no source rect are used.
     */
    private var videoPlayer: VideoPlayer? = null

    /**
     * Read once at construction, so later config changes do not reach isEnabled.
     */
    val properties = configRepository.configOrDefault.featureConfig.playback.player.pictureInPicture

    /**
     * Enabled by the app config, except on TV devices.
     */
    val isEnabled = properties.enabled && !activity.isTv

    /**
     * Built once at construction and null below API 26; listOfNotNull in getPictureInPictureParams
     * drops null actions, leaving an empty action list.
     */
    private val actionPlay =
        createRemoteAction(activity, "play", R.string.cast_play, "com.example.streamapp.ACTION_PLAY")
    private val actionPause =
        createRemoteAction(activity, "pause", R.string.cast_pause, "com.example.streamapp.ACTION_PAUSE")
    private val actionRewind = createRemoteAction(
        activity,
        "arrow_counterclockwise_10",
        R.string.cast_rewind,
        "com.example.streamapp.ACTION_REWIND",
    )
    private val actionFastForward = createRemoteAction(
        activity,
        "arrow_clockwise_10",
        R.string.cast_forward,
        "com.example.streamapp.ACTION_FAST_FORWARD",
    )

    /**
     * Comparing new and old bounds stops a layout pass that leaves the bounds unchanged from
     * rebuilding and resending the params.
     */
    private val videoPlayerLayoutChangeListener = View.OnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        if (left != oldLeft || right != oldRight || top != oldTop || bottom != oldBottom) {
            update()
        }
    }

    /**
     * The player is still null here, so the first params use 16:9 and no source rect.
     */
    init {
        update()
    }

    /**
     * All four actions pass the same REQUEST_CODE_PIP; only the action string differs between
     * them.
     */
    private fun createRemoteAction(
        context: Context,
        iconName: String,
        @StringRes titleResId: Int,
        action: String,
    ): RemoteAction? = if (Build.VERSION.SDK_INT >= 26) {
        RemoteAction(
            Icon.createWithResource(
                context,
                activity.getDrawableResId(StringExtensionsKt.`withIconStyle$default`(iconName, null, 1, null)),
            ),
            context.getString(titleResId),
            context.getString(titleResId),
            PlaybackActionReceiver.Companion.createActionPendingIntent(context, REQUEST_CODE_PIP, action),
        )
    } else {
        null
    }

    /**
     * The middle button follows isPlaying: it is pause while playing and play otherwise.
     */
    @SuppressLint("NewApi")
    private fun getPictureInPictureParams(
        isPlaying: Boolean = videoPlayer?.isPlaying ?: false,
    ): PictureInPictureParams {
        return PictureInPictureParams.Builder().apply {
            setAspectRatio(getRational())

            setSourceRectHint(getSourceRect())

            if (isPlaying) {
                setActions(listOfNotNull(actionRewind, actionPause, actionFastForward))
            } else {
                setActions(listOfNotNull(actionRewind, actionPlay, actionFastForward))
            }

            // Below API 31 there is no auto-enter, so onUserLeaveHint calls enter itself instead.
            if (Build.VERSION.SDK_INT >= 31) {
                // Enable auto enter
                setAutoEnterEnabled(true)

                // Use seamless resize when the aspect ratio of the player view changes during PIP mode.
                setSeamlessResizeEnabled(true)
            }
        }.build()
    }

    /**
     * A 1920x1080 view gives Rational(1920, 1080). A view not yet laid out, with width or height
     * 0, or no player at all, falls back to 16:9.
     */
    private fun getRational(): Rational = videoPlayer?.run {
        val videoPlayerWidth = getView().width
        val videoPlayerHeight = getView().height

        if (videoPlayerWidth > 0 && videoPlayerHeight > 0) {
            Logger.info("Returns with $videoPlayerWidth:$videoPlayerHeight rational.")
            Rational(videoPlayerWidth, videoPlayerHeight)
        } else {
            Logger.info("Video player view has no dimensions, returns with 16:9 rational.")
            Rational(16, 9)
        }
    } ?: run {
        Logger.info("No video player reference, returns with 16:9 rational.")
        Rational(16, 9)
    }

    @SuppressLint("NewApi")
    private fun getSourceRect(): Rect? = videoPlayer?.run {
        val rect = getGlobalVisibleBounds(getView())
        if (rect.isEmpty.not()) {
            Logger.info("Source rect: $rect")
            rect
        } else {
            Logger.info("Source rect is empty, returns without source rect.")
            null
        }
    } ?: run {
        Logger.info("No video player reference, returns without source rect.")
        null
    }

    /**
     * Call detachPlayer before attaching another player, because only the stored player is
     * unregistered there.
     */
    fun attachPlayer(player: PluginLoader.PlayerBundle) {
        Logger.debug("Attaching player to PIP window handler.")
        val newPlayer = player.videoPlayer
        newPlayer.apply {
            getView().addOnLayoutChangeListener(videoPlayerLayoutChangeListener)
            addListener(this@PictureInPictureWindow)
        }
        videoPlayer = newPlayer
        update()
    }

    /**
     * After the reference is cleared, update resends the params with the 16:9 fallback and no
     * source rect.
     */
    fun detachPlayer() {
        Logger.debug("Detaching player from PIP window handler.")
        videoPlayer?.apply {
            removeListener(this@PictureInPictureWindow)
            getView().removeOnLayoutChangeListener(videoPlayerLayoutChangeListener)
        }
        videoPlayer = null
        update()
    }

    /**
     * On API 31 and above the params enable auto-enter, so entry is left to the system; older
     * versions enter here.
     */
    fun onUserLeaveHint() {
        if (Build.VERSION.SDK_INT < 31) {
            enter()
        }
    }

    fun enter() {
        if (activity.isFinishing) return
        if (!isEnabled) return

        // The same params are stored on the activity and used for entry, so later updates start
        // from matching values.
        if (isAvailable()) {
            getPictureInPictureParams().also {
                activity.setPictureInPictureParams(it)
                activity.enterPictureInPictureMode(it)
            }
        } else {
            Logger.debug("Can't enter in Picture In Picture mode, PIP is not available on the device.")
        }
    }

    fun update(isPlaying: Boolean = videoPlayer?.isPlaying ?: false) {
        if (activity.isFinishing) return
        if (!isEnabled) return

        if (isAvailable()) {
            getPictureInPictureParams(isPlaying).also {
                activity.setPictureInPictureParams(it)
            }
        } else {
            Logger.debug("Can't update the Picture In Picture parameters, PIP is not available on the device.")
        }
    }

    /**
     * Determine whether the feature is enabled, the API version is sufficient,
     * the device declares Picture-in-Picture support and the device check passes.
     */
    fun isAvailable(): Boolean {
        // API 26 is the first level with PictureInPictureParams and RemoteAction. The
        // NewApi-suppressed builders are only reached after this check passes.
        return isEnabled && (Build.VERSION.SDK_INT >= 26) &&
                activity.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) &&
                PipSupportChecker.isSupported(activity)
    }

    /**
     * Only the ready state triggers an update. playWhenReady stands in for isPlaying, so the
     * middle button shows pause when playback is set to run.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)
        // 3 is the ready state
        if (playbackState == 3) {
            update(playWhenReady)
        }
    }

    companion object {
        private const val REQUEST_CODE_PIP = 2000
    }
}
