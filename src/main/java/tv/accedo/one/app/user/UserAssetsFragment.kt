/*
 * Shows either the user's favorites or watch history, picked by the `type` navigation argument, as
 * a page of components with pull-to-refresh. `onCreateView` inflates the binding and
 * `onViewCreated` sets up the spinner, refresh layout and navigation bar, then watches the app
 * ready state. Each time that state turns true, `loadData` registers new observers on the view
 * model and requests the page. Results go to the page view, while errors show either an inline
 * offline panel that links to downloads or a dialog. One lazily built binding context is shared by
 * analytics, translations, the navigation bar and the page view.
 */
package tv.accedo.one.app.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.BindingFactory
import app.binding.PrimaryElement
import components.ComponentViewFactory
import app.device.getDrawableResId
import app.device.getViewColor
import app.device.StringExtensionsKt
import app.ui.binding.UserAssetsFragmentBinding
import app.ui2.FragmentDialogsKt.showNetworkErrorDialog
import app.userassets.UserAssetsFragmentArgs
import app.userassets.UserAssetsViewModel
import com.fexy.gousatv.R
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.NavigationListener
import repositories.ConfigRepository
import tv.accedo.one.app.OneApplication
import tv.accedo.one.app.customview.OneNavigationBar
import tv.accedo.one.core.analytics.OneAnalytics
import tv.accedo.one.core.model.OneActionNavigateInternal
import tv.accedo.one.core.model.components.NavigationBarItem
import tv.accedo.one.core.model.components.NavigationBarTemplate
import tv.accedo.one.core.model.components.complex.PageResponse
import tv.accedo.one.core.network.NetworkErrorCodes

class UserAssetsFragment : DaggerFragment() {

    /**
     * Dagger fills these fields when the fragment attaches, so they are read only from lifecycle
     * callbacks that run after that.
     */
    @Inject
    lateinit var configRepository: ConfigRepository
    @Inject
    lateinit var analytics: OneAnalytics
    @Inject
    lateinit var viewModelProvider: Provider<UserAssetsViewModel>
    @Inject
    lateinit var viewFactory: ComponentViewFactory
    @Inject
    lateinit var navigationListenerFactory: NavigationListener.Factory

    /**
     * Lazy so that `requireContext` and `findNavController` run only on first use, once the
     * fragment is attached inside a navigation host; reading it earlier would throw.
     */
    private val navigator: NavigationListener by lazy {
        navigationListenerFactory.create(requireContext(), NavHostFragment.findNavController(this))
    }

