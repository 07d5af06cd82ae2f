/*
 * A list row holder that shows either a group of downloads or a single download. The init block
 * sets the colours once per holder. bindCollection sums up the states of the group's items into
 * text, and a tap opens the downloads screen for that group. bindDownload shows one item's state,
 * size, duration and expiry. It loads watch progress in a coroutine that can be cancelled, and
 * hands the icon and tap handling to DownloadStateDrawables. The bound flag is set false by
 * bindCollection and true by bindDownload, and isSwipeEnabled reports it, so only single-download
 * rows can be swiped.
 */
package app.downloads.items

import android.content.res.ColorStateList
import android.text.format.Formatter
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.NavController
import app.binding.PrimaryElement
import app.binding.BindingFactory
import components.ComponentViewFactory
import app.downloads.DownloadsFragmentArgs
import app.device.getDrawableFromName
import app.device.layoutInflater
import app.focus.StyleFactory.getItemColor
import app.focus.StyleFactory.getItemColorAlpha
import app.focus.ViewExtensions.getLifecycleScope
import app.focus.ViewExtensions.setRippleColor
import app.storage.UserDataStore
import app.ui.DownloadStateDrawables
import app.ui.binding.DownloadsItemBinding
import com.fexy.gousatv.R
import decoration.SwipeBackgroundCallback.Swipeable
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import navigation.NavAnimations
import tv.accedo.one.app.downloads.DownloadsFragment
import tv.accedo.one.app.downloads.views.DownloadItemViewHolder
import tv.accedo.one.core.imageloader.ResourceLoader
import tv.accedo.one.core.model.config.OfflineConfig
import tv.accedo.one.core.plugins.interfaces.DownloadManager

/**
 * The default binding inflates with attachToRoot false, because the holder's root view must not be
 * added to parentView here.
 */
