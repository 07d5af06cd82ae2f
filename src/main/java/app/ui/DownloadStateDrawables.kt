package app.ui

import errors.ErrorListener
import android.content.Context
import android.graphics.drawable.Drawable
import app.api.service.ApiResult
import app.device.getAppColor
import app.device.getAppColorWithAlpha
import app.device.getDrawableFromName
import app.device.isNetworkValidated
import app.storage.UserDataStore
import components.ComponentViewFactory.OneActionListener
import progress.ProgressIconDrawable
import tv.accedo.one.core.model.OneActionLogin
import tv.accedo.one.core.model.OneActionNavigateInternal
import tv.accedo.one.core.model.OneActionPlay
import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.network.NetworkErrorCodes
import tv.accedo.one.core.plugins.interfaces.DownloadManager
import tv.accedo.one.core.plugins.interfaces.DownloadManager.DownloadState
import tv.accedo.one.core.plugins.interfaces.DownloadManager.OneDownload

/**
 * Manages drawables for different download states.
 *
 * This class keeps lazily loaded drawables for each download state and handles
 * clicks on the download indicator.
 *
 * Styling and behaviour depend on parameters passed in the constructor
 * like themeColor or dimUnavailable.
 */
class DownloadStateDrawables(
    private val context: Context,
    private val downloadManager: DownloadManager?,
    private val userDataStore: UserDataStore,
    listener: OneActionListener?,
    private val dimUnavailable: Boolean,
    private val themeColor: Int
) {
    /**
     * The action listener that will receive UI navigation requests.
     */
    private val listener = context as? OneActionListener ?: listener

    /**
     * Each icon is loaded on first use only and may be null if the named drawable cannot be found.
     */
    private val downloadIcon by lazy { context.getDrawableFromName("download") }
    private val pauseIcon by lazy { context.getDrawableFromName("pause") }
    private val playIcon by lazy { context.getDrawableFromName("play") }
    private val downloadedIcon by lazy { context.getDrawableFromName("downloaded") }
    private val refreshIcon by lazy { context.getDrawableFromName("refresh") }
    /**
     * There is one progress drawable per instance. It is shared by the queued, downloading and
     * paused states, and each call overwrites its start icon and progress.
     */
    private val progressDrawable by lazy {
        ProgressIconDrawable(context)
            .setColors(
                context.getAppColor(themeColor),
                context.getAppColorWithAlpha(themeColor, 0.2f)
            )
            .setDimensions(
                15f,
                1.5f
            )
    }

    /**
     * Gets the drawable representing a content item's download state.
     *
     * @param download The download state, or null if not downloaded
     * @return The drawable corresponding to the download state
     */
    public fun getDrawableForDownload(download: OneDownload?): Drawable? = when (download?.state) {
        // A null download, or null state, means nothing has been downloaded yet, so the plain
        // download icon is shown.
        null -> downloadIcon

        // Queued and initializing use the same progress ring as downloading, but with the download
        // icon in the middle.
        DownloadState.QUEUED,
        DownloadState.INITIALIZING -> progressDrawable.apply {
            setStartDrawable(downloadIcon)
            setProgress(download.percentage / 100)
        }

        DownloadState.DOWNLOADING -> progressDrawable.apply {
            setStartDrawable(pauseIcon)
            setProgress(download.percentage / 100)
        }

        // The play icon shows that pressing the indicator will resume the download.
        DownloadState.PAUSED -> progressDrawable.apply {
            setStartDrawable(playIcon)
            progressDrawable.setProgress(download.percentage / 100)
        }

        DownloadState.DOWNLOADED -> downloadedIcon

        // The refresh icon is dimmed to half alpha (128 of 255) when dimming is enabled and the
        // network is not validated, since a retry cannot start then. The alpha is set on the
        // cached drawable, so it carries over to later calls.
        DownloadState.EXPIRED,
        DownloadState.FAILED -> refreshIcon?.apply {
            alpha = when {
                dimUnavailable && !context.isNetworkValidated() -> 128
                else -> 255
            }
        }
    }

    /**
     * Handles user interaction (clicks) on the download indicator.
     *
     * This method manages different actions based on the current download state:
     * - Starts a new download if content hasn't been downloaded or is expired/failed
     * - Navigates to the downloads page for queued or initializing items
     * - Pauses active downloads
     * - Resumes paused downloads
     * - For completed downloads, plays the item (or asks to log in) when [dimUnavailable] is set,
     *   otherwise navigates to the downloads page
     *
     * Navigation and errors are reported through the [listener]
     *
     * @param item The content item associated with this download indicator
     * @param download The current download state of the item
     */
    public fun onDownloadClick(item: ContentItem, download: OneDownload?) {
        // Without a download manager, clicks do nothing in any state.
        val downloadManager = downloadManager ?: return
        when (download?.state) {
            null,
            DownloadState.EXPIRED,
            DownloadState.FAILED -> {
                // This matches the dimmed refresh icon: when offline and dimming is enabled, a
                // retry or new download is not started.
                if (dimUnavailable && !context.isNetworkValidated()) return
                downloadManager.download(item)
            }
            DownloadState.QUEUED,
            DownloadState.INITIALIZING -> {
                // Navigation to the downloads page only happens when dimming is disabled.
                // Otherwise a click on a pending item does nothing.
                if (!dimUnavailable) {
                    listener?.onAction(OneActionNavigateInternal.instance("DOWNLOADS"))
                }
            }
            DownloadState.DOWNLOADING -> downloadManager.pauseDownload(item.id)
            DownloadState.PAUSED -> downloadManager.resumeDownload(item.id)
            // When dimming is enabled, a finished download plays at once for a logged-in user. A
            // logged-out user is sent to log in when online, or gets an authentication error when
            // offline.
            DownloadState.DOWNLOADED -> {
                if (dimUnavailable) {
                    if (userDataStore.isLoggedIn()) {
                        listener?.onAction(OneActionPlay.instance(item.id, item.type))
                    } else if (context.isNetworkValidated()) {
                        listener?.onAction(OneActionLogin())
                    } else {
                        (listener as? ErrorListener)?.showError(
                            ApiResult.Error<Any>(
                                NetworkErrorCodes.AUTHENTICATION_REQUIRED
                            )
                        )
                    }
                } else {
                    listener?.onAction(OneActionNavigateInternal.instance("DOWNLOADS"))
                }
            }
        }
    }
}
