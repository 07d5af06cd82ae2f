/*
 * Plays one item. onCreate reads the item and the extras set by VideoDetailsActivity, attaches
 * either IMA ads or a plain media controller, registers the completion listener and calls load.
 * load picks the offline catalog, a playlist or a single video, and each route ends in play or in
 * onError, which reports the asset and closes the screen. onVideoCompleted moves through a list of
 * several videos and, at its end, saves a completed bookmark and finishes. The completed flag then
 * stops onPause from saving a partial position over that bookmark.
 */
package tv.accedo.via.activity

import android.os.Bundle
import android.widget.TextView

import com.brightcove.ima.GoogleIMAComponent
import com.brightcove.player.edge.Catalog
import com.brightcove.player.edge.OfflineCallback
import com.brightcove.player.edge.OfflineCatalog
import com.brightcove.player.edge.PlaylistListener
import com.brightcove.player.edge.VideoListener
import com.brightcove.player.mediacontroller.BrightcoveMediaController
import com.brightcove.player.model.Playlist
import com.brightcove.player.model.Video
import com.brightcove.player.view.BrightcoveVideoView

import tv.accedo.via.R
import tv.accedo.via.ima.ImaManager
import tv.accedo.via.model.Item
import tv.accedo.via.util.Analytics
import tv.accedo.via.util.AnalyticsManager
import tv.accedo.via.viewmodel.BOOKMARK_KEY
import tv.accedo.via.viewmodel.REPEAT_PLAYLIST
import tv.accedo.via.viewmodel.SHOULD_PLAY_ADS
import tv.accedo.via.viewmodel.SHOULD_PLAY_OFFLINE
import tv.accedo.via.viewmodel.VideoPlayerViewModel

/**
 * The player screen, on VideoPlayerViewModel: finds the item's video (its "assetId") in the
 * Brightcove catalog, or in the offline catalog, or the videos of its playlist ("playlistId"),
 * and plays them from the bookmark position, with the IMA ads of the configuration's ad tag when
 * asked to. Leaving saves the position as the item's bookmark; the end of the video saves it as
 * completed and closes the player (a repeated playlist starts again).
 */
class VideoPlayerActivity : BaseActivity<VideoPlayerViewModel>(), ImaManager.OnAdListener {

    private lateinit var item: Item
    private lateinit var videoView: BrightcoveVideoView
    /**
     * Set once the last video ends, so that onPause does not save a partial bookmark over the
     * completed one.
     */
    private var completed = false

