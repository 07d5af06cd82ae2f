/*
 * Shows one item's details and decides whether it can be played. onCreate reads the item from the
 * intent, records it in the shared DetailsNavHistoryManager, fills DetailsUI and starts the
 * favourites, download, related-shelf and geo-check work. The geo check feeds showAccess, which
 * sets the unlocked flag and either loads the bookmark or locks the screen; onResume and
 * onActivityResult repeat these steps, so a return from the player, login or subscription
 * refreshes them. Play and resume set playRequested and hand the item to
 * PlaybackEntitlementsLifecycleManager, whose callbacks on this activity either start
 * VideoPlayerActivity with the ads, offline and bookmark extras or fall back to showAccess. Back
 * walks the details history by reopening the previous item.
 */
package tv.accedo.via.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar

import com.brightcove.player.edge.OfflineCatalog
import com.brightcove.player.event.EventEmitterImpl

import tv.accedo.via.R
import tv.accedo.via.activity.details.DetailsNavHistoryManager
import tv.accedo.via.activity.details.DetailsUI
import tv.accedo.via.activity.related.RelatedShelfAdapter
import tv.accedo.via.activity.related.RelatedShelfContainer
import tv.accedo.via.activity.user.LoginActivity
import tv.accedo.via.activity.user.SubscriptionsActivity
import tv.accedo.via.configuration.color.ColorScheme
import tv.accedo.via.configuration.translation.Translations
import tv.accedo.via.decorator.ActivityDecorator
import tv.accedo.via.model.Container
import tv.accedo.via.model.Item
import tv.accedo.via.navigation.DefaultNavigationManager
import tv.accedo.via.navigation.action.ClipNavigationActionBase
import tv.accedo.via.navigation.actionbar.ActionBarDecorator
import tv.accedo.via.render.DefaultRendererLocator
import tv.accedo.via.repository.Status
import tv.accedo.via.repository.ViaError
import tv.accedo.via.service.DownloadService
import tv.accedo.via.util.DialogUtil
import tv.accedo.via.util.DownloadUtil
import tv.accedo.via.util.ItemAccess
import tv.accedo.via.util.ItemAccessChecker
import tv.accedo.via.util.LoginResultListener
import tv.accedo.via.util.ServiceUtils
import tv.accedo.via.util.UserUtils
import tv.accedo.via.util.playback.PlaybackEntitlementsLifecycleManager
import tv.accedo.via.util.playback.PlaybackEntitlementsStateHandler
import tv.accedo.via.videodetail.VideoDetailViewModel
import tv.accedo.via.viewmodel.BOOKMARK_KEY
import tv.accedo.via.viewmodel.SHOULD_PLAY_ADS
import tv.accedo.via.viewmodel.SHOULD_PLAY_OFFLINE

/**
 * The video details screen, on VideoDetailViewModel and DetailsUI: the item's metadata, the geo
 * check and its lock state, the resume position of its bookmark, the favourite toggle, the related
 * shelf, the download button and sharing. Play and resume run the entitlement gate and then start
 * the player.
 */
