/*
 * Provides the on-screen playback controls for one video player, plus any ad plugins, as a
 * FrameLayout. It turns touch, key, seek-bar and voice input into player calls. A main-looper
 * Handler drives two things: the fade-out timer and the once-a-second progress refresh. Seeks can
 * be throttled: requests add into pendingSeek and pendingSeekPlayerPosition, and seekRunnable
 * later applies them as one seek, so the progress UI, live-edge and restart actions all read or
 * clear that shared state. updateViews recomputes every control's visibility from the player, the
 * ad state, the parsed properties and isShowing, and is called after nearly every state change.
 * setVideoPlayer should come before setVideoAds, because the pinch-scale detector is only built
 * when a player is already set.
 */
package tv.accedo.one.playercontrols.one

import com.fexy.gousatv.R
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.format.DateUtils
import android.util.AttributeSet
import android.util.StateSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.MediaController
import android.widget.SeekBar

import androidx.activity.OnBackPressedDispatcher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.findFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner

import app.binding.PrimaryElement
import app.ads.PlayerControls
import app.ads.VoiceCommandFeature
import app.device.ProgressBarTint
import app.device.getAdAdjustedTime
import app.device.drawableByName
import app.device.getViewColor
import app.device.getViewColorWithAlpha
import app.device.layoutInflater
import app.device.PipSupportChecker
import app.device.isAnyAdBeingPlayed
import app.device.isAnyOverlayShowing
import app.device.KeyEventKt
import app.device.isTv
import app.device.getAppColor
import app.device.getAppColorWithAlpha
import app.logging.Logger
import serialization.JsonProvider
import app.ui.binding.PlayerControlsBinding
import voice.VoiceCommandRegistry

import kotlinx.serialization.json.JsonElement

import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.plugins.interfaces.VideoAds
import tv.accedo.one.core.plugins.interfaces.VideoPlayer

/**
 * Acts as the visibility source for ControllerVisibilityListener subscribers, as the overlay's
 * touch listener, as the seek bar's change listener and as a listener on each ad plugin.
 */
class OnePlayerControls : FrameLayout, PlayerControls, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, VideoAds.VideoAdsListener {

    /**
     * All time values here are in milliseconds; the message codes are the two `what` values that
     * controlsHandler understands.
     */
    companion object {
        private const val MESSAGE_FADE_OUT = 1
        private const val MESSAGE_SHOW_PROGRESS = 2

        private const val DEFAULT_FADE_TIMEOUT = 3_000L // milliseconds
        private const val DEFAULT_SEEK_FORWARD = 10_000 // milliseconds
        private const val DEFAULT_SEEK_BACKWARD = 10_000 // milliseconds
        private const val DEFAULT_SEEK_THROTTLE = 1_000L // milliseconds

        /**
         * A live position within this distance of the duration counts as at the live edge. For
         * example, 10_000 behind shows 0, while 20_000 behind shows as behind.
         */
        private const val LIVE_BUFFER_ALLOWANCE = 15_000 // milliseconds

        @JvmField
        val FACTORY: PlayerControls.PlayerControlsFactory = object : PlayerControls.PlayerControlsFactory {
            override fun createControls(context: Context): PlayerControls {
                return OnePlayerControls(context)
            }
        }
    }

    /**
     * A set, so adding the same listener twice still gives one callback per visibility change.
     */
    private val listeners: MutableSet<PlayerControls.ControllerVisibilityListener> = mutableSetOf()

    private var player: VideoPlayer? = null
    private var videoAds: List<VideoAds>? = null
    private var scaleGestureDetector: ScaleGestureDetector? = null
    /**
     * Gets the player in setVideoPlayer and the parsed properties in setControlsProperties; the
     * constructor hands it to any TrackSelectorDialogFragment that attaches.
     */
    private var trackManager = TrackManager(context)

    private var isShowing = false
    private var isDragging = false

    private var fadeTimeout = DEFAULT_FADE_TIMEOUT
    private var seekForward = DEFAULT_SEEK_FORWARD
    private var seekBackward = DEFAULT_SEEK_BACKWARD
    private var seekThrottle = DEFAULT_SEEK_THROTTLE
    /**
     * Sum of the seek deltas not yet applied while throttling; zero means no seek is pending.
     * updateProgress adds it to the player position so the bar shows where the seek will land.
     */
    private var pendingSeek = 0
    /**
     * Player position captured at the latest throttled seekBy call, used as the base when
     * seekRunnable fires; null when nothing is pending.
     */
    private var pendingSeekPlayerPosition: Int? = null

    private var properties: OnePlayerControlsProperties =
        OnePlayerControlsProperties()
    /**
     * Set through setTrickPlayEnabled; when false, canSeek is false, so every seek control is
     * hidden or disabled.
     */
    private var isTrickPlayAllowed = true

    private var videoPlayerOverlayForeground = getViewColor(R.color.videoPlayerOverlayForeground)
    private var videoPlayerLiveIndicator = getViewColor(R.color.videoPlayerLiveIndicator)

    private val binding = PlayerControlsBinding.inflate(
        context.layoutInflater,
        this,
        true
    )

    private var contentItem: ContentItem? = null

    /**
     * Applies the accumulated throttled seek in one call, then clears the pending state so
     * updateProgress goes back to reading the real position.
     */
    private var seekRunnable: Runnable = Runnable {
        player?.apply {
            val playerPosition = pendingSeekPlayerPosition ?: currentPosition
            // Clamped to 0..duration. Example: a base of 50_000 plus a pending 20_000 with a
            // duration of 60_000 seeks to 60_000.
            val seekTo = Math.max(0, Math.min(playerPosition + pendingSeek, duration))
            seekTo(seekTo)
            pendingSeek = 0
            pendingSeekPlayerPosition = null
            updateProgress()
        }
    }

