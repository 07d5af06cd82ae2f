/*
 * Shows a content feed as a row of tabs, with a content view for the selected tab below them.
 * prepare and loadFeed resolve the container's feed and fetch it on the IO dispatcher.
 * populateTabs then builds one text tab per item and picks the start tab. Each selection goes
 * through selectTab, which builds or reuses that tab's view, swaps it in, and binds a new view to
 * the tab's own feed. loadPending and feedItems drive retries from setBindingContext and window
 * visibility until a fetch succeeds, and the selected tab position survives state save and restore
 * through a Bundle.
 */
package app.tabs

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.children
import app.api.service.ApiResult
import app.binding.BindingException
import app.binding.BindingElement
import app.binding.BindingFactory
import app.binding.PrimaryElement
import components.ComponentViewFactory
import components.ComponentViewFactory.Bindable
import components.ViewTags
import app.device.whenLaidOut as afterMeasured
import app.device.dpToPxInt
import app.device.findDescendantOfType
import app.device.getValueByKeyPath
import app.device.StringExtensionsKt
import app.focus.StyleFactory
import app.focus.ViewExtensions
import app.focus.ViewExtensions.findOnePageGroup
import app.logging.Logger
import app.ui.LayoutHelper
import app.ui.VisibilityDelegate
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repositories.ContentRepository
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.ItemSearchParams
import tv.accedo.one.core.model.components.complex.ContainerComponent
import tv.accedo.one.core.model.components.data.MultiViewComponent
import tv.accedo.one.core.model.components.template.ContainerTemplate
import tv.accedo.one.core.model.config.OneConfig
import tv.accedo.one.core.model.content.ContentItem

/**
 * A vertical layout whose first child is always the tab strip; at most one content view follows
 * it.
 */