class VideoDetailsActivity : BaseActivity<VideoDetailViewModel>(), PlaybackEntitlementsStateHandler,
        RelatedShelfAdapter.RelatedItemClick {

    private val detailsUI = DetailsUI()
    private lateinit var item: Item
    private var loginResultListener: LoginResultListener? = null
    /**
     * Resume position sent to the player as BOOKMARK_KEY. loadBookmark sets it, and it goes back
     * to 0 when the bookmark is missing, completed or failed, or when play starts from the
     * beginning.
     */
    private var bookmarkPosition = 0L
    /**
     * True only between a tap on play or resume and the entitlement callback, so setUIState can
     * tell a real play request from a plain access refresh; every callback path resets it.
     */
    private var playRequested = false
    /**
     * Whether the last access verdict was ALLOWED; onResume reloads the bookmark only then.
     */
    private var unlocked = false
    /**
     * Local copy of the favourite state; the toggle picks add or remove from it and flips it only
     * after a successful response.
     */
    private var isFavorite = false
    /**
     * Built on first use, by setupDownload or setUIState, with its own event emitter and the
     * configured account and policy key; here it is only asked about download state.
     */
    private val offlineCatalog by lazy {
        OfflineCatalog(this, EventEmitterImpl(), configManager.accountId, configManager.policyKey)
    }

    override fun viewModel(): Class<VideoDetailViewModel> = VideoDetailViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the activity is already finishing after super.onCreate, all setup is skipped.
        if (isFinishing) {
            return
        }
        setContentView(R.layout.activity_video_details)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        ActionBarDecorator.decorateActionBar(supportActionBar, "", true, ColorScheme.getSecondaryForegroundColor(),
                Color.TRANSPARENT)
        // The item extra is required; a missing one throws here.
        item = intent.getParcelableExtra(EXTRA_ITEM)!!
        // Recorded so that back on a later details screen can reopen this item.
        DetailsNavHistoryManager.getInstance().addItem(item)

        detailsUI.setPageBackground(this)
        detailsUI.setupGradientViews(this, findViewById(R.id.video_details_top_gradient_view),
                findViewById(R.id.video_details_bottom_gradient_view))
        detailsUI.setVideoDetailsInfo(this, item)
        detailsUI.handleOrientationPadding(this)
        setToolbarTitle(item.title)
        // Starts transparent over the header image; setupToolbarBackground(true) switches it to
        // the screen colour.
        setupToolbarBackground(false)
        createSnackBarReceiver(findViewById(R.id.video_details_container))
        viewModel.getLoadingEvent().observe(this) { handleLoadingSpinnerVisibility(it) }

        // Play starts from the beginning and resume from bookmarkPosition; both go through the
        // entitlement gate in play.
        findViewById<ViewGroup>(R.id.play_btn).setOnClickListener { play(false) }
        findViewById<ViewGroup>(R.id.resume_btn).setOnClickListener { play(true) }
        findViewById<ViewGroup>(R.id.premium_btn).setOnClickListener { openLockAction() }
        setupFavorites()
        setupDownload()
        loadRelated()
        // The lock state and the bookmark come from this check, while play and resume still run
        // their own entitlement check.
        checkGeoRestriction()
    }

    override fun onResume() {
        super.onResume()
        // Back from the player, the bookmark it saved shows as the resume position.
        if (unlocked) {
            loadBookmark()
        }
    }

    /**
     * The geo check fetches the item again; an allowed item is unlocked and shows its bookmark,
     * others show why they are locked.
     */
    private fun checkGeoRestriction() {
        // For a signed-in user the offers are fetched first, and the access check waits for them;
        // a signed-out user is checked at once with no offers fetch.
        val offers = if (UserUtils.isLoggedIn()) viewModel.getUserOffers() else null
        val check = {
            viewModel.checkGeoRestriction(item).observe(this) { resource ->
                val checked = resource.data ?: item
                // Only a successful response can geo-block; an error falls through to the ordinary
                // access check.
                if (resource.status == Status.SUCCESS && checked.isGeoBlocked) {
                    detailsUI.geoBlockUI()
                } else {
                    // Reads the offers held by UserUtils rather than the value that the offers
                    // fetch emitted.
                    showAccess(ItemAccessChecker.hasAccess(checked, UserUtils.getUserOffers(), true))
                }
            }
        }
        // Runs the check after each offers emission, or at once when there is no fetch.
        if (offers == null) check() else offers.observe(this) { check() }
    }

    /**
     * Maps an access verdict to the screen. ALLOWED unlocks and loads the bookmark, and
     * LOGIN_REQUIRED locks with a login prompt. SUBSCRIPTION_REQUIRED locks with a subscribe
     * prompt only when some offer applies to the item; otherwise it shows the entitlement block,
     * as every other verdict does.
     */
    private fun showAccess(itemAccess: ItemAccess) {
        // Set before the UI changes so that onResume's bookmark reload follows the latest verdict.
        unlocked = itemAccess == ItemAccess.ALLOWED
        when (itemAccess) {
            ItemAccess.ALLOWED -> {
                detailsUI.unlockUI(this)
                loadBookmark()
            }
            ItemAccess.LOGIN_REQUIRED ->
                detailsUI.lockUI(this, Translations.getContentNeedsLogin(), Translations.getLogin(), item)
            ItemAccess.SUBSCRIPTION_REQUIRED -> if (UserUtils.getInterestingOffersForItem(item).isEmpty()) {
                detailsUI.entitlementBlockUI()
            } else {
                detailsUI.lockUI(this, Translations.getUserNotEntitledMessage(), Translations.getSubscribeText(), item)
            }
            else -> detailsUI.entitlementBlockUI()
        }
    }

    /**
     * Shows a bookmark as the resume position only when it is positive and not completed. For
     * example, a bookmark at 0 or one marked completed resets bookmarkPosition to 0 and hides the
     * resume UI, so resume then starts at the beginning. Nothing is fetched when the view model
     * rules bookmarks out for the item.
     */
    private fun loadBookmark() {
        if (viewModel.bookmarksNotApplicable(item)) {
            return
        }
        viewModel.getBookmark(item).observe(this) { resource ->
            val bookmark = resource.data
            if (resource.status == Status.SUCCESS && bookmark != null && bookmark.bookmarkPosition > 0
                    && !bookmark.isCompleted) {
                bookmarkPosition = bookmark.bookmarkPosition
                detailsUI.showBookmark(this, item, bookmarkPosition.toInt(), false, false)
            } else {
                bookmarkPosition = 0
                detailsUI.hideBookmarks()
            }
        }
    }

    /**
     * Passing false forgets the bookmark so the player starts at 0, while true keeps the loaded
     * one. playRequested marks this as a real play, so setUIState starts the player instead of
     * only refreshing the lock state.
     */
    private fun play(resume: Boolean) {
        if (!resume) {
            bookmarkPosition = 0
        }
        playRequested = true
        PlaybackEntitlementsLifecycleManager.prePlayEntitlementsCheck(item, this, viewModel.getLoadingEvent())
    }

    /**
     * Signed-in users go to subscriptions and others to login, both for a result; onActivityResult
     * then reruns the geo and access check.
     */
    private fun openLockAction() {
        if (UserUtils.isLoggedIn()) {
            startActivityForResult(Intent(this, SubscriptionsActivity::class.java).putExtra(EXTRA_ITEM, item),
                    ClipNavigationActionBase.SUBSCRIBE_REQUEST_CODE)
        } else {
            startActivityForResult(Intent(this, LoginActivity::class.java).putExtra(EXTRA_ITEM, item),
                    ClipNavigationActionBase.LOGIN_REQUEST_CODE)
        }
    }

    /*
     * The entitlement gate's callbacks: play once it allows, else show why not.
     */

    override fun setUIState(entitlements: String?, itemAccess: ItemAccess, item: Item) {
        // A denial, or a verdict that arrives with no pending play, only refreshes the lock UI.
        // For example, ALLOWED with playRequested false calls showAccess(ALLOWED) and reloads the
        // bookmark.
        if (itemAccess != ItemAccess.ALLOWED || !playRequested) {
            playRequested = false
            showAccess(itemAccess)
            return
        }
        // As the clip actions do: an entitled user sees ads only where premium content has them.
        val playAds = !ItemAccessChecker.userIsEntitledToItemPackages(UserUtils.getUserOffers(), item.packagesList)
                || configManager.enableAdsOnPremiumContent()
        // Downloaded videos play from the offline catalog, which is looked up by the item's
        // assetId attribute.
        val offline = DownloadUtil.videoHasAlreadyDownloaded(offlineCatalog, item.attributes["assetId"])
        // The extras tell the player whether to attach ads, whether to read the offline catalog
        // and where to seek. For example, a user entitled to one of the item's packages gets no
        // ads unless enableAdsOnPremiumContent is on.
        startActivity(Intent(this, VideoPlayerActivity::class.java)
                .putExtra(EXTRA_ITEM, item)
                .putExtra(SHOULD_PLAY_ADS, playAds)
                .putExtra(SHOULD_PLAY_OFFLINE, offline)
                .putExtra(BOOKMARK_KEY, bookmarkPosition))
        // Cleared so that a later access callback does not launch the player again.
        playRequested = false
    }

    /**
     * Any subscription-check error cancels the pending play. Error code "014" opens the device
     * limitation dialog, and any other code shows the entitlement block.
     */
    override fun onPrePlayEntitlementsSubscriptionError(error: ViaError, item: Item) {
        playRequested = false
        if (error.viaException.errorCode.equals("014", ignoreCase = true)) {
            DialogUtil.showDeviceLimitationDialog(this)
        } else {
            detailsUI.entitlementBlockUI()
        }
    }

    /**
     * These progress callbacks need no UI on this screen.
     */
    override fun onPrePlayEntitlementsSubscriptionCheckStart() {}

    override fun onPrePlayEntitlementsSubscriptionResult() {}

    override fun onGeoCheckStart() {}

    override fun onGeoCheckResult() {}

    override fun onGeoCheckSuccess(item: Item) {}

    /**
     * A failed geo check is only logged and displayed, and the lock state stays as it was.
     */
    override fun onGeoCheckError(item: Item, error: ViaError) {
        viewModel.logAndDisplayError(error)
    }

    /**
     * A geo block reported by the play-time check shows the same block UI as checkGeoRestriction.
     */
    override fun onGeoBlocked() {
        detailsUI.geoBlockUI()
    }

    /**
     * With favourites off, the UI is hidden and no status is fetched. Otherwise the status fetch
     * sets isFavorite, and each tap sends add or remove according to it. A failure is logged and
     * displayed, and the icon stays as it was.
     */
    private fun setupFavorites() {
        if (!configManager.shouldEnableFavorites()) {
            detailsUI.hideFavoritesUIVideoDetails()
            return
        }
        detailsUI.showFavoritesUIVideoDetails(this)
        viewModel.checkFavoriteStatus(item).observe(this) { resource ->
            isFavorite = resource.data == true
            detailsUI.setAsFavoriteVideoDetails(this, isFavorite)
        }
        findViewById<ViewGroup>(R.id.video_details_favorite_container).setOnClickListener {
            val change = if (isFavorite) viewModel.removeItemFromFavorites(item) else viewModel.addItemToFavorites(item)
            change.observe(this) { resource ->
                if (resource.status == Status.SUCCESS) {
                    isFavorite = !isFavorite
                    detailsUI.setAsFavoriteVideoDetails(this, isFavorite)
                } else {
                    viewModel.logAndDisplayError(resource.viaError)
                }
            }
        }
    }

    private fun setupDownload() {
        // Download UI appears only when offline download is on and the item has a non-empty
        // assetId, so the later uses of that id always have one.
        if (!configManager.isOfflineDownloadEnabled || item.attributes["assetId"].isNullOrEmpty()) {
            return
        }
        detailsUI.showDownloadUIVideoDetails(this)
        val status = DownloadUtil.getItemDownloadStatus(offlineCatalog, item.attributes["assetId"])
        // Maps the offline catalog's status code to an icon: 8 is downloaded, 2 is downloading, -4
        // is paused and anything else is not downloaded.
        detailsUI.updateDownloadStatusIcon(when (status) {
            8 -> DownloadUtil.VideoDownloadStatus.IS_DOWNLOADED
            2 -> DownloadUtil.VideoDownloadStatus.IS_DOWNLOADING
            -4 -> DownloadUtil.VideoDownloadStatus.IS_PAUSED
            else -> DownloadUtil.VideoDownloadStatus.NOT_DOWNLOADED
        })
        findViewById<ViewGroup>(R.id.video_details_download_container).setOnClickListener {
            // The downloads screen lists the items it finds stored under their asset ids.
            DownloadUtil.writeItemToSharedPreferences(this, item)
            // The guard at the top of this method ensures that assetId is present and non-empty
            // here.
            ServiceUtils().startService(this, DownloadService::class.java, item.attributes["assetId"] as String)
            // The icon switches to downloading at once, without waiting for the service.
            detailsUI.updateDownloadStatusIcon(DownloadUtil.VideoDownloadStatus.IS_DOWNLOADING)
        }
    }

    /**
     * The related shelf: the middleware's related items of this item, or the configured
     * recommendation container.
     */
    private fun loadRelated() {
        // Automated related content is fetched by this item's id; otherwise the configured
        // recommendation container is loaded.
        val related = if (configManager.isAutomatedVideoRelatedContentEnabled) {
            viewModel.getRelatedContent(item.id)
        } else {
            viewModel.getCuratedRelatedContent(configManager.recommendationContainer)
        }
        related.observe(this) { resource ->
            val items = resource.data
            // An empty or failed result leaves the container as laid out, with no shelf.
            if (resource.status == Status.SUCCESS && !items.isNullOrEmpty()) {
                val parent = findViewById<ViewGroup>(R.id.video_details_related_container)
                // Cleared first, so each emission replaces the shelf instead of stacking a second
                // one.
                parent.removeAllViews()
                // The items are wrapped in a landscape shelf container titled with the
                // related-content translation so that RelatedShelfContainer can render them; this
                // activity receives the adapter's clicks.
                val container = Container(true, "related", Translations.getRelatedContentTitle(),
                        "go-container-shelf-landscape", "", "", items, emptyMap())
                RelatedShelfContainer(RelatedShelfAdapter(items, DefaultRendererLocator.getInstance(),
                        DefaultNavigationManager.getInstance(), this), true).renderFromEmptyView(container, parent)
            }
        }
    }

    override fun onRelatedItemClick() {
        // The related item's details replace these; back returns here through the history.
        finish()
    }

    /**
     * The toolbar lies over the image, transparent, or on the screen's colour while a video plays
     * in place of the image.
     */
    fun setupToolbarBackground(opaque: Boolean) {
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
                if (opaque) ColorScheme.getSecondaryBackgroundColor() else Color.TRANSPARENT)
    }

    /**
     * Reuses the article menu: the media route item is always hidden, and share follows the
     * configuration.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.article, menu)
        menu.findItem(R.id.media_route_menu_item).isVisible = false
        menu.findItem(R.id.share).isVisible = configManager.isShareEnabled
        ActivityDecorator.decorateSettingsTextColorForDetails(menu)
        return true
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.share -> {
                // The link joins the app's scheme and host with /item/ and the item id; for item
                // id 42 it ends in /item/42.
                val link = getString(R.string.scheme) + "://" + getString(R.string.host) + "/item/" + item.id
                startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, Translations.getShareText() + " " + item.title + " " + link),
                        Translations.getShare()))
            }
            // Up behaves like back and walks the details history.
            android.R.id.home -> onBackPressed()
            else -> return super.onOptionsItemSelected(menuItem)
        }
        return true
    }

    /**
     * Back goes to the details of the item seen before this one, if any.
     */
    override fun onBackPressed() {
        // This item is dropped from the shared history first, so lastItem is the one seen before
        // it. For example, with history A, B and B shown, B is removed, A is reopened with
        // ACTION_BACK_HISTORY and this screen finishes. With no earlier item, the normal back
        // runs.
        val history = DetailsNavHistoryManager.getInstance()
        history.removeItem(item.id)
        val previous = history.lastItem
        if (previous != null) {
            startActivity(Intent(this, VideoDetailsActivity::class.java).putExtra(EXTRA_ITEM, previous)
                    .setAction(DetailsNavHistoryManager.ACTION_BACK_HISTORY))
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The listener is told the result of the login or subscription that a tapped item asked for.
     */
    fun setOnLoginListener(listener: LoginResultListener) {
        loginResultListener = listener
    }

    /**
     * Every result, whatever its request code, goes to the registered listener and then reruns the
     * geo and access check, so a login or subscription can unlock the screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        loginResultListener?.onLoginResult(resultCode, data)
        checkGeoRestriction()
    }

    companion object {
        /**
         * Intent key of the Item extra, which VideoPlayerActivity also reads.
         */
        const val EXTRA_ITEM = "tv.accedo.via.intent.extra.Item"
    }
}
