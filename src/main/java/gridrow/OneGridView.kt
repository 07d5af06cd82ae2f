/*
 * Shows a paginated grid feed as a stack of row views that are added as siblings after the
 * enclosing page group, not as children of this layout. prepare or setBindingContext starts
 * loadFeed, which fetches a page off the main thread, stores the response and feed context,
 * rebinds the parent container and posts showItems to build GridRow and LoadMoreRow views.
 * attachRows and detachRows move those rows in and out of the page group's parent and carry the
 * focused row across. A delayed runnable reloads page one while the window is visible and the
 * whole feed fits on one page. Failed loads swap the rows for an empty-container view.
 */
package gridrow

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.api.service.ApiResult
import app.binding.BindingFactory
import app.binding.PrimaryElement
import components.ComponentViewFactory
import components.ViewTags
import app.device.FeatureConfigKt
import app.device.whenLaidOut as afterMeasured
import extensions.getPageData
import extensions.hasMorePages
import app.device.toBindingContext as toFeedBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.Logger
import repositories.ContentRepository
import app.storage.UserDataStore
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.components.data.GridComponent
import tv.accedo.one.core.model.components.template.ContainerTemplate
import tv.accedo.one.core.model.config.S3Config
import tv.accedo.one.core.model.content.PaginatedResponse
import tv.accedo.one.core.network.NetworkErrorCodes
import app.ui.LayoutHelper
import app.ui.VisibilityDelegate
import app.focus.ViewExtensions.findOnePageGroup
import app.focus.ViewExtensions.findParentContainer
import app.focus.ViewExtensions.getLifecycleScope

