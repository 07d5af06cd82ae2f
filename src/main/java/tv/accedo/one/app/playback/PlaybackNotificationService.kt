/*
 * Runs a bound Android service that mirrors a video player in a media-style notification with
 * rewind, play or pause, and fast-forward buttons. A client binds through bindToService, gets the
 * instance from LocalBinder and calls attachPlayback with a player and a content item.
 * attachPlayback stores the titles, style and back-to-playback intent in fields, registers the
 * service as a player listener and shows the notification. Later player state changes, and a
 * coroutine that loads the large icon, call showNotification again, which refills one shared
 * builder from those fields. detachPlayback runs on unbind and on destroy; it removes the
 * notification and clears the player state.
 */
package tv.accedo.one.app.playback

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.media.app.NotificationCompat.MediaStyle

import com.fexy.gousatv.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.logging.Logger

import app.binding.PrimaryElement
import app.device.dpToPxInt
import app.device.getAppColor
import app.device.getDrawableResId
import app.device.isTv
import app.device.StringExtensionsKt

import tv.accedo.one.core.imageloader.ResourceLoader
import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.plugins.interfaces.VideoPlayer

/**
 * The service is its own player listener, so attaching registers this instance with the player and
 * detaching removes it again.
 */
class PlaybackNotificationService : Service(), VideoPlayer.PlayerListener {
    companion object {
        private const val PLAYBACK_NOTIFICATION_CHANNEL_ID = "com.fexy.gousatv.MEDIA_PLAYBACK"
        /**
         * startForeground and notify both use this id, so the foreground notification and the
         * plainly posted one replace each other instead of stacking.
         */
        private const val PLAYBACK_NOTIFICATION_ID = 1000

        /**
         * Every notification button passes this same request code to createActionPendingIntent,
         * together with its own action string.
         */
        private const val REQUEST_CODE_NOTIFICATION = 1000
        private const val REQUEST_CODE_BACK_TO_PLAYBACK = 1001

        @Suppress("SameParameterValue")
        private const val FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK = 2 // ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK

        /**
         * BIND_AUTO_CREATE creates the service if it is not running, and the Boolean is
         * bindService's own result.
         */
        fun Context.bindToService(connection: ServiceConnection): Boolean =
            bindService(
                Intent(this, PlaybackNotificationService::class.java),
                connection,
                Context.BIND_AUTO_CREATE
            )

        fun Context.unbindFromService(connection: ServiceConnection) {
            // Unbinding a connection that is not bound throws, for example on a second call, so
            // the exception is logged and swallowed and callers can unbind unconditionally.
            try {
                unbindService(connection)
            } catch (e: Exception) {
                Logger.i(e, "Exception when unbinding notification service.")
            }
        }
    }

    /**
     * Each button action is built once, on first use, and reused by every showNotification call,
     * which swaps play and pause in the middle slot.
     */
    private val actionPlay by lazy { getPlaybackAction(application, "play", R.string.cast_play, "com.fexy.gousatv.ACTION_PLAY") }
    private val actionPause by lazy { getPlaybackAction(application, "pause", R.string.cast_pause, "com.fexy.gousatv.ACTION_PAUSE") }
    private val actionRewind by lazy {
        getPlaybackAction(
            application,
            "arrow_counterclockwise_10",
            R.string.cast_rewind_10,
            "com.fexy.gousatv.ACTION_REWIND"
        )
    }
    private val actionFastForward by lazy {
        getPlaybackAction(
            application,
            "arrow_clockwise_10",
            R.string.cast_forward_10,
            "com.fexy.gousatv.ACTION_FAST_FORWARD"
        )
    }
    /**
     * These session actions carry a callback that seeks the attached player directly, while the
     * notification buttons send pending intents.
     */
    private val mediaSessionActionRewind by lazy {
        getMediaSessionAction(
            application,
            "arrow_counterclockwise_10",
            R.string.cast_rewind_10,
            "com.fexy.gousatv.ACTION_REWIND"
        ) {
            // Asks for 10000 ms earlier, so from 4000 ms it requests -6000 and leaves that value
            // to seekTo. With no player attached, the tap does nothing.
            videoPlayer?.let { it.seekTo(it.currentPosition - 10000) }
        }
    }
    private val mediaSessionActionFastForward by lazy {
        getMediaSessionAction(
            application,
            "arrow_clockwise_10",
            R.string.cast_forward_10,
            "com.fexy.gousatv.ACTION_FAST_FORWARD"
        ) {
            // Asks for 10000 ms later, for example 60000 to 70000. videoPlayer is read at tap
            // time, so this follows whichever player is attached then.
            videoPlayer?.let { it.seekTo(it.currentPosition + 10000) }
        }
    }

    private val binder = LocalBinder()
    /**
     * 256 dp converted to pixels and used as both the width and the height of the fetched large
     * icon.
     */
    val notificationLargeIconSize by lazy { application.dpToPxInt(256) }

