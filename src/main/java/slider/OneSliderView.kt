/*
 * Shows a scrolling list of feed items that are fetched page by page from the content repository
 * and passed to SliderItemAdapter. The host drives it through the Bindable calls.
 * setBindingContext supplies the context that resolves the feed URL, prepare records that a load
 * is wanted and starts page 1, and apply updates visibility and login state. Each load runs as one
 * cancellable coroutine held in loadJob. The scroll listener asks for the next page near the end
 * of the list, and a posted Runnable reloads page 1 when a refresh rate is set. Layout, drawing
 * and focus go through RowItemsLayout.
 */
package slider

import android.content.Context
import android.graphics.Canvas
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import app.api.service.ApiResult
import app.binding.BindingFactory
import components.ComponentViewFactory
import components.ComponentViewFactory.ActionListener
import components.ComponentViewFactory.Bindable
import components.ViewTags
import app.storage.UserDataStore
import app.focus.findNextFocus
import app.focus.ViewExtensions
import indicator.PaginationIndicator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.Logger
import repositories.ContentRepository
import sliderview.SliderItemAdapter
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.datastore.AuthState
import tv.accedo.one.core.model.components.RelativePosition
import tv.accedo.one.core.model.components.data.SliderComponent
import tv.accedo.one.core.model.components.template.ContainerTemplate
import tv.accedo.one.core.model.config.S3Config
import tv.accedo.one.core.model.content.PaginatedResponse
import tv.accedo.one.core.network.NetworkErrorCodes
import tv.accedo.one.dynamicui.components.containers.sliderview.helpers.OneSliderRecyclerView
import app.ui.GridSpacingDecoration
import app.ui.LayoutHelper
import app.ui.RowItemsLayout
import app.ui.VisibilityDelegate
import app.device.dpToPx
import app.device.isTablet
import app.device.isTv
import app.device.FeatureConfigKt
import app.device.toBindingContext as toFeedBinding
import extensions.getPageData
import extensions.hasMorePages

/**
 * Slider implementation for [ComponentViewFactory]
 */