internal class OneGridView(
    context: Context,
    private val s3Config: S3Config,
    private val component: GridComponent,
    private val template: ContainerTemplate?,
    private val contentRepository: ContentRepository,
    private val viewFactory: ComponentViewFactory,
    private val userDataStore: UserDataStore,
    private val actionListener: ComponentViewFactory.ActionListener,
    private val pageProperties: Map<String, Any>,
    private val containerProperties: Map<String, Any>,
    private val itemTemplateProperties: Map<String, Any>
): LinearLayout(context), ComponentViewFactory.Bindable {
    private val feedBinder = VisibilityDelegate(this, component)

    /**
     * Set by prepare. Until then, apply never hides the container and becoming visible never
     * triggers a load.
     */
    private var shown = false
    private var response: PaginatedResponse? = null
    private val columns = LayoutHelper.sumWeights(context, component.weightSum).toInt()
    private val showHeader = LayoutHelper.hasHeader(component, context)
    private var bindingContext: BindingContext = PrimaryElement.INSTANCE
    var feedContext = BindingFactory.createContext()
        private set
    /**
     * Clamped between the column count and 50. With 4 columns, a configured 100 becomes 50 and a
     * configured 2 becomes 4, so a page always fills at least one row.
     */
    private val pageSize = s3Config.apiConfiguration.pageSize.coerceIn(columns, 50)
    private val maxItems = LayoutHelper.resolveValue(context, component.maxItems, Int.MAX_VALUE)

    private val rows = mutableListOf<ViewGroup>()
    /**
     * Index of the row that held focus at the last detachRows, or -1 if none did. attachRows
     * requests focus on the row at this index again.
     */
    private var focusedRow = -1
    /**
     * A snapshot that setBindingContext compares with the current login state to detect a fresh
     * login.
     */
    private var userLoggedIn = userDataStore.isLoggedIn()
    private var userFeed = false
    private val supportsRefresh = FeatureConfigKt.hasEnabledAccount(s3Config)
    // refresh rate is configured in minutes
    private val refreshInterval = containerProperties.get("refreshRate")
        ?.toString()
        ?.let {
            it.toIntOrNull()
        }?.toLong()
        ?.let {
            // A value of "5" gives 300000 ms. A missing or non-integer value gives 0, which
            // scheduleRefresh treats as refresh being off.
            1000 * 60 * it
        } ?: 0
    /**
     * Passes triggerError = false, so a failed refresh reschedules itself instead of hiding the
     * grid.
     */
    private val refreshRunnable = Runnable {
        loadFeed(1, false)
    }

    init {
        id = View.generateViewId()
        layoutParams = LayoutHelper.createLayoutParams(context, component.relativeSizes, component.margins, component.weight)

        orientation = VERTICAL

        // Placeholder count shrinks as the configured row count grows: 1 gives 3 rows, 3 gives 1,
        // and 5 gives -1, which is raised to 1. Only the first placeholder gets the header.
        val placeholders = (3 - LayoutHelper.rowsFor(component, context) + 1).coerceAtLeast(1)
        for (i in 1..placeholders) {
            val row = GridRow(context)
            row.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            row.configure(
                component, template, hashCode(),
                viewFactory, actionListener, showHeader && i == 1,
                pageProperties, containerProperties, itemTemplateProperties
            )

            if (i == placeholders) {
                // remove bottom margin from the last row
                (row.layoutParams as? MarginLayoutParams)?.setMargins(0, 0, 0, 0)
            }

            rows.add(row)
        }
    }

    /**
     * Once shown, the parent container is hidden unless a response with a non-zero total has
     * arrived. That includes the case where no response has arrived yet.
     */
    override fun apply() {
        feedBinder.apply()

        if (shown) {
            if (response != null && response?.pageInfo?.total != 0) return

            findParentContainer(this)?.visibility = GONE
        }
    }

    /**
     * Loading is skipped only when refresh is supported, no user is logged in and the feed is
     * user-specific.
     */
    override fun prepare() {
        shown = true
        if (!supportsRefresh || userLoggedIn || !userFeed) {
            loadFeed(1)
        }
    }

    override suspend fun setBindingContext(bindingContext: BindingContext) {
        this.bindingContext = bindingContext
        // A feed counts as user-specific when its resolved template contains "user".
        userFeed = bindingContext.resolve("{{container.feed}}").contains("user")

        feedBinder.setBindingContext(bindingContext)

        if (supportsRefresh) {
            val prevUserLoggedIn = userLoggedIn
            userLoggedIn = userDataStore.isLoggedIn()
            if (userFeed) {
                // A login while shown reloads the feed. While no user is logged in, a user feed
                // keeps its parent container hidden.
                if (shown && userLoggedIn != prevUserLoggedIn && userLoggedIn) {
                    prepare()
                } else if (!userLoggedIn) {
                    findParentContainer(this)?.visibility = GONE
                }
            }
        }

        // This covers a prepare() call that came before a binding context, or a load that produced no
        // successful response.
        if (shown && response == null) {
            prepare()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Rows are re-added only while RESUMED and after layout, because attachRows needs measured
        // sizes. Detaching first lets every row be re-added with freshly computed offsets.
        when (findViewTreeLifecycleOwner()?.lifecycle?.currentState) {
            Lifecycle.State.RESUMED -> afterMeasured {
                if (!isAttachedToWindow) return@afterMeasured
                detachRows()
                attachRows()
            }
            else -> return
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        when (findViewTreeLifecycleOwner()?.lifecycle?.currentState) {
            Lifecycle.State.RESUMED -> detachRows()
            else -> return
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)

        // Any state other than visible-and-shown cancels the pending refresh. A visible grid with
        // data resumes the refresh cycle.
        if (visibility == VISIBLE && shown) {
            if (response == null) {
                loadFeed(1)
            } else {
                scheduleRefresh()
            }
        } else {
            cancelRefresh()
        }
    }

    /**
     * Returns the launched job, or null when no lifecycle scope is found. The feed template is
     * resolved twice: first to a string, then that string to the URL.
     */
    fun loadFeed(newPage: Int, triggerError: Boolean = true) = getLifecycleScope(this)?.launch(Dispatchers.Main) {
        val feed = bindingContext.resolve("{{container.feed}}")
        val feedUrl = bindingContext.resolve(feed)

        val data = withContext(Dispatchers.IO) {
            contentRepository.getFeedPage(feedUrl, newPage, pageSize)
        }
        if (data is ApiResult.Success) {
            // Compared before response is overwritten. An identical list still updates the stored
            // response and refresh timer, but skips rebuilding views.
            val listUnchanged = this@OneGridView.response?.data == data.data.data

            response = data.data
            feedContext = data.data.toFeedBinding(feedUrl)

            scheduleRefresh()

            if (listUnchanged) {
                Logger.log("The new feed content is the same as the old one")
                return@launch
            }

            // The parent container receives the new feed context as a tag and a binding context
            // merged with it, then reapplies.
            findParentContainer(this@OneGridView)?.also { parentContainer ->
                parentContainer.setTag(ViewTags.FEED_CONTEXT, feedContext)
                (parentContainer as? ComponentViewFactory.Bindable)?.also {
                    val mergedContext = bindingContext.withContext(feedContext)

                    it.setBindingContext(mergedContext)
                    it.apply()
                }
            }

            // Posted so the rows are built in a later message, after the parent container has
            // reapplied.
            post {
                getLifecycleScope(this@OneGridView)?.launch(Dispatchers.Main) {
                    showItems(data.data)
                }
            }
        } else if (data is ApiResult.Error) {
            // NO_CONNECTION errors leave the current rows untouched and schedule no refresh.
            if (data.code != NetworkErrorCodes.NO_CONNECTION) {
                if (triggerError) {
                    hideContainer()
                } else {
                    scheduleRefresh()
                }
            }


            Logger.log("Failed to get feed for Grid (${component.id})")
        }
    }

    private suspend fun showItems(response: PaginatedResponse) {
        val showItems = response.getPageData(maxItems)
        if (showItems.isEmpty()) {
            hideContainer()
            return
        }

        // Page 1 rebuilds from scratch, which drops the placeholders. Later pages only remove the
        // LoadMoreRow and keep filling the last GridRow.
        if (response.pageInfo.page == 1) {
            detachRows()
            rows.clear()
        } else {
            val parent = findOnePageGroup(this)?.parent as? ViewGroup
            rows.filterIsInstance<LoadMoreRow>().forEach {
                parent?.removeView(it)
                rows.remove(it)
            }
        }

        var row = rows.lastOrNull() as? GridRow
        showItems.forEachIndexed { i, item ->
            if (row == null || row?.isFull == true) {
                val newRow = GridRow(context)
                newRow.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                newRow.configure(
                    component, template, hashCode(),
                    viewFactory, actionListener, showHeader && rows.isEmpty() && row == null,
                    pageProperties, containerProperties, itemTemplateProperties
                )
                newRow.setTag(ViewTags.COMPONENT, component)
                newRow.setTag(ViewTags.FEED_CONTEXT, feedContext)
                newRow.setBindingContext(bindingContext)

                rows.add(newRow)
                row = newRow
            }

            // The absolute position across pages. For example, page 3 with pageSize 20 and i = 4
            // gives 44.
            val itemIndex = (response.pageInfo.page - 1) * response.pageInfo.pageSize + i
            row?.addItem(itemIndex, item)
        }

        if (response.hasMorePages(maxItems)) {
            val loadMore = LoadMoreRow(context)
            // Bound to this view with the next page number.
            loadMore.bind(this, response.pageInfo.page + 1)
            rows.add(loadMore)
        } else {
            // remove bottom margin from the last row
            (row?.layoutParams as? MarginLayoutParams)?.setMargins(0, 0, 0, 0)
        }

        attachRows()
    }

    /**
     * Runs on the main scope, so it is safe to call from either branch of loadFeed or from
     * showItems.
     */
    private fun hideContainer() = getLifecycleScope(this)?.launch(Dispatchers.Main) {
        detachRows()
        rows.clear()

        LayoutHelper.showEmptyContainer(this@OneGridView, component, bindingContext, feedContext, template, viewFactory, actionListener, pageProperties, containerProperties, itemTemplateProperties)
    }

    /**
     * Cancels first, so at most one refresh is pending. Only a first page with no further pages
     * qualifies: page 1 with hasMore true never refreshes.
     */
    private fun scheduleRefresh() {
        cancelRefresh()

        val pageInfo = response?.pageInfo
        val lastPage = pageInfo?.let {
            it.page == 1 && !it.hasMore
        } ?: false

        if (refreshInterval > 0 && lastPage) {
            postDelayed(refreshRunnable, refreshInterval)
        }
    }

    private fun cancelRefresh() {
        removeCallbacks(refreshRunnable)
    }

    private fun detachRows() {
        // Without a page group there is nowhere to detach from, so focusedRow keeps its old value.
        val parent = (findOnePageGroup(this)?.parent as? ViewGroup) ?: return

        focusedRow = rows.indexOfFirst { it.hasFocus() }

        rows.forEach { parent.removeView(it) }
    }

    // rows are placed as siblings right after the page group, aligned with this view and shifted up over the space below it
    private fun attachRows() {
        val content = findOnePageGroup(this) ?: return
        val container = content.parent as? ViewGroup ?: return

        if (!isAttachedToWindow || rows.isEmpty() || !isShown) return

        val myWindowRect = Rect()
        getDrawingRect(myWindowRect)
        content.offsetDescendantRectToMyCoords(this, myWindowRect)
        // The gap between this view's bottom and the content's bottom, including the content's
        // bottom margin. With content height 1000, top 200 and height 300, it is 500, so rows move
        // up 500 to sit where this view is.
        val bottomBuffer = content.measuredHeight - myWindowRect.top - measuredHeight + ((content.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0)

        val myIndex = container.indexOfChild(content)
        rows.withIndex().forEach { row ->
            if (row.value.parent == null) {
                // Horizontal padding lines the rows up with this view's left and right edges
                // inside the wider container.
                row.value.setPadding(myWindowRect.left, 0, content.measuredWidth - myWindowRect.right, 0)
                row.value.translationY = -bottomBuffer.toFloat()
                // Inserted right after the page group in list order. Rows that already have a
                // parent are skipped, so a repeated call adds only new rows.
                container.addView(row.value, myIndex + row.index + 1)

                if (row.index == focusedRow) {
                    row.value.requestFocus()
                }
            }
        }
    }
}
