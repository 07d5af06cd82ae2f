/*
 * Shows the user's offline downloads in a list, or a message screen when nothing can be listed.
 * Once the view is created, the fragment sets up the navigation bar and the list. It then checks
 * that a download manager exists and that the user has both a subscription and download rights. It
 * observes the downloads LiveData and turns each emission into a list of mixed row models: grouped
 * by show, or, when a show id is passed in, filtered to that show with season headers.
 * `setPageState` switches between the spinner, the list and the message view from each result;
 * swipe-left deletes the download in that row.
 */
package tv.accedo.one.app.downloads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.fexy.gousatv.R
import javax.inject.Inject
import javax.inject.Provider
import dagger.android.support.DaggerFragment
import decoration.SwipeBackgroundCallback
import app.binding.BindingFactory
import app.binding.PrimaryElement
import app.device.getAppColor
import app.device.getDrawableFromName
import app.device.StringExtensionsKt.localize
import app.storage.UserDataStore
import app.ui.binding.DownloadsFragmentBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import navigation.NavigationListener
import app.downloads.DownloadsFragmentArgs
import repositories.ConfigRepository
import tv.accedo.one.app.OneApplication
import tv.accedo.one.app.downloads.views.DownloadItemsAdapter
import tv.accedo.one.core.analytics.OneAnalytics
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.OneActionPurchase
import tv.accedo.one.core.model.components.NavigationBarItem
import tv.accedo.one.core.model.components.NavigationBarTemplate
import tv.accedo.one.core.model.config.OfflineConfig
import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.plugins.interfaces.DownloadManager

class DownloadsFragment : DaggerFragment() {

    @Inject
    lateinit var configRepository: ConfigRepository

    @Inject
    lateinit var userDataStore: UserDataStore

    @Inject
    lateinit var navigationListenerFactory: NavigationListener.Factory

    /**
     * Wrapped in a Provider whose value may be null; each `get()` is checked before use, and a
     * null value means downloads are not available on this device.
     */
    @Inject
    lateinit var downloadManager: Provider<DownloadManager?>

    @Inject
    lateinit var analytics: OneAnalytics

    /**
     * Set only between `onCreateView` and `onDestroyView`; code that runs outside that window
     * reads it through `?: return` and does nothing.
     */
    private var binding: DownloadsFragmentBinding? = null

    private enum class PageState {
        USER_NOT_ENTITLED_TO_DOWNLOAD,
        DOWNLOADS_LOADING,
        DOWNLOADS_LOADED,
        DOWNLOADS_EMPTY
    }

    /**
     * Navigation arguments for this screen; `title` overrides the bar text when not blank, and a
     * non-blank `tvShowId` switches the list to a single show.
     */
    private val viewModel: DownloadsFragmentArgs by navArgs()

    /**
     * Created on first use, which happens in `onViewCreated`, because it needs the nav controller;
     * it uses the first enabled offline config, or a default `OfflineConfig` when none is enabled.
     */
    private val adapter by lazy {
        DownloadItemsAdapter(
            configRepository.s3ConfigOrDefault.features.offline.firstOrNull { it.enabled }
                ?: OfflineConfig(),
            userDataStore,
            downloadManager.get(),
            navigationListener,
            findNavController(),
        )
    }

    private val navigationListener by lazy {
        navigationListenerFactory.create(requireContext(), findNavController())
    }

    /**
     * Orders by episode number; `compareValues` places null numbers before any number.
     */
    private class EpisodeNumberComparator : Comparator<DownloadManager.OneDownload> {
        override fun compare(o1: DownloadManager.OneDownload, o2: DownloadManager.OneDownload): Int {
            return compareValues(
                o1.metadata.contentItem.episodeNumber,
                o2.metadata.contentItem.episodeNumber,
            )
        }
    }

    /**
     * Applied after `EpisodeNumberComparator`; because `sortedWith` is stable, episodes stay in
     * order inside each season.
     */
    private class SeasonNumberComparator : Comparator<DownloadManager.OneDownload> {
        override fun compare(o1: DownloadManager.OneDownload, o2: DownloadManager.OneDownload): Int {
            return compareValues(
                o1.metadata.contentItem.tvShowSeasonSeasonNumber,
                o2.metadata.contentItem.tvShowSeasonSeasonNumber,
            )
        }
    }

    /**
     * A season title row placed in the adapter list ahead of that season's episodes.
     */
    data class DownloadHeader(val header: String)

    /**
     * One row standing for all downloaded episodes of a show, together with the show's content
     * item taken from the first episode found.
     */
    data class DownloadCollection(
        val collectionId: String,
        val item: ContentItem?,
        val items: List<DownloadManager.OneDownload>,
    )