    /**
     * The factory ignores `modelClass` and casts whatever the injected provider returns. The
     * `viewModels` delegate keeps that instance in the fragment's store, so it survives
     * configuration changes.
     */
    private val viewModel: UserAssetsViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return viewModelProvider.get() as T
            }
        }
    }

    /**
     * Set in `onCreateView`. Later reads use safe calls, so work that arrives without a view does
     * nothing.
     */
    private var binding: UserAssetsFragmentBinding? = null

    private val navArgs: UserAssetsFragmentArgs by navArgs()

    /**
     * Each `when` over `UserAssetsType` is exhaustive, so a new type will not compile until every
     * one of these branches handles it.
     */
    private val title by lazy {
        when (navArgs.type) {
            UserAssetsType.FAVORITES -> PrimaryElement.INSTANCE.translate("settings.myList.title")
            UserAssetsType.WATCH_HISTORY -> PrimaryElement.INSTANCE.translate("settings.watchHistory.title")
        }
    }

    private val emptyStateTitle by lazy {
        val key = when (navArgs.type) {
            UserAssetsType.FAVORITES -> "favorites.emptyState.title"
            UserAssetsType.WATCH_HISTORY -> "watchHistory.emptyState.title"
        }
        analyticsContext.translate(key)
    }
    private val emptyStateMessage by lazy {
        val key = when (navArgs.type) {
            UserAssetsType.FAVORITES -> "favorites.emptyState.message"
            UserAssetsType.WATCH_HISTORY -> "watchHistory.emptyState.message"
        }
        analyticsContext.translate(key)
    }
    private val emptyIcon: Int? by lazy {
        val key = when (navArgs.type) {
            UserAssetsType.FAVORITES -> "empty_favorites"
            UserAssetsType.WATCH_HISTORY -> "empty_watch_history"
        }
        context?.getDrawableResId(StringExtensionsKt.`withIconStyle$default`(key, null, 1, null))
    }

    /**
     * For FAVORITES this gives a `screen` element holding the translated `settings.myList.title`
     * and type "favorites", plus a `count` element of 1. Every translation in the fragment
     * resolves against it.
     */
    private val analyticsContext by lazy {
        val type = when (navArgs.type) {
            UserAssetsType.FAVORITES -> "favorites"
            UserAssetsType.WATCH_HISTORY -> "watchHistory"
        }
        PrimaryElement.INSTANCE.withBinding(
            BindingFactory.createElement(
                "screen", mapOf(
                    "title" to title,
                    "type" to type
                )
            )
        ).withBinding(BindingFactory.createElement("count", 1))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to the container here, because the fragment manager adds the returned root
        // itself.
        binding = UserAssetsFragmentBinding.inflate(inflater, container, false)
        // The `!!` cannot fail, because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from another screen records a new view.
        analytics.track("screen.view", analyticsContext)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.loadingSpinner?.setShouldOverlay(false)

        binding?.swipeRefreshLayout?.let { swipeRefreshLayout: SwipeRefreshLayout ->
            swipeRefreshLayout.setProgressBackgroundColorSchemeColor(
                swipeRefreshLayout.getViewColor(R.color.pageBackground)
            )
            swipeRefreshLayout.setColorSchemeColors(
                swipeRefreshLayout.getViewColor(R.color.buttonPrimaryBackground)
            )
            // Scaling is off and the indicator travels from 0 down to the
            // `pull_to_refresh_offset_with_logo` dimension.
            swipeRefreshLayout.setProgressViewOffset(
                false, 0,
                swipeRefreshLayout.resources.getDimensionPixelSize(R.dimen.pull_to_refresh_offset_with_logo)
            )
            // A pull reruns the whole `loadData` path, including observer re-registration and the
            // request.
            swipeRefreshLayout.setOnRefreshListener { loadData() }
        }

        // Uses the remote config or its default, with an opaque bar that hides on scroll and the
        // screen title as its centre text item.
        binding?.navigationBar?.let { navigationBar: OneNavigationBar ->
            navigationBar.configure(
                configRepository.s3ConfigOrDefault,
                NavigationBarTemplate.NavigationBarStyle.OPAQUE,
                NavigationBarTemplate.NavigationBarScrollBehavior.HIDE
            )
            navigationBar.addCenterItem(NavigationBarItem(NavigationBarItem.NavigationBarItemType.TEXT, title), analyticsContext)
        }

        // Bound to the view lifecycle, so it stops when the view is destroyed. Each true value
        // triggers a new load. A false value shows the offline panel only if no page has loaded
        // yet, so content already on screen stays.
        OneApplication.appReadyState.observe(viewLifecycleOwner) { isNetworkAvailable: Boolean ->
            if (isNetworkAvailable) {
                loadData()
            } else if (viewModel.pageResults.value == null) {
                showNetworkError()
            }
        }
    }

    private fun loadData() {
        // The spinner stands in for the swipe indicator, which is cleared right away.
        binding?.loadingSpinner?.visibility = View.VISIBLE
        binding?.swipeRefreshLayout?.setRefreshing(false)

        // Observers from an earlier call are removed first, so repeated refreshes or network
        // regains keep a single observer on each LiveData.
        viewModel.pageResults.removeObservers(viewLifecycleOwner)
        viewModel.errors.removeObservers(viewLifecycleOwner)
        // Each emission hides both the spinner and the empty panel before rendering, so a
        // successful reload clears an earlier error panel.
        viewModel.pageResults.observe(viewLifecycleOwner) {
            binding?.loadingSpinner?.visibility = View.GONE
            binding?.noResultView?.visibility = View.GONE
            showResults(it.data)
        }
        viewModel.errors.observe(viewLifecycleOwner) {
            binding?.loadingSpinner?.visibility = View.GONE
            binding?.noResultView?.visibility = View.GONE
            // A null error has no code and falls to the dialog branch.
            when (it?.code) {
                NetworkErrorCodes.NO_CONNECTION -> showNetworkError()
                else -> showNetworkErrorDialog(this, configRepository, it, null, bundleOf())
            }
        }
        // Results and failures come back only through the two observers registered above.
        viewModel.getPage(navArgs.type)
    }

    private fun showNetworkError() {
        // Reuses the no-result view as an offline panel with no icon; its button offers downloads
        // instead.
        binding?.noResultView?.let {
            it.setTitle(analyticsContext.translate("error.networkConnection.title"))
            it.setDescription(analyticsContext.translate("error.networkConnection.message"))
            it.setIconDrawable(null)
            it.setActionButton(analyticsContext.translate("button.goToDownloads")) {
                onDownloadsClicked(it)
            }
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Runs on the main dispatcher inside the fragment's lifecycle scope, and the caller ignores
     * the returned job. `removeAllViews` clears the previous render so refreshes do not stack
     * content.
     */
    private fun showResults(pageResponse: PageResponse) = lifecycleScope.launch(Dispatchers.Main) {
        binding?.userAssetsResult?.let { pageView ->
            pageView.removeAllViews()
            pageView.visibility = View.VISIBLE
            pageView.setPage(pageResponse, viewFactory, navigator)
            pageView.setBindingContext(analyticsContext)
            // Posted so focus is requested after the new page has been laid out.
            pageView.post {
                pageView.requestFocus()
            }
        }
    }

    private fun onDownloadsClicked(view: View) {
        // Prefer the hosting activity as action handler, fall back to the fragment's navigator
        val listener = activity as? ComponentViewFactory.ActionListener ?: navigator
        // Sends an internal navigation action with the target "DOWNLOADS" to whichever listener
        // was chosen.
        listener.handleAction(
            OneActionNavigateInternal.instance("DOWNLOADS")
        )
    }
}