    override fun viewModel(): Class<VideoPlayerViewModel> = VideoPlayerViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) {
            return
        }
        setContentView(R.layout.activity_video_player)
        item = intent.getParcelableExtra(VideoDetailsActivity.EXTRA_ITEM)!!
        findViewById<TextView>(R.id.video_player_title).text = item.title
        videoView = findViewById(R.id.video_view)
        Analytics.removeAppLabelWhitespaces(videoView)
        // Ads need both the request from the details screen and a non-empty configured ad tag;
        // otherwise only the standard media controller is attached.
        if (intent.getBooleanExtra(SHOULD_PLAY_ADS, false) && !configManager.adTag.isNullOrEmpty()) {
            ImaManager.setupIma(videoView, configManager.adTag, this)
        } else {
            videoView.setMediaController(BrightcoveMediaController(videoView))
        }
        // The end of every video goes to onVideoCompleted.
        videoView.eventEmitter.on("completed") { onVideoCompleted() }
        load()
    }

    private fun load() {
        val assetId = item.attributes["assetId"]
        val playlistId = item.attributes["playlistId"]
        // The bookmark position is narrowed to Int for seekTo.
        val bookmark = intent.getLongExtra(BOOKMARK_KEY, 0).toInt()
        // The offline route wins over the playlist and asset ids. A null video is reported with
        // the asset id as the message.
        if (intent.getBooleanExtra(SHOULD_PLAY_OFFLINE, false)) {
            OfflineCatalog(this, videoView.eventEmitter, configManager.accountId, configManager.policyKey)
                    .findOfflineVideoById(assetId, object : OfflineCallback<Video> {
                        override fun onSuccess(video: Video?) {
                            if (video != null) play(listOf(video), bookmark) else onError(assetId)
                        }

                        override fun onFailure(throwable: Throwable) {
                            onError(throwable.message)
                        }
                    })
            return
        }
        val catalog = Catalog(videoView.eventEmitter, configManager.accountId, configManager.policyKey)
        // A playlist id takes precedence over assetId, and playback always starts at 0, without
        // the bookmark.
        if (!playlistId.isNullOrEmpty()) {
            catalog.findPlaylistByID(playlistId, object : PlaylistListener() {
                override fun onPlaylist(playlist: Playlist) {
                    play(playlist.videos, 0)
                }

                override fun onError(error: String) {
                    // Qualified so that the activity's onError runs, not the listener's own.
                    this@VideoPlayerActivity.onError(error)
                }
            })
        } else {
            catalog.findVideoByID(assetId, object : VideoListener() {
                override fun onVideo(video: Video) {
                    play(listOf(video), bookmark)
                }

                override fun onError(error: String) {
                    this@VideoPlayerActivity.onError(error)
                }
            })
        }
    }

    /**
     * An empty list is reported as an error with an empty message. Otherwise all videos are
     * queued, the player seeks to the position when it is positive, and analytics start for the
     * item.
     */
    private fun play(videos: List<Video>, position: Int) {
        if (videos.isEmpty()) {
            onError("")
            return
        }
        videos.forEach { videoView.add(it) }
        if (position > 0) {
            videoView.seekTo(position)
        }
        videoView.start()
        AnalyticsManager.startTrackingPlayer(item, videoView)
        AnalyticsManager.videoViewed(item)
    }

    private fun onError(error: String?) {
        viewModel.onInvalidAssetError(item, error ?: "")
        finish()
    }

    private fun onVideoCompleted() {
        // For example, a 3-video list at index 1 moves on to index 2. At index 2, with
        // REPEAT_PLAYLIST and more than one video, it goes back to 0. A single video, or a list
        // without repeat, ends by saving the duration as a completed bookmark and finishing.
        if (videoView.currentIndex < videoView.list.size - 1) {
            videoView.currentIndex = videoView.currentIndex + 1
            videoView.start()
        } else if (intent.getBooleanExtra(REPEAT_PLAYLIST, false) && videoView.list.size > 1) {
            videoView.currentIndex = 0
            videoView.start()
        } else {
            completed = true
            saveBookmark(videoView.duration, true)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // onCreate may return before videoView is set, and nothing restarts until a video is
        // loaded.
        if (::videoView.isInitialized && videoView.currentVideo != null) {
            videoView.start()
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the player keeps the position as the item's bookmark.
        if (::videoView.isInitialized && !completed && videoView.currentVideo != null) {
            videoView.pause()
            saveBookmark(videoView.currentPosition, false)
        }
    }

    /** Bookmarks are kept for signed-in users with watch history on, of items that are not live. */
    private fun saveBookmark(position: Int, isCompleted: Boolean) {
        if (!viewModel.bookmarksNotApplicable(item)) {
            viewModel.addBookmark(position, isCompleted, item)
        }
    }

    /**
     * Tears down the player only when onCreate got far enough to create it.
     */
    override fun onDestroy() {
        if (::videoView.isInitialized) {
            AnalyticsManager.stopTrackingPlayer()
            videoView.clear()
        }
        super.onDestroy()
    }

    /**
     * Ad events need no handling on this screen.
     */
    override fun onAdStarted(googleIMAComponent: GoogleIMAComponent) {}

    override fun onAdCompleted(googleIMAComponent: GoogleIMAComponent) {}
}
