/*
 * Shows and drives the download state of the bound content item as a button. Binding reads the
 * item id from the binding context, asks the download manager for that download's LiveData and
 * observes it with the view tree's lifecycle owner. Attaching to a window observes again and
 * detaching removes the observer. Each emitted download refreshes the icon, tint, optional label
 * and click handler. apply hides the button when there is no manager or no LiveData to follow.
 */
package dynamicui.components

import com.fexy.gousatv.R
import android.content.Context
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.binding.PrimaryElement
import app.device.getValueByKeyPath
import app.ui.DownloadStateDrawables
import app.storage.UserDataStore
import components.ComponentViewFactory.ActionListener
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.components.basic.ButtonComponent
import tv.accedo.one.core.model.components.basic.DownloadButtonComponent
import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.plugins.interfaces.DownloadManager

class OneDownloadButtonView(
    context: Context,
    private val downloadButtonComponent: DownloadButtonComponent,
    actionListener: ActionListener?,
    userDataStore: UserDataStore,
    private val downloadManager: DownloadManager?,
) : ButtonView(context, downloadButtonComponent, actionListener),
    Observer<DownloadManager.OneDownload?> {

    /**
     * The icon colour follows the button design, one resource per each of the three designs.
     */
    private val iconProvider = DownloadStateDrawables(
        context, downloadManager, userDataStore, actionListener, false,
        when (downloadButtonComponent.design) {
            ButtonComponent.Design.PRIMARY -> R.color.buttonPrimaryForeground
            ButtonComponent.Design.SECONDARY -> R.color.buttonSecondaryForeground
            ButtonComponent.Design.PROMO -> R.color.buttonPromoForeground
        }
    )

    init {
        setIconSize(buttonIconHeight)
    }

    /**
     * The LiveData currently followed. It is null when there is no manager or the id is not a
     * String. onAttachedToWindow, onDetachedFromWindow and apply all read it.
     */
    private var liveDownload: LiveData<DownloadManager.OneDownload?>? = null

    override suspend fun setBindingContext(bindingContext: BindingContext) {
        super.setBindingContext(bindingContext)

        // Stop observing the previous download before the new item is bound
        liveDownload?.removeObserver(this)

        val key = "item.id"
        // The key is fixed and has no "{{", so keyPath stays "item.id" and splits into ["item",
        // "id"] for the variable lookup.
        val keyPath = if (key.contains("{{")) bindingContext.resolve(key) else key
        val download = bindingContext.variables.getValueByKeyPath(keyPath.split("."))

        // An id that is missing or not a String leaves liveDownload null, and apply then hides the
        // button.
        liveDownload = if (download is String && downloadManager != null) {
            downloadManager.getDownload(download)
        } else {
            null
        }
        // If the view has no lifecycle owner yet, nothing is observed here, and onAttachedToWindow
        // starts observing once the view is attached.
        findViewTreeLifecycleOwner()?.let {
            liveDownload?.observe(it, this)
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewTreeLifecycleOwner()?.let {
            liveDownload?.observe(it, this)
        }
    }

    override fun onDetachedFromWindow() {
        // Removing the observer on detach stops updates to an off-screen view. Reattaching
        // subscribes again through onAttachedToWindow.
        liveDownload?.removeObserver(this)
        super.onDetachedFromWindow()
    }

    override fun apply() {
        super.apply()
        // This only ever sets GONE. Nothing in this class makes the button visible again.
        if (downloadManager == null || liveDownload == null) {
            visibility = View.GONE
        }
    }

    override val isIconOnly: Boolean
        get() = downloadButtonComponent.style == DownloadButtonComponent.Style.ICON

    /**
     * A null download means none exists for the item, which selects the "button.download" label
     * below.
     */
    override fun onChanged(download: DownloadManager.OneDownload?) {
        setIcon(iconProvider.getDrawableForDownload(download))
        setIconTint(buttonComponentIconTint)

        // ICON style sets null text, so only the icon shows, matching isIconOnly.
        val buttonText = when (downloadButtonComponent.style) {
            DownloadButtonComponent.Style.ICON -> null
            DownloadButtonComponent.Style.ICON_AND_TEXT ->
                PrimaryElement.INSTANCE.translate(when (download?.state) {
                    null -> "button.download"
                    DownloadManager.DownloadState.QUEUED -> "downloads.state.queued"
                    DownloadManager.DownloadState.INITIALIZING -> "downloads.state.initializing"
                    DownloadManager.DownloadState.DOWNLOADING -> "downloads.state.downloading"
                    DownloadManager.DownloadState.PAUSED -> "downloads.state.paused"
                    DownloadManager.DownloadState.DOWNLOADED -> "downloads.state.downloaded"
                    // Expired and failed downloads show action labels for renewing or restarting,
                    // not state names.
                    DownloadManager.DownloadState.EXPIRED -> "button.renewDownload"
                    DownloadManager.DownloadState.FAILED -> "button.restartDownload"
                })
        }
        text = buttonText

        val key = "item"
        val keyPath = if (key.contains("{{")) bindingContext.resolve(key) else key
        // If "item" is not a ContentItem, the method returns here and sets no click listener in
        // this call.
        val contentItem = bindingContext.variables.getValueByKeyPath(keyPath.split(".")) as? ContentItem
            ?: return

        // A click hands the bound item and its current download to the icon provider
        setOnClickListener {
            iconProvider.onDownloadClick(contentItem, download)
        }
    }

}