    private val notificationManager by lazy { NotificationManagerCompat.from(application) }
    /**
     * Held as a lambda so the channel is only built when the builder is created, and only on
     * Android O or later.
     */
    private val notificationChannelProducer = {
        @Suppress("DEPRECATION")
        NotificationChannel(
            PLAYBACK_NOTIFICATION_CHANNEL_ID, "Media playback", NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            enableLights(false)
            enableVibration(false)
            setSound(null, null)
            setShowBadge(false)
            setBypassDnd(false)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            // Channel bubble settings exist only from Android Q.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) setAllowBubbles(false)
        }
    }

    /**
     * One builder serves every update, and showNotification resets the actions and overwrites each
     * content field before each build.
     */
    private val notificationBuilder by lazy {
        NotificationCompat.Builder(application, PLAYBACK_NOTIFICATION_CHANNEL_ID).apply {
            // Runs once, when the builder is first accessed, so the channel exists before the
            // first notification is built.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) notificationManager.createNotificationChannel(notificationChannelProducer.invoke())

            // setForegroundServiceBehavior(1), show at once, is newer than androidx.core 1.6; media-style notifications are shown at once anyway.
            setPriority(1)
            setCategory(Notification.CATEGORY_TRANSPORT)
            setVisibility(1)
            setAllowSystemGeneratedContextualActions(false)
            setSmallIcon(R.drawable.notification_icon)
            // Updates posted under the same id after the first do not alert again.
            setOnlyAlertOnce(true)
            setColorized(true)
            setColor((this@PlaybackNotificationService).getAppColor(R.color.pageBackground))
        }
    }

    /**
     * The icon-loading coroutine of the latest attach, cancelled by the next attach or by
     * detachPlayback.
     */
    private var job: Job? = null

    private var videoPlayer: VideoPlayer? = null
    private var contentItem: ContentItem? = null
    private var notificationContentIntent: PendingIntent? = null
    /**
     * The text fields stay empty until attachPlayback resolves them, and showNotification uses
     * whatever they hold.
     */
    private var notificationContentTitle: String = ""
    private var notificationContentText: String = ""
    private var notificationContentDescription: String = ""
    private var notificationLargeIcon: Bitmap? = null
    private var notificationStyle: NotificationCompat.Style? = null

    override fun onBind(intent: Intent?): IBinder = binder

    /**
     * Android calls this once every client has unbound, so the notification disappears when the
     * last client leaves.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        detachPlayback()
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        detachPlayback()
        super.onDestroy()
    }

    /**
     * Only the ready state updates the notification, and playWhenReady stands in for isPlaying, so
     * the middle button shows pause while the player intends to play.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)
        // 3 is the player's ready state
        if (playbackState == 3) showNotification(playWhenReady)
    }

    private suspend fun fetchLargeIcon(item: ContentItem?): Bitmap? = withContext(Dispatchers.IO) {
        Logger.d("Fetching large icon...")
        // The first non-null image among still, poster and thumbnail is chosen before the String
        // cast. If imageStill is set but is not a String, the result is null and the poster is not
        // tried.
        val url = (item?.imageStill ?: item?.imagePoster ?: item?.imageThumbnail) as? String ?: return@withContext null
        return@withContext ResourceLoader.fetchBitmap(url, notificationLargeIconSize, notificationLargeIconSize)
    }

    fun attachPlayback(videoPlayer: VideoPlayer, item: ContentItem) {
        // On TV the service stops itself and nothing is attached, so no notification appears
        // there.
        if (application.isTv) {
            Logger.d("Notification service is not available on TV. Skipping to attach the playback.")
            stopSelf()
            return
        }

        contentItem = item

        this.videoPlayer = videoPlayer
        videoPlayer.addListener(this)
        // Rewind comes before fast forward in this list.
        this.videoPlayer?.setMediaSessionCustomActions(listOf(mediaSessionActionRewind, mediaSessionActionFastForward))

        val data = PrimaryElement.INSTANCE.withBinding(item)
        notificationContentTitle = data.resolve("{{item.tvShow.title | default: item.title}}")
        // For an episode in season 2, episode 5, titled Pilot, this gives "S2:E5 Pilot". Any other
        // subtype gives an empty string.
        notificationContentText =
            data.resolve("{% if item.subtype == 'TV_SHOW_EPISODE' %}S{{item.tvShowSeason.season.number}}:E{{item.episode.number}} {{item.title}}{% else %}{% endif %}")
        notificationContentDescription = data.resolve("{{ item.description }}")

        // Compact indices 0, 1 and 2 match the three actions showNotification adds, in order:
        // rewind, play or pause, then fast forward.
        notificationStyle = MediaStyle()
            .setMediaSession(videoPlayer.mediaSession.sessionToken)
            .setShowActionsInCompactView(0, 1, 2)
            .setShowCancelButton(false)

        val intent = VideoPlayerActivity.Helper.createIntent(this, item.id, item.type).apply {
            // Bring an existing player activity to the front instead of starting a new one.
            flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        }
        // FLAG_CANCEL_CURRENT replaces any earlier intent under this request code, so tapping the
        // notification opens the item attached last. FLAG_IMMUTABLE is added from Android M.
        notificationContentIntent = PendingIntent.getActivity(
            this,
            REQUEST_CODE_BACK_TO_PLAYBACK,
            intent,
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0) or PendingIntent.FLAG_CANCEL_CURRENT
        )

        // Shown right away without the new icon, and the coroutine below adds the icon once it is
        // loaded.
        showNotification()

        // Cancelling the previous job stops a slow icon load for an earlier item from overwriting
        // the current one.
        job?.cancel()
        job = GlobalScope.launch(Dispatchers.Main) {
            notificationLargeIcon = fetchLargeIcon(item)
            showNotification()
            // Waits until the session reports STATE_PLAYING, then shows the pause button a single
            // time.
            videoPlayer.mediaSession.whenPlaying { showNotification(true) }
        }
    }

    /**
     * Can run twice, from onUnbind and then onDestroy, and each step tolerates a null player or
     * job. Titles and the content intent are kept until the next attach overwrites them.
     */
    fun detachPlayback() {
        hideNotification()
        this.videoPlayer?.removeListener(this)
        this.videoPlayer = null
        contentItem = null
        job?.cancel()
        notificationLargeIcon = null
        notificationStyle = null
    }