    /**
     * Screen context with a title and type, sent with the screen-view analytics event and used to
     * translate the bar title.
     */
    private val bindingContext: BindingContext =
        PrimaryElement.INSTANCE.withBinding(
            BindingFactory.createElement(
                "screen",
                mapOf(
                    "title" to PrimaryElement.INSTANCE.translate("downloads.title"),
                    "type" to "downloads",
                ),
            ),
        )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DownloadsFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Rebinds every row on each resume, so rows show current data after returning to the screen.
     */
    override fun onResume() {
        super.onResume()
        analytics.track("screen.view", bindingContext)
        adapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = this.binding ?: return
        binding.loadingSpinner.setShouldOverlay(false)
        binding.navigationBar.apply {
            val navigationItemText = viewModel.title?.takeUnless { it.isBlank() }
                ?: bindingContext.translate("downloads.title")

            configure(
                configRepository.s3ConfigOrDefault,
                NavigationBarTemplate.NavigationBarStyle.OPAQUE,
                NavigationBarTemplate.NavigationBarScrollBehavior.FIXED,
            )
            addCenterItem(
                NavigationBarItem(
                    NavigationBarItem.NavigationBarItemType.TEXT,
                    navigationItemText,
                ),
                bindingContext,
            )
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            // Without an animator, whole-list refreshes are applied with no change animation.
            itemAnimator = null
            adapter = this@DownloadsFragment.adapter
            val swipeToDeleteCallback = SwipeBackgroundCallback(ItemTouchHelper.LEFT)
            swipeToDeleteCallback.setRightBackgroundColor(requireContext().getAppColor(R.color.bannerExceptionBackground))
            swipeToDeleteCallback.setRightIcon(
                requireContext().getDrawableFromName("trash_bin",),
            )
            swipeToDeleteCallback.setLeftSwipeAction { viewHolder ->
                val items = this@DownloadsFragment.adapter.items
                // Only plain download rows can be deleted; header and collection rows hit the
                // `as?` cast and the swipe is ignored.
                val download = items[viewHolder.adapterPosition] as? DownloadManager.OneDownload ?: return@setLeftSwipeAction
                // The delete runs on the IO dispatcher in GlobalScope, so it is not cancelled when
                // this view is destroyed.
                GlobalScope.launch(Dispatchers.IO) {
                    downloadManager.get()?.deleteDownload(download.metadata.contentItem.id)
                }
            }
            ItemTouchHelper(swipeToDeleteCallback).attachToRecyclerView(this)
        }

        val downloadManager = downloadManager.get()
        // With no download manager, the message view is shown and loading never starts; its text
        // is not set on this path.
        if (downloadManager == null) {
            binding.noResultView.visibility = View.VISIBLE
            return
        }

        setPageState(PageState.DOWNLOADS_LOADING)
        // Listing needs both an active subscription and the download entitlement; failing either
        // shows the entitlement state instead.
        if (userDataStore.userState.hasSubscription() && userDataStore.userState.entitlements.canDownloadVideos) {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                val liveData = downloadManager.getDownloads()
                // The observer is bound to the view lifecycle, so it is removed with the view and
                // re-added when the view is created again.
                liveData.observe(viewLifecycleOwner) { downloads ->
                    val showId = viewModel.tvShowId
                    val showedDownloads = if (showId.isNullOrBlank()) groupDownloads(downloads) else filterByShow(downloads, showId)
                    adapter.items = showedDownloads
                    setPageState(
                        if (adapter.itemCount == 0) {
                            PageState.DOWNLOADS_EMPTY
                        } else {
                            PageState.DOWNLOADS_LOADED
                        },
                    )
                }
            }
        } else {
            setPageState(PageState.USER_NOT_ENTITLED_TO_DOWNLOAD)
        }
        // Rebinds all rows whenever the app-ready state emits.
        OneApplication.appReadyState.observe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Keeps only the given show's episodes, sorted by season and then episode, and puts a header
     * before each run of one season. Example: S2E1, S1E2, S1E1 are sorted to S1E1, S1E2, S2E1,
     * giving header, S1E1, S1E2, header, S2E1.
     */
    private fun filterByShow(downloads: List<DownloadManager.OneDownload>, tvShowId: String): List<Any> {
        val sortedDownloadedTvShow = mutableListOf<Any>()
        val selectedTvShowDownloads = downloads.filter { download ->
            download.metadata.contentItem.tvShowId == tvShowId
        }.sortedWith(
            EpisodeNumberComparator(),
        ).sortedWith(SeasonNumberComparator())

        // Starts as null, so when the first episode has no season number no header is added for
        // it.
        var currentSeasonNumber: Int? = null

        for (download in selectedTvShowDownloads) {
            val seasonNumber = download.metadata.contentItem.tvShowSeasonSeasonNumber
            if (currentSeasonNumber != seasonNumber) {
                currentSeasonNumber = seasonNumber
                sortedDownloadedTvShow.add(
                    DownloadHeader(
                        BindingFactory.createContext(download.metadata.contentItem)
                            .translate("downloads.seasonHeader"),
                    ),
                )
            }
            sortedDownloadedTvShow.add(download)
        }
        return sortedDownloadedTvShow
    }