class DownloadsItemViewHolder(
    val parentView: ViewGroup,
    val offlineConfig: OfflineConfig,
    val userDataStore: UserDataStore,
    val downloadManager: DownloadManager?,
    actionListener: ComponentViewFactory.ActionListener?,
    val navController: NavController,
    val binding: DownloadsItemBinding = DownloadsItemBinding.inflate(parentView.context.layoutInflater, parentView, false),
) : DownloadItemViewHolder(binding.root), Swipeable {

    /**
     * Supplies the state icon and the tap handling for single-download rows, and is built from the
     * same manager, store and listener the holder was given.
     */
    private val downloadIcons = DownloadStateDrawables(
        parentView.context,
        downloadManager, userDataStore,
        actionListener,
        true,
        R.color.pageParagraphForeground
    )
    /**
     * bound starts false and is cleared by bindCollection, so swiping is allowed only after
     * bindDownload has run.
     */
    override fun isSwipeEnabled(): Boolean = bound

    /**
     * progressJob holds the coroutine that reads playback progress. Each bindDownload cancels the
     * previous one, so a slow lookup for a download this holder showed before cannot overwrite the
     * progress bar of the recycled row.
     */
    var progressJob: Job? = null
    var bound = false

    /**
     * These colours do not depend on the bound data. State text colour is still set again on every
     * bind, because failed and expired states change it.
     */
    init {
        val foregroundColor = getItemColor(this, R.color.pageParagraphForeground)
        binding.title.setTextColor(foregroundColor)
        binding.metadata.setTextColor(foregroundColor)
        binding.state.setTextColor(foregroundColor)
        binding.icon.imageTintList = ColorStateList.valueOf(foregroundColor)

        binding.play.setImageDrawable(binding.root.context.getDrawableFromName("play_1"))
        binding.play.imageTintList =
            ColorStateList.valueOf(getItemColor(this, R.color.imageOverlayHeadingForeground))

        binding.progressBar.progressTintList =
            ColorStateList.valueOf(getItemColor(this, R.color.imageOverlayHeadingForeground))
        binding.progressBar.progressBackgroundTintList =
            ColorStateList.valueOf(getItemColorAlpha(this, R.color.imageOverlayHeadingForeground, 0.2f))

        binding.rootContainer.setBackgroundColor(getItemColor(this, R.color.pageBackground))

        setRippleColor(binding.root, R.color.pageParagraphForeground, 0.2f)
    }

    /**
     * Fills a group row. Every flag below is true if at least one item in the group has the
     * matching state.
     */
    override fun bindCollection(oneDownloadCollection: DownloadsFragment.DownloadCollection) {
        val item = PrimaryElement.INSTANCE.withBinding(oneDownloadCollection.item)
        val imageId = oneDownloadCollection.collectionId
        // The title falls back from the group item's title, to the first download's show title, to
        // an empty string when the group has no items.
        val title =
            oneDownloadCollection.item?.title ?: oneDownloadCollection.items.firstOrNull()
                ?.metadata?.contentItem?.tvShowTitle
                    ?: ""

        val hasExpired =
            oneDownloadCollection.items.find { it.state == DownloadManager.DownloadState.EXPIRED } != null
        val hasError =
            oneDownloadCollection.items.find { it.state == DownloadManager.DownloadState.FAILED } != null
        val hasQueued =
            oneDownloadCollection.items.find { it.state in arrayOf(DownloadManager.DownloadState.INITIALIZING, DownloadManager.DownloadState.QUEUED) } != null
        val hasDownloading =
            oneDownloadCollection.items.find { it.state == DownloadManager.DownloadState.DOWNLOADING } != null
        val hasPaused =
            oneDownloadCollection.items.find { it.state == DownloadManager.DownloadState.PAUSED } != null
        val totalSize =
            oneDownloadCollection.items.sumOf { it.fileSizeBytes }

        val foregroundColor = getItemColor(this, R.color.pageParagraphForeground)

        // Both views are hidden here because a recycled holder may still show them from an earlier
        // single-download bind.
        binding.progressBar.isVisible = false
        binding.play.isVisible = false

        binding.title.text = title

        // Downloading wins over paused, and paused over queued or initializing. Only when none of
        // these apply is the total size and count shown. For example, two downloaded items plus
        // one paused shows the paused text. Three finished items of 500 MB each show a short size
        // near 1.5 GB followed by "• 3" and the count-aware episode label.
        val metadata = when {
            hasDownloading -> item.translate("downloads.state.downloading")
            hasPaused -> item.translate("downloads.state.paused")
            !hasQueued -> Formatter.formatShortFileSize(
                binding.root.context, totalSize
            ) + " • ${oneDownloadCollection.items.size} ${
                item.translate(
                    "metadata.episode",
                    "metadata.episode",
                    oneDownloadCollection.items.size
                )
            }"

            else -> item.translate("downloads.state.queued")
        }
        binding.metadata.text = metadata

        // Expired takes priority over failed. In any other case the state text is blank.
        val stateText = when {
            hasExpired -> item.translate("downloads.state.expired")
            hasError -> item.translate("downloads.state.failed")
            else -> ""
        }
        binding.state.text = stateText
        binding.state.setTextColor(if (hasExpired || hasError) getItemColor(this, R.color.inputValidation) else foregroundColor)

        binding.icon.setImageDrawable(binding.root.context.getDrawableFromName("arrow_right"))

        // Group rows load their image by the collection id, which is also passed on when the row
        // is tapped.
        ResourceLoader.loadInto(binding.imageContent, imageId)

        binding.setContentAlpha(if (hasExpired || hasError) 0.5f else 1f)

        binding.rootContainer.setOnClickListener {
            navigateToDownloads(imageId, title)
        }

        // Clearing bound turns off swiping for group rows.
        bound = false
    }

    /**
     * The binding joins the content item with a "download" element whose expiresAt holds the
     * already-formatted expiry string, so translations can refer to it.
     */
    override fun bindDownload(oneDownload: DownloadManager.OneDownload) {
        val item = PrimaryElement.INSTANCE.withBinding(oneDownload.metadata.contentItem).withBinding(
            BindingFactory.createElement("download", mapOf("expiresAt" to oneDownload.formatExpiry())),
        )
        ResourceLoader.loadInto(binding.imageContent, oneDownload.metadata.contentItem.id)
        // The root tag remembers which content id is shown. The progress bar is hidden only when a
        // different item moves into the row, so rebinding the same item on a state change does not
        // make the bar flicker while progress reloads.
        if (binding.root.tag != oneDownload.metadata.contentItem.id) {
            binding.progressBar.isVisible = false
            binding.root.tag = oneDownload.metadata.contentItem.id
        }

        // Display watch progress.
        progressJob?.cancel()
        // When no lifecycle scope is found, no job starts and the bar keeps its previous state. A
        // missing progress becomes 0, and the bar shows only for values above 0.
        progressJob = getLifecycleScope(parentView)?.launch {
            val progress =
                userDataStore.getPlaybackProgress(oneDownload.metadata.contentItem.id)
            binding.progressBar.progress = progress?.percentage ?: 0
            binding.progressBar.isVisible = binding.progressBar.progress > 0
        }

        // The play overlay appears only for downloads that have finished.
        binding.play.isVisible =
            oneDownload.state == DownloadManager.DownloadState.DOWNLOADED

        // Episodes get their number in front, so episode 4 titled "Pilot" shows as "4. Pilot".
        binding.title.text =
            if (oneDownload.metadata.contentItem.subtype == "TV_SHOW_EPISODE")
                "${oneDownload.metadata.contentItem.episodeNumber}. ${oneDownload.metadata.contentItem.title}" else
                oneDownload.metadata.contentItem.title

        // Finished, failed and expired downloads show their size and the duration built from the
        // configured template. The " • " separator is added only when that duration is not blank.
        val metadata = when (oneDownload.state) {
            DownloadManager.DownloadState.INITIALIZING -> item.translate("downloads.state.initializing")
            DownloadManager.DownloadState.QUEUED -> item.translate("downloads.state.queued")
            DownloadManager.DownloadState.DOWNLOADING -> item.translate("downloads.state.downloading")
            DownloadManager.DownloadState.PAUSED -> item.translate("downloads.state.paused")
            DownloadManager.DownloadState.FAILED,
            DownloadManager.DownloadState.EXPIRED,
            DownloadManager.DownloadState.DOWNLOADED -> {
                val duration = item.evaluate(
                    offlineConfig.properties.durationFormat
                )
                buildString {
                        append(
                            Formatter.formatShortFileSize(
                                binding.root.context, oneDownload.fileSizeBytes
                            )
                        )
                        if (!duration.isBlank()) {
                            append(" • ")
                            append(duration)
                        }
                }
            }
        }
        binding.metadata.text = metadata

        // For a finished download the expiry translation is shown, and it can use the expiresAt
        // value bound above.
        val stateText = when (oneDownload.state) {
            DownloadManager.DownloadState.DOWNLOADED -> item.translate("downloads.expiresOn")
            DownloadManager.DownloadState.EXPIRED -> item.translate("downloads.state.expired")
            DownloadManager.DownloadState.FAILED -> item.translate("downloads.state.failed")
            else -> ""
        }
        binding.state.text = stateText
        // Expired and failed downloads use the validation colour, and all other states use the
        // normal text colour.
        binding.state.setTextColor(
            if (oneDownload.state in unavailableStates) getItemColor(this, R.color.inputValidation) else getItemColor(this, R.color.pageParagraphForeground)
        )

        binding.icon.setImageDrawable(downloadIcons.getDrawableForDownload(oneDownload))

        binding.setContentAlpha(if (oneDownload.state in unavailableStates) 0.5f else 1f)

        // Taps on a single-download row go to downloadIcons with both the content item and its
        // download.
        binding.rootContainer.setOnClickListener {
            downloadIcons.onDownloadClick(oneDownload.metadata.contentItem, oneDownload)
        }

        // Marks the row as a single download, which makes it swipeable.
        bound = true
    }

    /**
     * Binds three validity fields of the download descriptor under "download", then evaluates the
     * configured expiration template against them. bindDownload uses the result as its expiresAt
     * value.
     */
    private fun DownloadManager.OneDownload.formatExpiry(): String {
        val item = PrimaryElement.INSTANCE.withBinding(
            (
                BindingFactory.createElement(
                    "download",
                    mapOf(
                        "expiresAt" to this.metadata.downloadDescriptor.validity.expiresAt,
                        "expiresAtEpoch" to this.metadata.downloadDescriptor.validity.expiresAtEpoch,
                        "expiresAtTimestamp" to this.metadata.downloadDescriptor.validity.expiresAtTimestamp
                    )
                )
            )
        )
        return item.evaluate(
            offlineConfig.properties.expirationFormat
        )
    }

    /**
     * Only the text and image containers are faded, so the row background stays fully opaque. It
     * returns the binding so calls can be chained.
     */
    private fun DownloadsItemBinding.setContentAlpha(alpha: Float): DownloadsItemBinding {
        textContainer.alpha = alpha
        imageContainer.alpha = alpha
        return this
    }

    /**
     * Passes the group id and title as destination arguments and uses the shared navigation
     * animations.
     */
    private fun navigateToDownloads(id: String, title: String) {
        navController.navigate(
            R.id.downloadsFragment,
            DownloadsFragmentArgs(id, title).toBundle(),
            NavAnimations.createNavOptions(binding.root.context)
        )
    }

    companion object {
        /**
         * These states fade the row to half opacity and switch the state text to the validation
         * colour in bindDownload.
         */
        val unavailableStates =
            listOf<DownloadManager.DownloadState>(DownloadManager.DownloadState.EXPIRED, DownloadManager.DownloadState.FAILED)
    }
}