    private fun hideNotification() {
        // The true argument removes the notification as the service leaves the foreground.
        stopForeground(true)
    }

    /**
     * The player counts as on screen when its view's lifecycle owner is at least RESUMED. A view
     * with no owner counts as not on screen.
     */
    private fun isInForeground(videoPlayer: VideoPlayer) =
        videoPlayer.getView().findViewTreeLifecycleOwner()?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) ?: false

    @Suppress("DEPRECATION")
    private fun isBackgroundRestrictedApp(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            (context.getSystemService(Service.ACTIVITY_SERVICE) as? ActivityManager)?.isBackgroundRestricted ?: false
        } else {
            false
        }

    /**
     * The default reads the player's isPlaying at call time, and with no player it is false, so
     * the play button is shown.
     */
    internal fun showNotification(isPlaying: Boolean = videoPlayer?.isPlaying ?: false) {
        notificationBuilder.clearActions()
            .addAction(actionRewind)
            .addAction(if (isPlaying) actionPause else actionPlay)
            .addAction(actionFastForward)
        notificationBuilder.setContentTitle(notificationContentTitle)
        notificationBuilder.setContentText(notificationContentText)
        notificationBuilder.setSubText(notificationContentDescription)
        notificationBuilder.setLargeIcon(notificationLargeIcon)
        notificationBuilder.setStyle(notificationStyle)
        notificationBuilder.setContentIntent(notificationContentIntent)

        val isInForeground = videoPlayer?.let { isInForeground(it) } ?: false
        // For example, a restricted app whose player is off screen only posts the notification,
        // while an unrestricted app always goes to the foreground.
        if (isInForeground || !isBackgroundRestrictedApp(this)) {
            startForegroundCompat(this, PLAYBACK_NOTIFICATION_ID, notificationBuilder.build(), FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
        } else {
            // A background-restricted app in the background only posts the notification instead of going to the foreground.
            notificationManager.notify(PLAYBACK_NOTIFICATION_ID, notificationBuilder.build())
        }
    }

    /**
     * Only Android Q and later accept the service type argument.
     */
    private fun startForegroundCompat(service: Service, notificationId: Int, notification: Notification, foregroundServiceType: Int) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            service.startForeground(notificationId, notification, foregroundServiceType)
        } else {
            service.startForeground(notificationId, notification)
        }

    /**
     * The icon name goes through withIconStyle, using its defaults, before the drawable id lookup.
     * PlaybackActionReceiver builds the pending intent for the given action.
     */
    private fun getPlaybackAction(context: Context, iconName: String, stringRes: Int, intentAction: String): NotificationCompat.Action =
        NotificationCompat.Action.Builder(
            IconCompat.createWithResource(context, context.getDrawableResId(StringExtensionsKt.`withIconStyle$default`(iconName, null, 1, null))),
            context.getString(stringRes),
            PlaybackActionReceiver.Companion.createActionPendingIntent(
                context,
                REQUEST_CODE_NOTIFICATION,
                intentAction
            )
        ).build()


    /**
     * Uses the same icon and label lookup as getPlaybackAction but returns the player's
     * CustomAction carrying the callback to run.
     */
    private fun getMediaSessionAction(
        context: Context,
        iconName: String,
        stringRes: Int,
        intentAction: String,
        callback: () -> Unit
    ): VideoPlayer.CustomAction =
        VideoPlayer.CustomAction(
            action = intentAction,
            name = context.getString(stringRes),
            icon = context.getDrawableResId(StringExtensionsKt.`withIconStyle$default`(iconName, null, 1, null)),
            callback = callback
        )

    @Suppress("SameParameterValue")
    private suspend fun MediaSessionCompat.whenPlaying(block: () -> Unit) {
        while (controller?.playbackState?.state != PlaybackStateCompat.STATE_PLAYING) delay(100L)
        block()
    }

    /**
     * Lets clients bound in the same process call attachPlayback and detachPlayback on the service
     * instance directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): PlaybackNotificationService = this@PlaybackNotificationService
    }
}