class OneMultiView(
    context: Context,
    private val config: OneConfig,
    private val component: MultiViewComponent,
    private val template: ContainerTemplate?,
    private val contentRepository: ContentRepository,
    private val viewFactory: ComponentViewFactory,
    private val actionListener: ComponentViewFactory.ActionListener,
    private val pageProperties: Map<String,Any>,
    private val containerProperties: Map<String,Any>,
    private val itemTemplateProperties: Map<String,Any>
) : LinearLayoutCompat(context), ComponentViewFactory.Bindable {

    /**
     * Set by prepare. While it is true and feedItems is still null, a new binding context or the
     * window becoming visible starts the load again.
     */
    private var loadPending = false
    /**
     * Starts as PrimaryElement.INSTANCE until setBindingContext supplies the real context;
     * loadFeed extends it with a "feed" element.
     */
    private var bindingContext: BindingContext = PrimaryElement.INSTANCE

    /**
     * Receives this view's apply and binding context, alongside the selected tab view.
     */
    private val bindingDelegate = VisibilityDelegate(this, component)

    /**
     * Stays null until a fetch succeeds, so a failed or skipped load keeps the retry paths open.
     */
    private var feedItems: List<ContentItem>? = null

    /**
     * Content views keyed by tab position. A cached view is reattached without being bound again.
     */
    private val viewCache: SparseArray<View> = SparseArray()

    /** The container binding of each bound tab view, pointing at that tab's feed. */
    private val tabBindings: SparseArray<BindingElement> = SparseArray()

    /**
     * Items in tab order, so a tab position indexes its item directly in selectTab.
     */
    private val items: MutableList<ContentItem> = mutableListOf()

    /**
     * Rebuilds all tabs from items. The listener is added before any tab exists, so TabLayout's
     * automatic selection of the first added tab already reaches selectTab for position 0.
     */
    private fun populateTabs(b: BindingContext, items: Iterable<ContentItem>) {
        reset()

        this.items.addAll(items)

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabSelected(tab: TabLayout.Tab) {
                // If the view is not yet attached, the selection is deferred until the view has
                // been laid out.
                if (parent != null && isAttachedToWindow) {
                    selectTab(b, tab.position)
                } else {
                    this@OneMultiView.afterMeasured {
                        selectTab(b, tab.position)
                    }
                }
            }
        })

        // Each label comes from component.viewTitle evaluated with that item bound, and that
        // expression is also the fallback value.
        items.forEach { item ->
            val label = b
                    .withBinding(item)
                    .evaluate(component.viewTitle, component.viewTitle)

            val tab = tabLayout.newTab()
            val view = AppCompatTextView(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                val horizontalPadding = context.dpToPxInt(30)
                setPadding(horizontalPadding, 0, horizontalPadding, 0)
                gravity = Gravity.CENTER
                isFocusable = true
                // Duplicated parent state lets the text color follow the focus and selection state
                // of the enclosing TabView.
                isDuplicateParentStateEnabled = true
                text = label
                setTextColor(StyleFactory.createSolidColorStateList(context))
            }
            tab.customView = view

            tabLayout.addTab(tab)
        }

        (tabLayout.children.firstOrNull() as? ViewGroup)?.children?.filterIsInstance<TabLayout.TabView>()?.forEach { tv ->
            val tvTextView = tv.findDescendantOfType(AppCompatTextView::class.java)
            // Takes the text view's padding (0 where no text view is found) so the focus drawable
            // on each TabView matches the label's spacing.
            val padding = Rect(
                    tvTextView?.paddingLeft ?: 0,
                    tvTextView?.paddingTop ?: 0,
                    tvTextView?.paddingRight ?: 0,
                    tvTextView?.paddingBottom ?: 0
            )
            tv.background = StyleFactory.createFocusDrawable(context, config.menus.style.focus, padding)
        }

        val debase = if("itemSearchParams".contains("{{")) {
            b.translate("itemSearchParams")
        } else{
            "itemSearchParams"
        }

        val params = b.variables
                .getValueByKeyPath(debase.split(".")) as? ItemSearchParams

        // A position restored from saved state wins. Otherwise the tab whose seasonNumber matches
        // params.season is used. For seasons [1,2,3] and season 3 that gives index 2; for season 1
        // it gives 0, and a miss gives -1.
        val index = when {
            selectedTabPosition > 0 -> selectedTabPosition
            params != null && params.season > 0 -> {
                items.indexOfFirst {
                    it.seasonNumber == params.season
                }
            }
            else -> -1
        }

        // Index 0 and -1 both keep the first tab that TabLayout already selected; only a later tab
        // is selected here.
        if (index > 0) {
            viewCache.clear()
            tabLayout.getTabAt(index)?.select()
        }
    }

    /**
     * Clears the listeners as well as the tabs, so a repeated load does not stack selection
     * handlers.
     */
    private fun reset() {
        // The shown content view leaves the layout with the tabs, so a repeated load adds only one.
        selectedView?.let { removeView(it) }
        selectedView = null
        tabBindings.clear()

        viewCache.clear()
        tabLayout.removeAllTabs()
        tabLayout.clearOnTabSelectedListeners()
        items.clear()
    }

    /**
     * Only written by onRestoreInstanceState; onSaveInstanceState reads the live position from
     * tabLayout.
     */
    private var selectedTabPosition = 0

    /**
     * Must come before the init block, because initializers and init blocks run in declaration
     * order and init adds this view.
     */
    private val tabLayout = FocusTabLayout(context, null, 0).apply {
        tabMode = TabLayout.MODE_SCROLLABLE
        background = StyleFactory.createPlaceholderDrawable(context)
        // A fully transparent ripple together with no indicator leaves the focus and placeholder
        // drawables to mark the state.
        setTabRippleColor(ColorStateList.valueOf(0x00000000))
        setSelectedTabIndicator(null)
    }

    private var selectedView: View? = null

    init {
        // A view id is needed for Android to call onSaveInstanceState and onRestoreInstanceState
        // on this view; it is derived from component.id.
        id = StringExtensionsKt.hashToColor(component.id)

        layoutParams = LayoutHelper.createLayoutParams(context, component.relativeSizes, component.margins, component.weight)

        orientation = LinearLayoutCompat.VERTICAL
        // Each padding side falls back to 0 when the component gives no value, and is converted
        // from dp to pixels.
        setPadding(
                context.dpToPxInt(
                        LayoutHelper.resolveValue(
                                context,
                                component.paddings.left,
                                0
                        )
                ),
                context.dpToPxInt(
                        LayoutHelper.resolveValue(
                                context,
                                component.paddings.top,
                                0
                        )
                ),
                context.dpToPxInt(
                        LayoutHelper.resolveValue(
                                context,
                                component.paddings.right,
                                0
                        )
                ),
                context.dpToPxInt(
                        LayoutHelper.resolveValue(
                                context,
                                component.paddings.bottom,
                                0
                        )
                )
        )

        tabLayout.tag = component.id
        tabLayout.layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        gravity = Gravity.START

        addView(tabLayout)
    }

    private fun loadFeed() {
        try {
            // The first resolve yields the feed expression stored on the container, and the
            // second resolves that expression to the actual feed.
            val feedPath = bindingContext.resolve("{{container.feed}}")
            val feed = bindingContext.resolve(feedPath)
            // If no lifecycle scope is found, nothing is launched and the load waits for one of
            // the retry paths.
            ViewExtensions.getLifecycleScope(this@OneMultiView)?.launch(Dispatchers.Main) {
                val result = withContext(Dispatchers.IO) {
                    contentRepository.getEntireFeed(feed)
                }
                // A result other than success leaves feedItems null, so the next binding context
                // or visibility change tries again.
                if (result is ApiResult.Success) {
                    feedItems = result.data.data
                    // Exposes the feed's collection and pageInfo under "feed" to the expressions
                    // used by the tabs and their views.
                    bindingContext = bindingContext.withBinding(BindingFactory.createElement(
                            "feed",
                            mapOf(
                                    "collection" to result.data.collection,
                                    "pageInfo" to result.data.pageInfo)
                    ))

                    populateTabs(bindingContext, result.data.data)
                }
            }
        } catch (e: BindingException) {
            Logger.error(e, "Lookup for container.feed from bindingContext failed!")
        }
    }

    private fun selectTab(b: BindingContext, position: Int) {
        // This check must run before the cache is filled below, so that only a newly created view
        // gets bound.
        val cached = viewCache.indexOfKey(position) >= 0

        val sv = viewCache.get(position) ?: viewFactory.createView(
            context,
            component.component,
            template,
            actionListener,
            pageProperties,
            containerProperties,
            itemTemplateProperties
        ).also {
            viewCache.put(position, it)
        }

        selectedView?.let {
            // The previous tab's view leaves the layout but stays in viewCache for reuse.
            removeViewInLayout(it)
        }

        selectedView = sv
        addView(sv, LayoutParams(sv.layoutParams as? MarginLayoutParams))

        if(cached){
            return
        }

        ViewExtensions.getLifecycleScope(this@OneMultiView)?.launch(Dispatchers.Main) {
            try {
                // Resolves the component's feed expression with this tab's item bound, giving the
                // feed for this tab.
                val feedPath = b.withBinding(items[position]).resolve(component.feed)
                val containerUntyped = b.variables.getValueByKeyPath(
                    if("container".contains("{{")){
                        b.translate("container")
                    } else {
                        "container"
                    }.split(".")
                )
                val container = containerUntyped as? Map<String, Any>
                    ?: throw BindingException("KeyPath lookup for path 'container' has failed.")
                // Works on a copy of the container map, so the shared binding variables keep their
                // own feed value.
                val containersNew: MutableMap<String, Any> = container.toMutableMap()

                containersNew["feed"] = feedPath

                // Look up the OnePageGroup ancestor and replace its ContainerComponent tag
                // with a copy pointing at the new feed.
                findOnePageGroup(this@OneMultiView)?.let { pageGroup ->
                    (pageGroup.getTag(ViewTags.COMPONENT) as? ContainerComponent)
                        ?.copy(data = ContainerComponent.Data(feedPath))
                        ?.let { container ->
                            pageGroup.setTag(ViewTags.COMPONENT, container)
                        }
                }

                (sv as? Bindable)?.let {
                    // Stored per position so setBindingContext can later rebind the shown view to
                    // the same tab feed.
                    val tabBinding = BindingFactory.createElement("container", containersNew)
                    tabBindings.put(position, tabBinding)
                    // Order matters: the view needs its context before apply evaluates bindings
                    // and before prepare starts its own loading.
                    it.setBindingContext(b.withBinding(tabBinding))
                    it.apply()
                    it.prepare()
                }
            } catch (e: BindingException) {
                Logger.warn("bindTo for OneMultiView failed - couldn't find parent " +
                        "container Bindable")
            }
        }
    }

    /**
     * Passes apply on to the delegate and to the shown tab view; views that are cached but hidden
     * are not reapplied.
     */
    override fun apply() {
        bindingDelegate.apply()
        (selectedView as? Bindable)?.apply()
    }

    /**
     * Marks the load as pending before trying it, so a failed attempt is retried later.
     */
    override fun prepare() {
        super.prepare()

        loadPending = true
        loadFeed()
    }

    override suspend fun setBindingContext(b: BindingContext) {
        bindingContext = b
        bindingDelegate.setBindingContext(b)
        // The shown tab view keeps the container binding of its own tab's feed.
        (selectedView as? Bindable)?.setBindingContext(b.withBinding(tabBindings.get(tabLayout.selectedTabPosition)))

        // A prepare that came before a usable context is repeated here once the context arrives,
        // until the feed has loaded.
        if(loadPending && feedItems == null){
            prepare()
        }
    }

    /**
     * A Bundle carries the tab position and the parent state; any other state is passed through
     * unchanged.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        var a: Parcelable? = state
        if(state is Bundle){
            selectedTabPosition = state.getInt("selectedTabPosition", 0)
            a = state.getParcelable("superState")
        }
        super.onRestoreInstanceState(a)
    }

    override fun onSaveInstanceState(): Parcelable? {
        return Bundle().apply {
            // Saves TabLayout's own current position, which the restore puts into
            // selectedTabPosition for the next populateTabs.
            putInt("selectedTabPosition", tabLayout.selectedTabPosition)
            putParcelable("superState", super.onSaveInstanceState())
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)

        // Retries a pending load that has not yet produced feed items whenever the window becomes
        // visible again.
        if(visibility == VISIBLE && feedItems == null && loadPending){
            loadFeed()
        }
    }
}