    /**
     * Player callback that keeps the buffering spinner, auto-show and play/pause icon in step with
     * the player's state codes.
     */
    private val listener = object : VideoPlayer.PlayerListener {
        private var isBuffering = false

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // The spinner shows only for states 2 and 5; every other state hides it.
            binding.bufferingIndicator.visibility =
                if (playbackState == 2 || playbackState == 5) VISIBLE else GONE

            // Auto-shows the controls on entering state 3 or 6 unless the previous callback was
            // state 2 or an ad overlay is up. So 1 then 3 shows them, but 2 then 3 does not.
            if (!isBuffering && (playbackState == 3 || playbackState == 6) && !isOverlayShowing()) {
                show()
            }

            // Records whether this state was 2, for the check on the next callback.
            isBuffering = playbackState == 2
            updateViews(playWhenReady)
        }
    }

    /**
     * Runs on the main looper, so hide, updateProgress and the view changes run on the UI thread
     * whatever thread posts the messages.
     */
    private val controlsHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MESSAGE_FADE_OUT -> hide()

                // Progress loop: it refreshes the bar unless a drag or a throttled seek is in
                // progress, and reschedules itself only while the controls are shown, the user is
                // not dragging and the player is playing.
                MESSAGE_SHOW_PROGRESS -> {
                    player?.also {
                        if (!isDragging && pendingSeek == 0) {
                            updateProgress()
                        }

                        // Delay lines the next tick up with the next whole second of playback. For
                        // example, position 12_300 waits 700 ms, and position 13_000 waits 1_000
                        // ms.
                        if (!isDragging && isShowing && it.isPlaying) {
                            val pos = if (isDragging) 0 else it.currentPosition
                            this.sendMessageDelayed(
                                this.obtainMessage(MESSAGE_SHOW_PROGRESS),
                                (1000 - (pos % 1000)).toLong()
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps voice commands to the same actions as the on-screen buttons, usually by calling their
     * click handlers, so the button guards and the show() call still apply; nothing happens while
     * no player is set.
     */
    private val voiceCommandsObserver = Observer<VoiceCommandFeature.VoiceCommand> { voiceCommand ->
        val player = player ?: return@Observer
        // Pause and stop act only while playing, because the play/pause button click toggles and
        // would otherwise resume.
        when (voiceCommand.command) {
            "pause", "stop" -> if (player.isPlaying) {
                binding.playPauseButton.callOnClick()
                binding.playPauseButton.requestFocus()
            }

            "play", "resume" -> doPlay()

            "fastForward" -> if (userCanSeek && player.canSeekForward()) {
                binding.fastForwardButton.callOnClick()
                binding.fastForwardButton.requestFocus()
            }

            "rewind" -> if (userCanSeek && player.canSeekBackward()) {
                binding.rewindButton.callOnClick()
                binding.rewindButton.requestFocus()
            }

            "startOver" -> if (userCanSeek && !isLive() && properties.isTvRestartButtonEnabled) {
                binding.restartButton?.apply {
                    callOnClick()
                    requestFocus()
                }
            }

            "adjustSeekPosition" -> if (userCanSeek) {
                // A missing duration counts as 0, which matches neither sign test, so nothing
                // seeks; negative values seek back and positive values seek forward, truncated to
                // Int.
                val seekDuration = voiceCommand.seekDuration ?: 0L
                if (seekDuration < 0 && player.canSeekBackward() || seekDuration > 0 &&
                    player.canSeekForward()
                ) {
                    show()
                    seekBy(seekDuration.toInt())
                }
            }
        }
    }

    /**
     * Same value that show() uses as its default fade delay.
     */
    override fun getHideTimeout(): Long = fadeTimeout

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {

        // In the layout editor the focus, attribute, fragment-listener and button wiring below is
        // skipped; the later labels, colours and icons still run.
        if (!isInEditMode) {
            isFocusable = true
            descendantFocusability = FOCUS_AFTER_DESCENDANTS

            // Styled attributes are read only when XML attributes were given; otherwise the
            // defaults from the companion stay.
            attrs?.let {
                val ta = context.obtainStyledAttributes(it, R.styleable.OnePlayerControls, defStyleAttr, defStyleRes)
                seekForward = ta.getInteger(R.styleable.OnePlayerControls_seekForward, DEFAULT_SEEK_FORWARD)
                seekBackward = ta.getInteger(R.styleable.OnePlayerControls_seekBackward, DEFAULT_SEEK_BACKWARD)
                seekThrottle = ta.getInteger(R.styleable.OnePlayerControls_seekThrottle, DEFAULT_SEEK_THROTTLE.toInt()).toLong()
                fadeTimeout = ta.getInteger(R.styleable.OnePlayerControls_fadeTimeout, DEFAULT_FADE_TIMEOUT.toInt()).toLong()
                ta.recycle()
            }

            // Only an AppCompatActivity context gets the hook. It injects this instance's
            // trackManager into a TrackSelectorDialogFragment when it attaches, which is how the
            // dialog opened by audioSubtitlesButton reaches the current player.
            val activityContext: FragmentActivity? = context as? AppCompatActivity
            activityContext?.supportFragmentManager?.addFragmentOnAttachListener { _, fragment ->
                if (fragment is TrackSelectorDialogFragment) {
                    fragment.setTrackManager(trackManager)
                }
            }

            // The overlay starts hidden; updateViews makes it visible while isShowing.
            binding.controlsOverlay.apply {
                visibility = GONE
                setOnTouchListener(this@OnePlayerControls)
            }

            // Play/pause takes initial focus; each click toggles playback and restarts the fade
            // timer.
            binding.playPauseButton.apply {
                requestFocus()
                setOnClickListener {
                    doPauseResume()
                    show()
                }
            }

            binding.fastForwardButton.apply {
                contentDescription =
                    PrimaryElement.INSTANCE.translate("tts.videoPlayer.ffw")
                visibility = GONE
                setOnClickListener {
                    seekBy(seekForward)
                    show()
                }
            }

            binding.rewindButton.apply {
                contentDescription =
                    PrimaryElement.INSTANCE.translate("tts.videoPlayer.rew")
                visibility = GONE
                setOnClickListener {
                    seekBy(-seekBackward)
                    show()
                }
            }

            binding.restartButton?.apply {
                contentDescription =
                    PrimaryElement.INSTANCE.translate("tts.videoPlayer.restart")
                setOnClickListener {
                    // Restart drops any pending throttled seek first, so a seekRunnable that fires
                    // later cannot move playback away from 0.
                    controlsHandler.removeCallbacks(seekRunnable)
                    pendingSeek = 0
                    pendingSeekPlayerPosition = null
                    player?.seekTo(0)
                    show()
                }
            }
        }

        // The live label jumps to the live edge on tap only on non-TV devices; on TV it stays a
        // plain label.
        binding.liveLabel.apply {
            text = PrimaryElement.INSTANCE.translate("player.live", "LIVE")
            if (!context.isTv) {
                setOnClickListener {
                    seekToLive()
                }
            }
        }
        binding.goLiveButton?.setOnClickListener {
            seekToLive()
        }

        // Refocusing the seek bar refreshes progress, which also lets updateViews later toggle
        // liveSeekPositionText, since that depends on seek bar focus.
        binding.seekBar.apply {
            setOnSeekBarChangeListener(this@OnePlayerControls)
            setOnFocusChangeListener { _, _ ->
                updateProgress()
            }
            // Progress runs in thousandths of the duration. A key step of 5 moves 0.5%, for
            // example 3_000 ms on a 600_000 ms item.
            max = 1_000
            setKeyProgressIncrement(5)
        }

        // Cycles the scale mode 0 to 1 to 2 and back to 0; any other current mode is left
        // unchanged, and non-Scaleable players ignore the click.
        binding.scaleButton.apply {
            visibility = GONE
            setOnClickListener {
                player?.let { mayBeScaleable ->
                    if (mayBeScaleable is VideoPlayer.Scaleable) {
                        when (mayBeScaleable.getScaleMode()) {
                            0 -> mayBeScaleable.setScaleMode(1)
                            1 -> mayBeScaleable.setScaleMode(2)
                            2 -> mayBeScaleable.setScaleMode(0)
                        }
                    }
                }
            }
        }

        // Opens the track dialog only for a FragmentActivity context with a player set, then hides
        // the controls.
        binding.audioSubtitlesButton.apply {
            contentDescription =
                PrimaryElement.INSTANCE.translate("tts.videoPlayer.audioAndSubtitles")
            setOnClickListener {
                if (context is FragmentActivity) {
                    player?.also {
                        TrackSelectorDialogFragment().show(context.supportFragmentManager, null)
                        hide()
                    }
                }
            }
        }

        // findFragment fails outside a fragment, so backPressedDispatcher is null and the click
        // does nothing there.
        binding.backButton?.setOnClickListener {
            contentDescription = PrimaryElement.INSTANCE.translate("button.goBack")
            backPressedDispatcher?.onBackPressed()
        }

        // Applies the orientation-based button margins once at creation; later changes arrive
        // through the framework callback.
        if (!isInEditMode) {
            onConfigurationChanged(context.resources.configuration)
        }

        binding.libraryButton.visibility = GONE

        binding.nextButton.visibility = GONE

        // Set seek bar colors
        val defaultColor = ColorStateList.valueOf(
            getViewColor(R.color.videoPlayerProgressBarForeground)
        )
        // Same colour at 20% alpha, used for the unplayed track behind the progress.
        val bufferColor = ColorStateList.valueOf(
            getViewColorWithAlpha(R.color.videoPlayerProgressBarForeground, 0.2f)
        )
        binding.seekBar.apply {
            progressTintList = defaultColor
            secondaryProgressTintList = defaultColor
            thumbTintList = defaultColor
            progressBackgroundTintList = bufferColor
        }

        binding.bufferingIndicator.apply {
            progressTintList = defaultColor
            indeterminateTintList = defaultColor
            ProgressBarTint.apply(this)
        }

        binding.backButton?.setImageDrawable(context.drawableByName("arrow_left"))
        binding.liveIndicator.setImageDrawable(context.drawableByName("circle"))
        binding.playPauseButton.setImageDrawable(context.drawableByName("pause"))
        binding.rewindButton.setImageDrawable(context.drawableByName("arrow_counterclockwise_10"))
        binding.fastForwardButton.setImageDrawable(context.drawableByName("arrow_clockwise_10"))
        binding.audioSubtitlesButton.setImageDrawable(context.drawableByName("speech_bubble"))
        binding.nextButton.setImageDrawable(context.drawableByName("next"))
        binding.restartButton?.setImageDrawable(context.drawableByName("previous"))
        binding.libraryButton.setImageDrawable(context.drawableByName("library_1"))
        binding.scaleButton.setImageDrawable(context.drawableByName("picture_in_picture"))

        // TV buttons get a focus-dependent oval background and icon tint; mobile buttons only get
        // a press-dependent icon tint. Each background call builds a new drawable, so every button
        // holds its own instance.
        if (context.isTv) {
            binding.rewindButton.background = getTvPlayerControlButtonsBackground(context)
            binding.fastForwardButton.background = getTvPlayerControlButtonsBackground(context)
            binding.playPauseButton.background = getTvPlayerControlButtonsBackground(context)
            binding.goLiveButton?.background = getTvPlayerControlButtonsBackground(context)
            binding.audioSubtitlesButton.background = getTvPlayerControlButtonsBackground(context)
            binding.nextButton.background = getTvPlayerControlButtonsBackground(context)
            binding.libraryButton.background = getTvPlayerControlButtonsBackground(context)
            binding.restartButton?.background = getTvPlayerControlButtonsBackground(context)

            getTvPlayerControlButtonsTint(context).also {
                binding.playPauseButton.setImageTintList(it)
                binding.rewindButton.setImageTintList(it)
                binding.fastForwardButton.setImageTintList(it)
                binding.goLiveButton?.setImageTintList(it)
                binding.audioSubtitlesButton.setImageTintList(it)
                binding.nextButton.setImageTintList(it)
                binding.libraryButton.setImageTintList(it)
                binding.restartButton?.setImageTintList(it)
            }
        } else {
            getMobilePlayerControlButtonsBackground(context).also {
                binding.rewindButton.imageTintList = it
                binding.fastForwardButton.imageTintList = it
                binding.playPauseButton.imageTintList = it
                binding.restartButton?.imageTintList = it
                binding.audioSubtitlesButton.imageTintList = it
                binding.nextButton.imageTintList = it
                binding.libraryButton.imageTintList = it
            }
        }
    }

    /**
     * A disabled view consumes no keys; otherwise media keys are tried first, and unhandled keys
     * go to normal focus handling.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (!isEnabled) return false
        return dispatchMediaKeyEvent(event) || super.dispatchKeyEvent(event)
    }

    /**
     * Returns true when the key was consumed. Handled media keys act only on ACTION_DOWN, but
     * their ACTION_UP is consumed too.
     */
    private fun dispatchMediaKeyEvent(event: KeyEvent): Boolean {
        val keyCode = event.keyCode
        // On TV, the first Back release while the controls are visible only hides them and is not
        // passed on.
        if (isShowing && event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && context.isTv) {
            hide()
            return true
        }
        // While an ad plays, select and back keys are swallowed before any other handling.
        if (isAdsBeingPlayed() && KeyEventKt.isSelectOrBackKey(event)) {
            Logger.d("Fast forward and rewind are not allowed while ads is being played, skip the key event: $keyCode")
            return true
        }

        // Any non-Back key, including unhandled ones and key releases, restarts the fade timer.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            show() // re-show controller even if the key is invalid.
        }

        // Unhandled keys and keys arriving with no player fall through to super.dispatchKeyEvent.
        if (player == null || !isHandledMediaKey(keyCode)) {
            return false
        }

        // Seek keys act on every ACTION_DOWN, including auto-repeats, so holding the key keeps
        // adding to the throttled pendingSeek. Play/pause keys act only on the first press
        // (repeatCount 0).
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_MEDIA_REWIND, KeyEvent.KEYCODE_BUTTON_L1 -> {
                    if (!userCanSeek) return true
                    seekBy(-seekBackward)
                }

                KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, KeyEvent.KEYCODE_BUTTON_R1 -> {
                    if (!userCanSeek) return true
                    seekBy(seekForward)
                }

                else -> if (event.repeatCount == 0) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_HEADSETHOOK,
                        KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                        KeyEvent.KEYCODE_SPACE -> doPauseResume()

                        KeyEvent.KEYCODE_MEDIA_PLAY -> doPlay()

                        KeyEvent.KEYCODE_MEDIA_STOP,
                        KeyEvent.KEYCODE_MEDIA_PAUSE -> doPause()

                        else -> return true
                    }
                    binding.playPauseButton.requestFocus()
                }
            }
        }
        return true
    }

    override fun getView(): View = this

    override fun addListener(listener: PlayerControls.ControllerVisibilityListener) {
        listeners.add(listener)
    }

    /**
     * Moves this listener from the previous ad list to the new one, so removed plugins stop
     * calling back and no plugin is registered twice.
     */
    override fun setVideoAds(videoAds: List<VideoAds>?) {
        // Remove the prior listener.
        this.videoAds?.forEach {
            it.removeListener(this)
        }

        this.videoAds = videoAds

        // Add the listener.
        videoAds?.forEach {
            it.addListener(this)
        }

        // The pinch detector needs a player; without one, the method returns here and no detector
        // is built, so call setVideoPlayer first. On TV, or when ads are null, any earlier
        // detector is kept.
        val player = player ?: return
        if (!context.isTv && videoAds != null) {
            scaleGestureDetector = ScaleGestureDetector(getContext(), ScaleGestureListener(player, videoAds))
        }
    }

    /**
     * Unregisters from the old player before registering on the new one, then refreshes the views
     * for the new player's state.
     */
    override fun setVideoPlayer(player: VideoPlayer?) {
        this.player?.removeListener(listener)
        this.player = player

        player?.apply {
            addListener(listener)
            updateViews(isPlaying)
        }
        trackManager.player = player
    }

    /**
     * A null element or a decode failure both fall back to default properties; the failure is
     * logged, not thrown.
     */
    override fun setControlsProperties(element: JsonElement?) {
        properties = try {
            element?.let { JsonProvider.json().decodeFromJsonElement(with(OnePlayerControlsProperties.Companion) { serializer() }, it) }
                ?: OnePlayerControlsProperties()
        } catch (_: Exception) {
            Logger.warn("Could not parse OnePlayerControlsProperties")
            OnePlayerControlsProperties()
        }

        trackManager.controls = properties
    }

    /**
     * Re-runs updateViews so the seek controls and seek bar reflect the new permission straight
     * away.
     */
    override fun setTrickPlayEnabled(isTrickPlayAllowed: Boolean) {
        this.isTrickPlayAllowed = isTrickPlayAllowed
        updateViews(player?.isPlaying ?: false)
    }

    override fun removeListener(listener: PlayerControls.ControllerVisibilityListener) {
        listeners.remove(listener)
    }

    /**
     * Show the controller on screen. It will go away automatically after 'timeout' milliseconds of inactivity.
     */
    override fun show() {
        show(fadeTimeout)
    }

    /**
     * Show the controller on screen. It will go away
     * automatically after 'timeout' milliseconds of inactivity.
     * @param timeout The timeout in milliseconds. A timeout of 0 will show the controller indefinitely.
     */
    private fun show(timeout: Long) {
        // In picture-in-picture mode the controls are never shown, and no timers start.
        if (PipSupportChecker.isInPip(this)) {
            return
        }

        // Kicks off the progress loop, which keeps rescheduling itself while the controls show and
        // the player plays.
        controlsHandler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS)

        // Any pending fade is cancelled, so each call restarts the countdown; a timeout of 0
        // leaves no fade scheduled.
        controlsHandler.removeMessages(MESSAGE_FADE_OUT)

        if (0L != timeout) {
            controlsHandler.sendMessageDelayed(controlsHandler.obtainMessage(MESSAGE_FADE_OUT), timeout)
        }
        // Listeners, progress, view state and focus are updated only on the hidden-to-shown
        // transition; repeat calls only reset the timer.
        if (!isShowing) {
            isShowing = true
            listeners.forEach { it.onControllerVisibilityChanged(true) }

            updateProgress()
            val playing = findActivePlayer()?.isPlaying == true
            updateViews(playing)

            // Focus goes to play/pause whenever an ad is playing or the seek bar is not focusable;
            // otherwise the seek bar gets focus.
            if (isAdsBeingPlayed() && !isOverlayShowing() || isAdsBeingPlayed() || !binding.seekBar.isFocusable) {
                binding.playPauseButton.requestFocus()
            } else {
                binding.seekBar.requestFocus()
            }
        }
    }

    /**
     * Hide the controller
     */
    override fun hide() {
        // Does nothing when already hidden. It stops the progress loop but leaves any scheduled
        // fade message, whose later hide() is then a no-op.
        if (isShowing) {
            try {
                controlsHandler.removeMessages(MESSAGE_SHOW_PROGRESS)
            } catch (e: Exception) {
                Logger.i(e, "Already removed.")
            }
            isShowing = false
            listeners.forEach { it.onControllerVisibilityChanged(false) }

            updateViews(findActivePlayer()?.isPlaying == true)
        }
    }

    /**
     * Recomputes every control from the current state; nothing changes while no player is set.
     */
    private fun updateViews(isPlaying: Boolean) {
        player?.let {
            binding.controlsOverlay.visibility = if (isShowing) VISIBLE else GONE
            binding.backgroundScrim?.visibility = if (isShowing) VISIBLE else GONE
            binding.controlsContainer.visibility = if (isShowing && !isAdsBeingPlayed()) VISIBLE else GONE

            // Live streams swap the position and duration text for the live label, indicator and
            // container. liveSeekPositionText appears only with timeshift while the seek bar has
            // focus or a seek is pending.
            binding.positionText.visibility = if (isLive()) GONE else VISIBLE
            binding.liveSeekPositionText.apply {
                visibility =
                    if (properties.isTimeshiftAllowed && isLive() && (binding.seekBar.hasFocus() || pendingSeek != 0)) {
                        VISIBLE
                    } else {
                        GONE
                    }
            }
            binding.durationText.visibility = if (isLive()) GONE else VISIBLE
            binding.liveLabel.visibility = if (isLive()) VISIBLE else GONE
            binding.liveIndicator.visibility = if (isLive()) VISIBLE else GONE
            binding.goLiveButton?.visibility =
                if (properties.isTimeshiftAllowed && isLive() && !isAdsBeingPlayed()) VISIBLE else GONE

            binding.liveContainer.visibility = if (isLive()) VISIBLE else GONE

            // Track type 3 needs at least one track and type 1 needs at least two for the button
            // to appear, and it is hidden during ads.
            val hasTextTracks = it.getTrackCount(3) >= 1
            val hasMultipleAudioTracks = it.getTrackCount(1) >= 2

            binding.audioSubtitlesButton.visibility =
                if (isAdsBeingPlayed() || (!hasTextTracks && !hasMultipleAudioTracks)) GONE else VISIBLE

            binding.scaleButton.visibility =
                if (it is VideoPlayer.Scaleable && properties.isScalingAllowed && !isAdsBeingPlayed()) {
                    VISIBLE
                } else {
                    GONE
                }

            binding.rewindButton.visibility =
                if (userCanSeek && it.canSeekBackward()) VISIBLE else GONE

            binding.fastForwardButton.visibility =
                if (userCanSeek && it.canSeekForward()) VISIBLE else GONE

            binding.restartButton?.visibility =
                if (userCanSeek && !isLive() && properties.isTvRestartButtonEnabled) VISIBLE else GONE

            binding.seekBarContainer.visibility =
                if (isAdsBeingPlayed()) GONE else VISIBLE

            // The seek bar can take focus only when seeking is allowed and the duration is
            // positive; it is enabled on canSeek alone, even during ads, when its container is
            // hidden anyway.
            binding.seekBar.isFocusable = canSeek && ((player?.duration ?: 0) > 0)
            binding.seekBar.isEnabled = canSeek

            binding.playPauseButton.isEnabled = it.canPause()
            if (isPlaying) {
                binding.playPauseButton.contentDescription =
                    PrimaryElement.INSTANCE.translate("tts.videoPlayer.pause")
                binding.playPauseButton.setImageDrawable(
                    binding.playPauseButton.context.drawableByName("pause")
                )
            } else {
                binding.playPauseButton.contentDescription =
                    PrimaryElement.INSTANCE.translate("tts.videoPlayer.resume")
                binding.playPauseButton.setImageDrawable(
                    binding.playPauseButton.context.drawableByName("play")
                )
            }

            updateTitleBar()
        }
    }

    /**
     * False when no player is set, so all live-only UI stays hidden.
     */
    private fun isLive(): Boolean {
        return player?.isLive() == true
    }

    /**
     * Whether seeking is possible for the current stream.
     */
    private val canSeek: Boolean
        get() = (!isLive() || properties.isTimeshiftAllowed) && isTrickPlayAllowed

    /**
     * canSeek with ads excluded; it gates the skip buttons, restart, key seeks and voice seeks,
     * while the seek bar uses plain canSeek.
     */
    private val userCanSeek: Boolean
        get() = canSeek && !isAdsBeingPlayed()

    @SuppressLint("InlinedApi")
    private fun isHandledMediaKey(keyCode: Int): Boolean {
        // The keys dispatchMediaKeyEvent acts on; any other key returns false there and goes to
        // super.
        val handledKeys = keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD ||
            keyCode == KeyEvent.KEYCODE_BUTTON_R1 ||
            keyCode == KeyEvent.KEYCODE_MEDIA_REWIND ||
            keyCode == KeyEvent.KEYCODE_BUTTON_L1 ||
            keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
            keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
            keyCode == KeyEvent.KEYCODE_SPACE ||
            keyCode == KeyEvent.KEYCODE_MEDIA_PLAY ||
            keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE ||
            keyCode == KeyEvent.KEYCODE_MEDIA_STOP

        return handledKeys
    }

    /**
     * Seeks backward/forward and updates the progress in video player by delta.
     * @param delta Time to seek.
     */
    private fun seekBy(delta: Int) {
        // Shows the spinner at once; updateProgressText hides it again at the end of the
        // updateProgress call below.
        binding.bufferingIndicator.visibility = VISIBLE

        // With a throttle of 0 or less, each call seeks right away, clamped to 0..duration.
        if (seekThrottle <= 0) {
            player?.apply {
                val seekTo = currentPosition + delta
                val duration = duration
                seekTo(Math.max(0, Math.min(seekTo, duration)))
            }
        } else {
            // Otherwise the delta adds to pendingSeek and the timer restarts. Three 10_000 presses
            // within seekThrottle become one seek of 30_000 from the position at the last press.
            controlsHandler.removeCallbacks(seekRunnable)
            pendingSeek += delta
            pendingSeekPlayerPosition = player?.currentPosition
            controlsHandler.postDelayed(seekRunnable, seekThrottle)
        }

        updateProgress()
    }

    /**
     * Chooses which player play/pause acts on: the first ad plugin that is also a
     * MediaPlayerControl while its overlay is showing, else the main player; null when no main
     * player is set.
     */
    private fun findActivePlayer(): MediaController.MediaPlayerControl? {
        val player: MediaController.MediaPlayerControl = this.player ?: return null
        val ads = videoAds?.firstOrNull { it is MediaController.MediaPlayerControl }
        val overlay = ads as? MediaController.MediaPlayerControl
        return if (ads != null && ads.isOverlayShowing && overlay != null) overlay else player
    }

    private fun doPlay() {
        val player = findActivePlayer() ?: return
        player.start()
        updateViews(true)
    }

    private fun doPause() {
        val player = findActivePlayer() ?: return
        player.pause()
        updateViews(false)
    }

    /**
     * Resuming a live stream without timeshift jumps to the live edge before playing, so playback
     * never resumes behind live.
     */
    private fun doPauseResume() {
        val player = findActivePlayer() ?: return
        if (player.isPlaying) {
            doPause()
        } else {
            // Checks the main player's liveness even when findActivePlayer returned the ad
            // overlay.
            if (this.player?.isLive() == true && !properties.isTimeshiftAllowed) seekToLive()
            doPlay()
        }
    }

    private fun isAdsBeingPlayed(): Boolean = isAnyAdBeingPlayed(videoAds)

    private fun isOverlayShowing(): Boolean = isAnyOverlayShowing(videoAds)

    /**
     * Cancels any throttled seek first, so it cannot pull playback back from the live edge; the
     * live edge is taken as the player's duration.
     */
    private fun seekToLive() {
        controlsHandler.removeCallbacks(seekRunnable)
        pendingSeek = 0
        pendingSeekPlayerPosition = null
        player?.seekTo(player?.duration ?: 0)
    }

    /**
     * findFragment throws IllegalStateException when this view is not inside a fragment; that case
     * yields null.
     */
    private val backPressedDispatcher: OnBackPressedDispatcher?
        get() {
            return try {
                findFragment<Fragment>().activity?.onBackPressedDispatcher
            } catch (e: IllegalStateException) {
                null
            }
        }

    /**
     * Touches on the overlay keep the controls up while the finger is down (timeout 0), restart
     * the fade on release and hide them on cancel; every event is consumed.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> show(0)

            MotionEvent.ACTION_UP -> show()

            MotionEvent.ACTION_CANCEL -> hide()
        }
        return true
    }

    /**
     * Shows the controls but returns false, so the trackball event still reaches normal handling.
     */
    override fun onTrackballEvent(ev: MotionEvent?): Boolean {
        show()
        return false
    }

    /**
     * Turns a user drag into a seek delta. Only user changes seek; programmatic progress updates
     * return early.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (!fromUser) {
            // We're not interested in programmatically generated changes to
            // the progress bar's position.
            return
        }

        // Example: duration 600_000 at progress 250 targets 150_000. With position 100_000 and a
        // pending 10_000, seekBy gets 40_000, so the pending total lands exactly on the thumb.
        player?.also {
            val duration = it.duration
            val newPosition = duration.toLong() * progress / 1000L

            seekBy((newPosition - (it.currentPosition + pendingSeek)).toInt())

            updateProgressText(newPosition)
        }
    }

    /**
     * While dragging, the controls stay up for an hour and the progress loop stops, so
     * updateProgress cannot move the thumb under the finger.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        show(3_600_000L)
        isDragging = true
        controlsHandler.removeMessages(MESSAGE_SHOW_PROGRESS)
    }

    /**
     * Restores the normal fade timeout and restarts the progress loop after the drag.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        isDragging = false
        updateViews(player?.isPlaying ?: false)
        show()
        controlsHandler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS)
    }

    /**
     * Formats the position text and, for live streams, moves the floating label and sets the
     * live-edge state. Note the parameter shadows the player's currentPosition.
     */
    private fun updateProgressText(currentPosition: Long) {
        val duration = player?.duration ?: 0

        if (player?.isLive() == true) {
            val progressInLive = duration - currentPosition
            // Example: with duration 600_000, position 590_000 is 10_000 behind, within the
            // allowance, so it shows 0. Position 540_000 gives -60_000, passed as -60 seconds.
            val timeBehindLive = if (progressInLive <= LIVE_BUFFER_ALLOWANCE) 0L else -progressInLive
            val liveText = DateUtils.formatElapsedTime(timeBehindLive / 1000)
            binding.positionText.text = liveText
            binding.liveSeekPositionText.text = liveText

            // Label offset is the position's fraction of the duration times the seek bar's usable
            // width. For example, 540_000 / 600_000 of 1_000 px moves it 900 px.
            val barWidth =
                binding.seekBar.measuredWidth - binding.seekBar.paddingStart - binding.seekBar.paddingEnd

            binding.liveSeekPositionText.animate()
                .translationX(currentPosition.toFloat() / duration * barWidth)
                .setDuration(80L)
                .setInterpolator(DecelerateInterpolator())
                .start()

            // At the live edge the seek bar is flagged live and the indicator takes the live
            // colour; behind it, the indicator uses the foreground colour.
            if (timeBehindLive == 0L) {
                binding.seekBar.setCurrentlyLive(true)
                binding.liveIndicator.imageTintList =
                    ColorStateList.valueOf(videoPlayerLiveIndicator)
            } else {
                binding.seekBar.setCurrentlyLive(false)
                binding.liveIndicator.imageTintList = ColorStateList.valueOf(videoPlayerOverlayForeground)
            }
        } else {
            // For VOD both values go through getAdAdjustedTime with the ad list before display,
            // and the right-hand text is the time remaining, not the total.
            val adjustedDuration = getAdAdjustedTime(videoAds, duration)
            val adjustedProgress = getAdAdjustedTime(videoAds, currentPosition.toInt())
            binding.positionText.text = DateUtils.formatElapsedTime((adjustedProgress / 1_000).toLong())
            binding.durationText.text = DateUtils.formatElapsedTime(((adjustedDuration - adjustedProgress) / 1_000).toLong())
        }

        binding.bufferingIndicator.visibility = GONE
    }

    /**
     * Draws the bar from the player position plus any pending seek, so throttled seeks show at
     * once. It does nothing to the bar while the duration is 0.
     */
    private fun updateProgress() {
        val current = player?.currentPosition ?: 0
        val duration = player?.duration ?: 0
        val currentPositionWithSeek =
            Math.max(0, Math.min(current + pendingSeek, duration))

        if (duration > 0) {
            // Example: position 30_000 with a pending 10_000 on 160_000 gives 250. This value is
            // not clamped; only the text position is.
            val pos = ((current + pendingSeek) * 1000f / duration).toInt()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.seekBar.setProgress(pos, true)
            } else {
                binding.seekBar.progress = pos
            }
            binding.seekBar.setDuration(duration / 1000) // In seconds
        }

        // The buffer percentage is scaled to the 0..1000 range, so 40 becomes 400.
        binding.seekBar.secondaryProgress = (player?.bufferPercentage ?: 0) * 10

        updateProgressText(currentPositionWithSeek.toLong()) // Also update progress text
    }

    /**
     * Rewrites the title and subtitle only when the player's content item differs by equality from
     * the last one shown; the subtitle template yields an empty string for anything other than an
     * episode.
     */
    private fun updateTitleBar() {
        val newContentItem = player?.contentItem
        if (contentItem == newContentItem) {
            return // No update.
        }

        contentItem = newContentItem
        val data = PrimaryElement.INSTANCE.withBinding(newContentItem)
        binding.titleText.text = data.resolve("{{item.tvShow.title | default: item.title}}")
        binding.subtitleText.text =
            data.resolve("{% if item.subtype == 'TV_SHOW_EPISODE' %}S{{item.tvShowSeason.season.number}}:E{{item.episode.number}} {{item.title}}{% else %}{% endif %}")
    }

    /**
     * Voice commands are observed only when a lifecycle owner is found in the view tree, and only
     * while that owner is active.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        findViewTreeLifecycleOwner()?.also {
            VoiceCommandRegistry.instance().observe(it, voiceCommandsObserver)
        }
    }

    /**
     * Removes the observer on detach so voice commands stop reaching a detached view.
     */
    override fun onDetachedFromWindow() {
        VoiceCommandRegistry.instance().removeObserver(voiceCommandsObserver)
        super.onDetachedFromWindow()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)

        if (!context.isTv) {
            // On non-TV devices the play/pause side margins are a share of the screen width in dp.
            // For example, 400 dp is 80 in portrait and 160 in landscape.
            val screenEdgeMarginModifier =
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) 0.2f else 0.4f
            val screenEdgeMargin =
                (resources.configuration.screenWidthDp * screenEdgeMarginModifier).toInt()

            binding.playPauseButton.run {
                layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    marginStart = screenEdgeMargin
                    marginEnd = screenEdgeMargin
                }
            }
        }
    }

    /**
     * Handles touches on the view itself: a tap shows the controls when hidden, and a release
     * while shown or a cancel hides them.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Pinch events go to the detector before the isEnabled check, so scaling still works while
        // disabled.
        scaleGestureDetector?.onTouchEvent(event)

        if (!isEnabled) {
            return false
        }

        // DOWN while shown holds the controls indefinitely. UP while hidden shows them. UP while
        // shown falls through to hide(), as does CANCEL. Other actions are consumed and change
        // nothing.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (isShowing) {
                    show(0L)
                }
                return true
            }

            MotionEvent.ACTION_UP -> if (!isShowing) {
                show()
                return true
            }

            MotionEvent.ACTION_CANCEL -> {}
            else -> return true
        }

        hide()
        return true
    }

    /**
     * Cue points equal to 0 are dropped before reaching the seek bar; for example, [0, 30000]
     * becomes [30000].
     */
    override fun onCuePointsChanged(cuePoints: List<Int>) {
        binding.seekBar.setCuePoints(cuePoints.filter { it != 0 })
    }

    /**
     * Each ad event refreshes the views so ad-dependent controls hide or return.
     */
    override fun onAdEvent(videoAds: VideoAds, event: VideoAds.AdEvent, adInfo: VideoAds.AdInfo) {
        val playing = findActivePlayer()?.isPlaying == true
        updateViews(playing)
        // When an ad or pod starts, any throttled seek is dropped so it cannot fire during or
        // after the ad.
        if (setOf(VideoAds.AdEvent.AD_POD_START, VideoAds.AdEvent.AD_START).contains(event)) {
            // Hide possible saved seek during Ads
            binding.seekBar.resetState()
            controlsHandler.removeCallbacks(seekRunnable)
            pendingSeek = 0
            pendingSeekPlayerPosition = null
        }

        // After a pod completes or an ad is skipped, focus returns to play/pause if the controls
        // are showing, since the seek bar container had been hidden.
        if (setOf(VideoAds.AdEvent.AD_POD_COMPLETE, VideoAds.AdEvent.AD_SKIPPED).contains(event) && isShowing) {
            binding.playPauseButton.requestFocus()
        }
    }

    /**
     * Focused state first, then StateSet.NOTHING as the catch-all; ColorStateList uses the first
     * matching entry, so this order is required.
     */
    private fun getTvPlayerControlButtonsTint(context: Context) =
        ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_focused),
                StateSet.NOTHING
            ),
            intArrayOf(
                context.getAppColor(
                    R.color.tvPlayerControlButtonTintFocused
                ),
                context.getAppColor(
                    R.color.tvPlayerControlButtonTint
                )
            )
        )

    /**
     * Used as the mobile icon tint despite the name: 70% alpha while pressed, full colour
     * otherwise.
     */
    private fun getMobilePlayerControlButtonsBackground(context: Context) =
        ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_pressed),
                StateSet.NOTHING
            ),
            intArrayOf(
                context.getAppColorWithAlpha(
                    R.color.videoPlayerProgressBarForeground,
                    0.7f
                ),
                context.getAppColor(
                    R.color.videoPlayerProgressBarForeground
                )
            )
        )

    /**
     * Builds a new oval each call, with its tint switching between the focused and normal
     * background colours.
     */
    private fun getTvPlayerControlButtonsBackground(context: Context): Drawable {
        val drawable = GradientDrawable()
        drawable.setTintList(
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_focused),
                    StateSet.NOTHING
                ),
                intArrayOf(
                    context.getAppColor(
                        R.color.tvPlayerControlButtonBackgroundFocused
                    ),
                    context.getAppColor(
                        R.color.tvPlayerControlButtonBackground
                    )
                )
            )
        )
        drawable.shape = GradientDrawable.OVAL
        return drawable
    }
}