internal class OneSliderView(
    context: Context,
    private val s3Config: S3Config,
    private val component: SliderComponent,
    private val containerTemplate: ContainerTemplate?,
    private val contentRepository: ContentRepository,
    private val viewFactory: ComponentViewFactory,
    private val userDataStore: UserDataStore,
    private val actionListener: ActionListener,
    private val pageProperties: Map<String, Any>,
    private val containerProperties: Map<String, Any>,
    private val itemTemplateProperties: Map<String, Any>,
) : FrameLayout(context), Bindable {

    // region variables

    private var paginatedResponse: PaginatedResponse? = null
    private val recyclerView = OneSliderRecyclerView(context, component)
    private val adapter = SliderItemAdapter(
        component,
        containerTemplate,
        viewFactory,
        actionListener,
        pageProperties,
        containerProperties,
        itemTemplateProperties,
    )
    private var bindingContext: BindingContext = BindingFactory.createContext()
    /**
     * Non-null while a load coroutine has been launched and not yet finished. loadPage cancels it
     * before starting another, so at most one load is in flight.
     */
    private var loadJob: Job? = null
    private var indicatorTransition: PagerSnapHelper? = null
    private var paginationIndicator: PaginationIndicator? = null
    /**
     * Set by prepare. Until it is set, apply does not hide the container and regaining window
     * visibility does not start a load.
     */
    private var loadRequested = false
    /**
     * Clamped so a configured page size of 0 becomes 1 and 100 becomes 50.
     */
    private val pageSize = s3Config.apiConfiguration.pageSize.coerceIn(1, 50)
    private val maxItems = LayoutHelper.resolveValue(context, component.maxItems, Int.MAX_VALUE)
    /**
     * Center mode and repeated sliders never request further pages. Their feed is fetched whole or
     * as a single page.
     */
    private val canPaginate = !component.centerMode && !component.repeated
    /**
     * Initial value only. apply later refreshes it from userDataStore.isLoggedIn().
     */
    private var loggedIn = userDataStore.authState == AuthState.LOGGED_IN
    /**
     * Login handling in apply and prepare only runs when this config check is true.
     */
    private val loginAware = FeatureConfigKt.hasEnabledIap(s3Config)
    private var userFeed = false
    /**
     * The refresh rate is read in minutes and converted to milliseconds: "5" gives 300000. A
     * missing or non-numeric value gives 0, which disables the timed refresh.
     */
    private val refreshInterval = containerProperties["refreshRate"]?.toString()?.toIntOrNull()?.times(60000L) ?: 0L
    private val visibilityHelper = VisibilityDelegate(this, component)
    private val decorator = RowItemsLayout(
        this,
        recyclerView.hashCode(),
        component.relativeSizes,
        component.itemTemplates,
        component.weightSum,
        component.gutter,
        true,
        component.centerMode,
        false,
        pageProperties,
        containerProperties,
    )

    /**
     * Posted with postDelayed by scheduleRefresh and removed by cancelRefresh. A single instance
     * is kept so that removeCallbacks can find it.
     */
    private val loadFirstPageTask = Runnable {
        loadPage(1)
    }

    // endregion

    init {
        id = View.generateViewId()
        tag = component.id
        layoutParams = LayoutHelper.createLayoutParams(
            context,
            component.relativeSizes,
            component.margins,
            component.weight,
        )
        // apply padding from contentInset
        component.contentInset.let {
            // The inset values are resolved per context, with 0 when unset, then converted from dp
            // to pixels.
            setPadding(
                context.dpToPx(LayoutHelper.resolveValue(context, it.left, 0)),
                context.dpToPx(LayoutHelper.resolveValue(context, it.top, 0)),
                context.dpToPx(LayoutHelper.resolveValue(context, it.right, 0)),
                context.dpToPx(LayoutHelper.resolveValue(context, it.bottom, 0)),
            )
        }
        // Turning clipping off here and on the RecyclerView lets items and decorations draw into
        // the padding area.
        clipToPadding = false
        clipChildren = false
    }

    init {
        recyclerView.adapter = adapter
        recyclerView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT,
        )
        recyclerView.clipToPadding = false
        recyclerView.clipChildren = false
        recyclerView.addItemDecoration(GridSpacingDecoration(decorator.gutterSize, 0))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Counts as loading while a launched job exists and has not been cancelled.
                // loadPage clears loadJob when it completes.
                val isLoading = loadJob?.isCancelled == false
                // True once the last visible position reaches the last adapter item. With 20
                // items, position 19 visible is enough.
                val isAtEnd = this@OneSliderView.recyclerView.layoutManager.findLastVisibleItemPosition() >= adapter.size() - 1
                val isWithinMaxItems = adapter.size() < maxItems
                val pageResponse = paginatedResponse
                // Requests the next page only when paginating is allowed, no load is running, the
                // end is visible, fewer than maxItems are loaded and the server reported more
                // pages. After page 1 with hasMore, this calls loadPage(2).
                if (!(!canPaginate || isLoading) && isAtEnd && isWithinMaxItems && pageResponse?.pageInfo?.hasMore == true) {
                    val nextPage = pageResponse.pageInfo.page + 1
                    loadPage(nextPage)
                }
            }
        })
        addView(recyclerView)

        // Focus is enabled on the decorator while the list is empty. It is switched off once items
        // arrive.
        decorator.setFocusEnabled(true)
    }

    /**
     * Builds the indicator only when the component asks for it and there are at least two items.
     * The view and its PagerSnapHelper are created once, while setup is repeated on every call so
     * the indicator follows the current item count.
     */
    private fun setupPaginationIndicator(itemCount: Int) {
        if (component.paginationIndicator && itemCount > 1) {
            if (paginationIndicator == null) {
                paginationIndicator = PaginationIndicator(context).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT,
                    ).apply {
                        gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                        val margin = when {
                            // Bottom margin in dp depends on the device class: 32 on TV, 12 on
                            // tablet, 8 otherwise.
                            context.isTv -> 32
                            context.isTablet -> 12
                            else -> 8
                        }
                        setMargins(0, 0, 0, context.dpToPx(margin))
                    }
                }
                if (indicatorTransition == null) {
                    indicatorTransition = PagerSnapHelper().apply {
                        attachToRecyclerView(recyclerView)
                    }
                }
                addView(paginationIndicator)
            }
            paginationIndicator?.setup(
                recyclerView,
                0,
                component.centerMode,
                itemCount,
            )
        }
    }

    /** Loads a page of the container feed
     * @param page the page number
     */
    private fun loadPage(page: Int) {
        loadJob?.cancel()
        // The coroutine runs in the view's lifecycle scope. If none is found, nothing is launched
        // and loadJob stays null.
        loadJob = ViewExtensions.getLifecycleScope(this)?.launch(Dispatchers.Main) {
            val isFirstPage = page == 1
            val feedUrl = bindingContext.resolve("{{container.feed}}")
            // The feed template is resolved first, and the result is resolved again against the
            // same binding context to get the final URL.
            val url = bindingContext.resolve(feedUrl)
            val resource = withContext(Dispatchers.IO) {
                // Without pagination, the whole feed is fetched when the item limit is larger than
                // one page. For example, in center mode with no maxItems (Int.MAX_VALUE) and a
                // page size of 20, this calls getEntireFeed. Otherwise only the requested page is
                // fetched.
                if (!canPaginate && maxItems > pageSize) {
                    contentRepository.getEntireFeed(url)
                } else {
                    contentRepository.getFeedPage(url, page, pageSize)
                }
            }

            when (resource) {
                is ApiResult.Success -> {
                    val paginatedResponse = resource.data
                    val oldResponse = this@OneSliderView.paginatedResponse
                    // An identical payload leaves the adapter, binding and indicator untouched.
                    // The new response is still stored so that its pageInfo drives the next page
                    // and the refresh.
                    val feedContentUpdated = oldResponse == null || oldResponse.data != paginatedResponse.data
                    this@OneSliderView.paginatedResponse = paginatedResponse
                    if (feedContentUpdated) {
                        // clear the items when the first page is reloaded
                        if (isFirstPage && adapter.size() > 0) {
                            decorator.setFocusEnabled(true)
                            adapter.clearItems()
                        }
                        // on a new feed response, we reassign the binding context
                        val newContext = paginatedResponse.toFeedBinding(url)
                        // The parent container gets the feed-derived context as a tag. If it is
                        // Bindable, it is rebound with a child of the current context and
                        // re-applied, so it can show data from the feed response.
                        ViewExtensions.findParentContainer(this@OneSliderView)?.let { view ->
                            view.setTag(ViewTags.BINDING_CONTEXT, newContext)
                            if (view is Bindable) {
                                val subBindingContext = bindingContext.withContext(newContext)
                                view.setBindingContext(subBindingContext)
                                view.apply()
                            }
                        }
                        if (paginatedResponse.pageInfo.total == 0) {
                            // no result: let the layout helper handle the empty container
                            LayoutHelper.showEmptyContainer(
                                this@OneSliderView,
                                component,
                                bindingContext,
                                newContext,
                                containerTemplate,
                                viewFactory,
                                actionListener,
                                pageProperties,
                                containerProperties,
                                itemTemplateProperties,
                            )
                        } else {
                            // getPageData is limited by maxItems, and hasMore is limited by both
                            // maxItems and canPaginate. Once the limit is reached, the adapter is
                            // told no more items follow.
                            val items = paginatedResponse.getPageData(maxItems)
                            // hasMore is false if feed is not paginated
                            val hasMore = paginatedResponse.hasMorePages(maxItems) && canPaginate
                            adapter.addItems(items, hasMore)
                            recyclerView.setupView(adapter.size())
                            decorator.setFocusEnabled(false)
                            // The indicator is sized from the items loaded so far.
                            setupPaginationIndicator(adapter.size())
                        }
                    } else {
                        Logger.d("The new feed content is the same as the old one")
                    }
                }
                is ApiResult.Error -> {
                    Logger.e("Failed to get page #$page for Slider (${component.id})")
                    // don't hide slider if empty for no connection.
                    val hideIfEmpty = resource.code != NetworkErrorCodes.NO_CONNECTION && adapter.size() == 0
                    // don't hide slider if empty for auto-refreshing content
                    if (hideIfEmpty && refreshInterval == 0L) {
                        visibility = View.GONE
                        // The parent container is hidden too, so the empty slider leaves no
                        // visible gap.
                        ViewExtensions.findParentContainer(this@OneSliderView)?.visibility = View.GONE
                    }
                }
                else -> Unit
            }
            // reset
            loadJob = null
            scheduleRefresh()
        }
    }

    private fun scheduleRefresh() {
        // Any earlier pending reload is removed first, so only one is ever queued.
        cancelRefresh()

        val pageResponse = paginatedResponse
        val isEmptyOrNotFirstPage = pageResponse?.pageInfo?.let {
            // The refresh is scheduled only when a response exists, it is for page 1 and no more
            // pages follow. A slider with further pages, or one scrolled past page 1, is not
            // reloaded on the timer.
            it.page != 1 || it.hasMore
        } ?: true
        if (refreshInterval > 0 && !isEmptyOrNotFirstPage) {
            postDelayed(loadFirstPageTask, refreshInterval)
        }
    }

    private fun cancelRefresh() {
        removeCallbacks(loadFirstPageTask)
    }

    /**
     * Called by the host to re-evaluate state. Visibility rules from VisibilityDelegate are
     * applied first.
     */
    override fun apply() {
        visibilityHelper.apply()
        // handle user feed
        if (loginAware) {
            val wasLoggedIn = loggedIn
            this.loggedIn = userDataStore.isLoggedIn()
            if (this.userFeed) {
                // For a feed whose resolved URL contains "user", a switch from logged out to
                // logged in reloads through prepare, but only if a load was already requested. A
                // logged-out user gets the parent container hidden instead.
                if (loadRequested && wasLoggedIn != loggedIn && loggedIn) {
                    prepare()
                } else if (!loggedIn) {
                    ViewExtensions.findParentContainer(this)?.visibility = View.GONE
                }
            }
        }
        // hide when a load was requested and there is no content
        if (loadRequested) {
            val pageResponse = paginatedResponse
            // After a load was requested, the container stays hidden while no response has arrived
            // yet and also when the feed reported zero items.
            if (pageResponse == null || pageResponse.pageInfo?.total == 0) {
                ViewExtensions.findParentContainer(this)?.visibility = View.GONE
            }
        }
    }

    override fun prepare() {
        // flag that loading was requested
        loadRequested = true
        // A user feed is not loaded for a logged-out user when login handling is active. apply
        // triggers the load later, after login.
        if (!loginAware || loggedIn || !userFeed) {
            loadPage(1)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Decorator drawing happens after the children, so it appears on top of them.
        decorator.drawItems(canvas)
    }

    /**
     * RowItemsLayout decides the result and receives the default search as a fallback.
     */
    override fun focusSearch(direction: Int): View? = decorator.handleFocusSearch(direction) {
        super.focusSearch(direction)
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        // The default focus candidate is passed to findNextFocus together with the currently
        // focused view and the direction.
        return findNextFocus(focused, super.focusSearch(focused, direction), direction)
    }

    override suspend fun setBindingContext(
        context: BindingContext,
    ) {
        this.bindingContext = context
        // set user feed flag
        userFeed = context.resolve("{{container.feed}}").contains("user")
        // handle visibility
        visibilityHelper.setBindingContext(context)
        // dispatch feed items
        adapter.setBindingContext(context)
        // load if a load was requested but nothing has been loaded yet
        if (loadRequested && paginatedResponse == null) {
            // If prepare ran before a usable context was set, this starts the load again with the
            // new context. loadPage cancels any earlier job.
            prepare()
        }
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
    ) {
        // Measurement goes through the decorator, which passes its own width and height specs to
        // the default measure.
        decorator.onMeasure(widthMeasureSpec, heightMeasureSpec) { w, h ->
            super.onMeasure(w, h)
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Returning to a visible window restarts loading when nothing has loaded yet and otherwise
        // reschedules the refresh; when hidden, the pending refresh is cancelled so no reload runs
        // off screen.
        if (visibility == View.VISIBLE && loadRequested) {
            if (adapter.size() == 0 && paginatedResponse == null) {
                loadPage(page = 1)
            } else {
                scheduleRefresh()
            }
        } else {
            // This branch also runs when the window becomes visible but no load was requested.
            // Cancelling then has no pending task to remove.
            cancelRefresh()
        }
    }
}
