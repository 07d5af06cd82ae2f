/*
 * Plays a list of items in order in one video view. onCreate reads the items, the start position
 * and the bookmark from the extras built by createIntent, and playClip looks up the current item's
 * video by assetId. Each completion stops analytics and bookmarks the clip as completed at its
 * duration. It then either advances position and plays the next clip from 0, or sets completed and
 * finishes. position is shared by playClip and saveBookmark, so a bookmark always goes to the clip
 * at the current index.
 */
package tv.accedo.via.activity.collection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.brightcove.player.edge.Catalog
import com.brightcove.player.edge.VideoListener
import com.brightcove.player.mediacontroller.BrightcoveMediaController
import com.brightcove.player.model.Video
import com.brightcove.player.view.BrightcoveVideoView

import tv.accedo.via.R
import tv.accedo.via.activity.BaseActivity
import tv.accedo.via.model.Item
import tv.accedo.via.util.Analytics
import tv.accedo.via.util.AnalyticsManager
import tv.accedo.via.viewmodel.BingeWatcherViewModel

/**
 * The binge-watching screen, on BingeWatcherViewModel: plays the clips of a season one after the
 * other, from the tapped one (at its bookmark) to the last; each finished clip is bookmarked as
 * completed, and leaving bookmarks the position of the clip that plays.
 */
class BingeWatcherActivity : BaseActivity<BingeWatcherViewModel>() {

    private lateinit var items: List<Item>
    private lateinit var videoView: BrightcoveVideoView
    private var position = 0
    private var completed = false

    override fun viewModel(): Class<BingeWatcherViewModel> = BingeWatcherViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) {
            return
        }
        setContentView(R.layout.activity_video_player)
        // The items extra is required, and the position must index into it, or playClip fails.
        items = intent.getParcelableArrayListExtra<Item>(EXTRA_ITEMS)!!
        position = intent.getIntExtra(EXTRA_POSITION, 0)
        videoView = findViewById(R.id.video_view)
        Analytics.removeAppLabelWhitespaces(videoView)
        videoView.setMediaController(BrightcoveMediaController(videoView))
        videoView.eventEmitter.on("completed") { onClipCompleted() }
        playClip(intent.getIntExtra(EXTRA_BOOKMARK, 0))
    }

    private fun playClip(bookmark: Int) {
        val item = items[position]
        // The title line shows the container title, a middle dot and the clip title.
        findViewById<TextView>(R.id.video_player_title).text =
                intent.getStringExtra(EXTRA_CONTAINER_TITLE) + " · " + item.title
        Catalog(videoView.eventEmitter, configManager.accountId, configManager.policyKey)
                .findVideoByID(item.attributes["assetId"], object : VideoListener() {
                    override fun onVideo(video: Video) {
                        // The previous clip is cleared, so only this video is in the view's list.
                        videoView.clear()
                        videoView.add(video)
                        if (bookmark > 0) {
                            videoView.seekTo(bookmark)
                        }
                        videoView.start()
                        AnalyticsManager.startTrackingPlayer(item, videoView)
                    }

                    // An unknown asset reports the error and ends the whole run.
                    override fun onError(error: String) {
                        viewModel.onInvalidAssetError(item, error)
                        finish()
                    }
                })
    }

    private fun onClipCompleted() {
        AnalyticsManager.stopTrackingPlayer()
        // The finished clip is bookmarked before position moves, so the bookmark lands on that
        // clip.
        saveBookmark(videoView.duration, true)
        if (position < items.size - 1) {
            videoView.clear()
            position++
            playClip(0)
        } else {
            // completed stops onPause from saving a partial bookmark while the screen finishes.
            completed = true
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving mid-run bookmarks the current clip at its current position.
        if (::videoView.isInitialized && !completed && videoView.currentVideo != null) {
            videoView.pause()
            saveBookmark(videoView.currentPosition, false)
        }
    }

    /** Bookmarks are kept for signed-in users with watch history on, of clips that are not live. */
    private fun saveBookmark(bookmarkPosition: Int, isCompleted: Boolean) {
        if (!viewModel.bookmarksNotApplicable(items[position])) {
            viewModel.addBookmark(bookmarkPosition, isCompleted, items[position])
        }
    }

    override fun onDestroy() {
        if (::videoView.isInitialized) {
            AnalyticsManager.stopTrackingPlayer()
            videoView.clear()
        }
        super.onDestroy()
    }

    /**
     * The extra keys are private, so callers build the intent through createIntent.
     */
    companion object {
        private const val EXTRA_CONTAINER_TITLE = "containerTitle"
        private const val EXTRA_PAGE_ID = "pageId"
        private const val EXTRA_ITEMS = "items"
        private const val EXTRA_POSITION = "position"
        private const val EXTRA_BOOKMARK = "bookmark"

        /**
         * Plays the items of a season of a collection page from the item at the position, starting
         * at its bookmark.
         */
        @JvmStatic
        fun createIntent(context: Context, containerTitle: String?, pageId: String?, items: List<Item>,
                         position: Int, bookmark: Int): Intent =
                Intent(context, BingeWatcherActivity::class.java)
                        .putExtra(EXTRA_CONTAINER_TITLE, containerTitle)
                        .putExtra(EXTRA_PAGE_ID, pageId)
                        .putParcelableArrayListExtra(EXTRA_ITEMS, ArrayList(items))
                        .putExtra(EXTRA_POSITION, position)
                        .putExtra(EXTRA_BOOKMARK, bookmark)
    }
}
