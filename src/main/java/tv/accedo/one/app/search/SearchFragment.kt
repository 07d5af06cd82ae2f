/*
 * Runs a search screen: typed text is trimmed, debounced by 500 ms and then handed to the view
 * model by resetSearch, which first clears the results grid. The view model's results LiveData
 * drives the grid: a success sets up the page once per query, and an error shows a dialog and
 * clears the field. A hierarchy listener watches views added to the grid for a feed whose
 * "feed.info" contains "/search" and shows the result count in the title. The binding is created
 * once, reused in later onCreateView calls and dropped only in onDetach.
 */
package tv.accedo.one.app.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.fexy.gousatv.R
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import javax.inject.Provider
import app.binding.BindingFactory
import app.binding.PrimaryElement
import app.device.findViewMatching
import app.device.getValueByKeyPath
import app.device.getViewColor
import app.device.isTv
import app.device.FeatureConfigKt.hasEnabledVoiceCommand
import app.device.toTextStyleRes
import app.focus.EditTextStyles.styleSearchField
import app.focus.ViewExtensions
import app.focus.EditTextStyles.setupClearButton
import app.ui.binding.SearchBinding
import app.ui2.FragmentDialogsKt
import androidx.core.os.bundleOf
import app.api.service.ApiResult
import gridrow.OneGridView
import navigation.NavigationListener
import repositories.ConfigRepository
import repositories.ContentRepository
import search.SearchFragmentArgs
import search.SearchViewModel
import tv.accedo.one.core.analytics.OneAnalytics
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.components.NavigationBarItem
import tv.accedo.one.core.model.components.NavigationBarTemplate
import tv.accedo.one.core.model.components.TextClass
import tv.accedo.one.core.model.components.complex.PageResponse
import components.ComponentViewFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchFragment : DaggerFragment() {
    @Inject lateinit var configRepository: ConfigRepository
    @Inject lateinit var sessionRepository: ContentRepository
    @Inject lateinit var analytics: OneAnalytics
    @Inject lateinit var viewFactory: ComponentViewFactory
    @Inject lateinit var navigationListenerFactory: NavigationListener.Factory
    /**
     * Fresh SearchViewModel instances come from this provider through the factory below.
     */
    @Inject lateinit var provider: Provider<SearchViewModel>

    private val navArgs by navArgs<SearchFragmentArgs>()
    /**
     * Lazy because it needs a context and the NavController, which exist only once the fragment is
     * attached; it is first read when a results page is set.
     */
    private val navigator by lazy {
        navigationListenerFactory.create(requireContext(), findNavController())
    }
    private val viewModel: SearchViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = {
            object : ViewModelProvider.Factory {
                /**
                 * The requested modelClass is ignored, and each call returns whatever the provider
                 * yields, cast to T; viewModels keeps the result scoped to this fragment.
                 */
                override fun <T : ViewModel> create(modelClass: java.lang.Class<T>): T =
                    provider.get() as T
            }
        },
    )
    /**
     * Last trimmed query. The text watcher, resetSearch and focusSearchField all read it, so it
     * must be set before the debounced runnable runs.
     */
    private var query = ""
    /**
     * Makes sure the query from the navigation arguments is put into the field only once, even if
     * onViewCreated runs again on the reused binding.
     */
    private var initialQueryApplied = false
    /**
     * Posted on the edit text with a delay; removing it before each new post means only the last
     * change within 500 ms starts a search.
     */
    private val searchRunnable =
        Runnable {
            resetSearch()
        }

    private val hierarchyListener = SearchFeedListener()

    private inner class SearchFeedListener : ViewGroup.OnHierarchyChangeListener {
        // The feed view last handled, so repeated add events for the same grid do not redo the
        // title.
        private var lastFeedView: OneGridView? = null

        override fun onChildViewAdded(
            child: View?,
            viewAdded: View?,
        ) {
            // Searches the added child's tree for the first view that isFeedSearch accepts;
            // anything else ends the handling.
            val feedView =
                child?.findViewMatching { isFeedSearch(it) } as? OneGridView ?: return

            if (feedView != lastFeedView) {
                lastFeedView = feedView

                val bindingContext = feedView.feedContext
                val resultsCountExpression = "searchResults.count"
                val preparedExpression =
                    if (resultsCountExpression.contains("{{")) {
                        bindingContext.evaluate(resultsCountExpression)
                    } else {
                        resultsCountExpression
                    }

                // The key path is split on dots into ["searchResults", "count"] and looked up in
                // the feed's variables; any value that is not an Int counts as 0.
                val resultsCount =
                    bindingContext.variables.getValueByKeyPath(
                        preparedExpression.split("."),
                    ) as? Int ?: 0

                // With 12 results the title shows the "search.results" translation given 12 and
                // becomes visible; with 0 it is hidden and emptied.
                binding?.searchResultTitle?.let { textView ->
                    if (resultsCount > 0) {
                        textView.text =
                            bindingContext.translate(
                                "search.results",
                                "search.results",
                                resultsCount,
                            )
                        textView.visibility = View.VISIBLE
                    } else {
                        textView.visibility = View.GONE
                        textView.text = ""
                    }
                }
            }
        }

        override fun onChildViewRemoved(
            parent: View?,
            child: View?,
        ) = Unit

        private fun isFeedSearch(child: View?): Boolean =
            (child as? OneGridView)?.let { feedView ->
                val bindingContext = feedView.feedContext

                val feedInfoExpression = "feed.info"
                val preparedExpression =
                    if (feedInfoExpression.contains("{{")) {
                        bindingContext.evaluate(feedInfoExpression)
                    } else {
                        feedInfoExpression
                    }

                // Null when "feed.info" is missing or not a String, and then the view is rejected.
                val feedInfo =
                    bindingContext.variables.getValueByKeyPath(
                        preparedExpression.split("."),
                    ) as? String

                feedInfo?.contains(
                    "/search",
                ) ?: return false
            } ?: false
    }

    private var _binding: SearchBinding? = null
    private val binding get() = _binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Returns the kept root when the binding survived an earlier onDestroyView, so the field
        // text and results stay as they were.
        return binding?.root
            ?: SearchBinding.inflate(inflater, container, false).also {
                _binding = it
            }.root
    }

    override fun onDestroyView() {
        // Detaches the listener so the grid stops calling into this fragment once its view is
        // destroyed; onViewCreated attaches it again.
        binding?.searchResult?.setOnHierarchyChangeListener(null)
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // The binding is released here and not in onDestroyView, which is what lets onCreateView
        // reuse it.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Tracks the screen view with a context that has no query data, only screen and count
        // bindings.
        analytics.track(
            "screen.view",
            createBindingContext(),
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Stops early when no binding exists, in which case no listeners or observers are
        // registered.
        val binding = binding ?: return

        // Create Binding Context
        val bindingContext = createBindingContext()

        // Setup search field
        binding.searchEditText.apply {
            // Set ui localized strings
            hint = bindingContext.translate("search.hint")

            // Style the input; touch devices get extra input setup
            styleSearchField(this, hasEnabledVoiceCommand(configRepository.s3ConfigOrDefault))
            // On non-TV devices the field also gets a clear button.
            if (!context.isTv) {
                setupClearButton(this)
            }

            addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int,
                    ) = Unit

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int,
                    ) {
                        // The text is trimmed first, so typing "cat " after "cat" matches the
                        // stored query and posts no new search.
                        val query = s.toString().trim()

                        if (query != this@SearchFragment.query) {
                            this@SearchFragment.query = query

                            // Debounce the search request
                            removeCallbacks(searchRunnable)
                            // Typing "c", "ca", "cat" within 500 ms cancels the first two posts,
                            // so resetSearch runs once with "cat".
                            postDelayed(searchRunnable, 500L)
                        }
                    }

                    override fun afterTextChanged(s: Editable?) = Unit
                },
            )
        }

        // Setup initial query
        if (navArgs.query.isNotEmpty() && !initialQueryApplied) {
            // Calling setText fires the text watcher, so the navigation query goes through the
            // same debounced search; the cursor is then moved to the end.
            initialQueryApplied = true
            binding.searchEditText.apply {
                setText(navArgs.query)
                setSelection(navArgs.query.length)
            }
        }

        // The navigation bar is optional in the layout; when present it is opaque and fixed, with
        // the translated "button.search" text in the centre.
        binding.searchNavigationBar?.let { bar ->
            bar.configure(
                configRepository.s3ConfigOrDefault,
                NavigationBarTemplate.NavigationBarStyle.OPAQUE,
                NavigationBarTemplate.NavigationBarScrollBehavior.FIXED,
            )
            bar.addCenterItem(
                NavigationBarItem(
                    type = NavigationBarItem.NavigationBarItemType.TEXT,
                    value = bindingContext.translate("button.search"),
                ),
                createBindingContext(),
            )
        }

        // Style results title
        binding.searchResultTitle.run {
            ViewExtensions.setTextAppearanceWithSpacing(this, TextClass.TITLE_2.toTextStyleRes())
            setTextColor(getViewColor(R.color.pageParagraphForeground))
        }

        // Each emission pairs the API response with the query it belongs to.
        viewModel.results.observe(viewLifecycleOwner) { (response, query) ->

            // Add results or error
            if (response is ApiResult.Success<*>) {
                val bindingContext = createBindingContext(query)
                // The grid's tag holds the query whose page it shows; resetSearch nulls it, so
                // only a repeated emission for the same query skips the setup.
                val hasViewConfigured = binding.searchResult.tag == query

                if (!hasViewConfigured) {
                    binding.searchResult.apply {
                        isFocusable = false
                        // The page is set on the main dispatcher, and the tag is written only
                        // after setPage and setBindingContext.
                        lifecycleScope.launch(Dispatchers.Main) {
                            val pageResponse = response.data as PageResponse
                            setPage(
                                pageResponse,
                                viewFactory,
                                navigator,
                            )
                            setBindingContext(bindingContext)
                            tag = query
                        }
                    }
                }
                if (query.isNotEmpty()) {
                    // Tracked for every successful non-empty query, including emissions whose view
                    // was already set up.
                    analytics.track("action.search", bindingContext)
                }
            } else if (response is ApiResult.Error) {
                FragmentDialogsKt.showNetworkErrorDialog(
                    this,
                    configRepository,
                    response as? ApiResult.Error,
                    null,
                    bundleOf(),
                )
                // Clearing the field fires the text watcher; if a query was stored, a debounced
                // search with an empty query follows.
                binding.searchEditText.text?.clear()
            }
        }

        binding.searchResult.setOnHierarchyChangeListener(hierarchyListener)
        if (context.isTv) {
            // Posted so focus is requested after the grid has been laid out.
            binding.searchResult.post {
                focusSearchField(binding)
            }
        }
    }

    /**
     * Focus goes to the field while the query is empty and to the results once a query exists.
     */
    private fun focusSearchField(searchBinding: SearchBinding) {
        val view =
            if (query.isEmpty()) {
                searchBinding.searchEditText
            } else {
                searchBinding.searchResult
            }
        view.requestFocus()
    }

    /**
     * Creates the current search binding context.
     */
    private fun createBindingContext(query: String = ""): BindingContext {
        // Only a non-empty query adds "search.query" and "searchResults.searchQuery.text";
        // otherwise no extra context is passed.
        val contextData =
            if (query.isNotEmpty()) {
                BindingFactory.createContext(
                    BindingFactory.createElement(
                        "search",
                        mapOf("query" to query),
                    ),
                    BindingFactory.createElement(
                        "searchResults",
                        mapOf("searchQuery" to mapOf("text" to query)),
                    ),
                )
            } else {
                null
            }

        // Every context carries a "screen" element of type "search" with the translated title,
        // plus "count" set to 1.
        return PrimaryElement.INSTANCE
            .withContext(contextData)
            .withBinding(
                BindingFactory.createElement(
                    "screen",
                    mapOf("type" to "search", "title" to PrimaryElement.INSTANCE.translate("button.search")),
                ),
            ).withBinding(BindingFactory.createElement("count", 1))
    }

    /**
     * Reset Search Results
     */
    private fun resetSearch() {
        // The title stays visible but empty while a non-empty query waits for results; the
        // hierarchy listener fills in the count later.
        binding?.searchResultTitle?.visibility = if (query.isEmpty()) View.GONE else View.VISIBLE
        binding?.searchResultTitle?.text = ""
        binding?.searchResult?.removeAllViews()
        // Clearing the tag makes the next success for any query set up the grid again.
        binding?.searchResult?.tag = null

        // Submits the stored query, which can be empty, as happens after an error clears the
        // field.
        viewModel.submitQuery(query)
    }
}