    /**
     * Builds the unfiltered list and keeps the order of first appearance. Each episode with a show
     * id joins its show's collection, which takes the place of that show's first episode; all
     * other downloads are added as they are. Example: movie A, X ep1, movie B, X ep2 gives A,
     * collection X (ep1, ep2), B.
     */
    private fun groupDownloads(downloads: List<DownloadManager.OneDownload>): List<Any> {
        val mixedList = mutableListOf<Any>()

        // Group downloads by collectionId
        val tvShowDownloads = mutableMapOf<String, DownloadCollection>()

        downloads.forEach { download: DownloadManager.OneDownload ->
            val metaData = download.metadata.contentItem
            val collectionId = download.metadata.contentItem.tvShowId
            if (metaData.subtype == "TV_SHOW_EPISODE" && collectionId != null) {
                val item = download.metadata.contentItemTvShow

                // A new collection is added to the list only when it is first created, so each
                // show appears once.
                val collection = tvShowDownloads.getOrPut(collectionId) {
                    DownloadCollection(collectionId, item, mutableListOf()).also { mixedList.add(it) }
                }
                (collection.items as MutableList<DownloadManager.OneDownload>).add(download)
            } else {
                mixedList.add(download)
            }
        }

        return mixedList
    }

    /**
     * LOADED and LOADING fall through to the last line, which hides the message view; EMPTY and
     * USER_NOT_ENTITLED_TO_DOWNLOAD return early with it shown.
     */
    private fun setPageState(state: PageState) {
        val binding = this.binding ?: return
        when (state) {
            PageState.DOWNLOADS_EMPTY -> {
                binding.noResultView.apply {
                    setTitle(PrimaryElement.INSTANCE.translate("downloads.emptyState.title"))
                    setDescription(PrimaryElement.INSTANCE.translate("downloads.emptyState.message"))
                    setIconDrawable(
                        context.getDrawableFromName("empty_downloads",),
                    )
                }
                binding.loadingSpinner.visibility = View.GONE
                binding.recyclerView.visibility = View.GONE
                binding.noResultView.visibility = View.VISIBLE
                val filterId = viewModel.tvShowId
                // When the list is filtered by show, an empty result leaves the screen instead of
                // showing the empty message.
                if (!filterId.isNullOrBlank()) {
                    // Nothing is left of the selected show, so leave the filtered list
                    findNavController().popBackStack()
                }
                return
            }

            PageState.DOWNLOADS_LOADED -> {
                binding.loadingSpinner.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
            }

            PageState.DOWNLOADS_LOADING -> {
                binding.loadingSpinner.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
            }

            PageState.USER_NOT_ENTITLED_TO_DOWNLOAD -> {
                // Texts and buttons are set only when the download entitlement is missing. This
                // state is also reached when the user has the entitlement but no subscription, and
                // then the view is shown without setting them here.
                if (!userDataStore.userState.entitlements.canDownloadVideos) {
                    binding.noResultView.apply {
                        setIconDrawable(
                            context.getDrawableFromName("empty_downloads",),
                        )
                        // Subscribers are offered an upgrade and non-subscribers a subscription;
                        // both buttons dispatch the same purchase action.
                        if (userDataStore.userState.hasSubscription()) {
                            setTitle(localize("downloads.upgradePlanState.title"))
                            setDescription(localize("downloads.upgradePlanState.message"))
                            setActionButton(
                                localize("downloads.upgradePlanState.button"),
                                {
                                    navigationListener.dispatch(
                                        OneActionPurchase(),
                                    )
                                },
                            )
                        } else {
                            setTitle(localize("downloads.notSubscribedState.title"))
                            setDescription(localize("downloads.notSubscribedState.message"))
                            setActionButton(
                                localize("downloads.notSubscribedState.button"),
                                {
                                    navigationListener.dispatch(
                                        OneActionPurchase(),
                                    )
                                },
                            )
                        }
                    }
                }
                binding.loadingSpinner.visibility = View.GONE
                binding.recyclerView.visibility = View.GONE
                binding.noResultView.visibility = View.VISIBLE
                return
            }
        }
        binding.noResultView.visibility = View.GONE
    }
}
