/*
 * Shows a page whose layout comes from a loaded page component, built into a view tree that is
 * kept across view recreation. After the view is created, the fragment asks PageViewModel for the
 * page and observes its result. On success it builds a binding context from the content items, the
 * page template, the search params and a screen element, then renders through the navigation bar
 * and pageView. On error it shows a no-result message or a dialog. The cached views, scroll
 * position and pageComponent are dropped together on detach or under memory pressure, which forces
 * a full rebuild the next time a page result arrives.
 */
package tv.accedo.one.app.page

import android.content.ComponentCallbacks2
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.FocusFinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.api.service.ApiResult
import app.binding.PrimaryElement
import app.binding.SecondaryElement
import app.binding.BindingFactory.createContext
import app.binding.BindingFactory.createElement
import dynamicui.components.ButtonView
import com.fexy.gousatv.R
import dagger.android.support.DaggerFragment
import app.ui.binding.PageFragmentBinding
import widget.FocusRemovingView
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.Logger
import navigation.NavigationListener
import app.page.PageFragmentArgs
import app.page.PageViewModel
import repositories.ConfigRepository
import tv.accedo.one.app.OneApplication
import tv.accedo.one.app.customview.OneNavigationBar
import tv.accedo.one.core.analytics.OneAnalytics
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.imageloader.ResourceLoader
import tv.accedo.one.core.model.ItemSearchParams
import tv.accedo.one.core.model.OneActionNavigateInternal
import tv.accedo.one.core.model.components.NavigationBarTemplate
import tv.accedo.one.core.model.components.NavigationBarTemplate.NavigationBarScrollBehavior
import tv.accedo.one.core.model.components.NavigationBarTemplate.NavigationBarStyle
import tv.accedo.one.core.model.components.complex.PageComponent
import tv.accedo.one.core.model.components.complex.PageResponse
import tv.accedo.one.core.model.components.template.PageTemplate
import tv.accedo.one.core.model.components.template.toBindable
import tv.accedo.one.core.model.config.Style
import tv.accedo.one.core.model.config.TvMenu
import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.network.NetworkErrorCodes
import app.ui2.ActivityExtensionsKt.showSplash
import app.ui2.FragmentDialogsKt
import app.device.deviceType
import app.device.findMenuItem
import app.device.getDrawableFromName
import tv.accedo.one.core.model.OneActionNavigatePage
import app.device.getViewColor
import app.device.isAccessibilityEnabled
import app.device.isTv
import app.device.setPaddingTop
import components.ComponentViewFactory

/**
 * Implements ComponentCallbacks2 so onTrimMemory can drop the cached page views while the fragment
 * is not showing them.
 */
class PageFragment : DaggerFragment(), ComponentCallbacks2 {

    @Inject
    lateinit var analytics: OneAnalytics

    @Inject
    lateinit var viewFactory: ComponentViewFactory

    @Inject
    lateinit var navigationListenerFactory: NavigationListener.Factory

    /**
     * Built on first use from the attached context and nav controller, so it can only be read once
     * the fragment is in a navigation host.
     */
    private val navigator: NavigationListener by lazy {
        navigationListenerFactory.create(requireContext(), findNavController())
    }

    @Inject
    lateinit var viewModelProvider: Provider<PageViewModel>

    /**
     * The factory ignores modelClass and returns a fresh instance from the injected Provider;
     * viewModels keeps that instance in the fragment's store, so later reads reuse it.
     */
    private val viewModel: PageViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModelProvider.get() as T
        }
    }

    @Inject
    lateinit var configRepository: ConfigRepository

    /**
     * Not cleared when the view is destroyed, so onCreateView can hand back the same inflated
     * tree; only releaseViews sets it to null.
     */
    private var binding: PageFragmentBinding? = null

    // Optional arguments are read leniently; malformed values are ignored.
    private val pageArgs: PageFragmentArgs by lazy {
        // A missing or wrongly typed "contentItem" argument makes the cast or constructor throw,
        // which is swallowed and leaves this null.
        var contentItem: ContentItem? = null
        try {
            @Suppress("UNCHECKED_CAST")
            contentItem = ContentItem(arguments?.get("contentItem") as HashMap<String, Any>)
        } catch (e: Exception) {
        }
        // pageId is required: a missing argument throws here the first time pageArgs is read,
        // which is in onViewCreated.
        val pageId = arguments?.getString("pageId")!!
        val itemId = arguments?.getString("itemId")
        val itemType = arguments?.getString("itemType")
        var itemSearchParams: ItemSearchParams? = null
        try {
            // The safe cast yields null for a value of another type, and any exception from
            // reading the parcelable is swallowed.
            itemSearchParams = arguments?.getParcelable<ItemSearchParams>("itemSearchParams") as? ItemSearchParams
        } catch (e: Exception) {
        }
        PageFragmentArgs(pageId, itemId, itemType, itemSearchParams, contentItem)
    }

    /**
     * Saved by releaseViews and reapplied after the next render, so a rebuilt page returns to the
     * same vertical offset.
     */
    private var scrollY: Int = 0

    /**
     * Replaced whenever a new page component is shown and merged again on every PrimaryElement
     * change; it feeds translations, the navigation bar and analytics.
     */
    private var bindingContext: BindingContext = createContext()

    /**
     * The component currently rendered; null means nothing is shown, which turns on the spinner
     * and makes the next success result rebuild the page.
     */
    private var pageComponent: PageComponent? = null

    /**
     * Reads the scroll offset before dropping the binding, because the offset cannot be read
     * afterwards; clearing pageComponent guarantees a full rebuild later.
     */
    private fun releaseViews() {
        scrollY = binding?.pageView?.scrollY ?: 0
        binding = null
        pageComponent = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Unregistered again in onDetach, so trim callbacks only arrive while the fragment is
        // attached.
        activity?.registerComponentCallbacks(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns the cached root when one survived from an earlier view; otherwise it inflates
        // and caches a new binding.
        return binding?.root ?: run {
            PageFragmentBinding.inflate(inflater, container, false).apply {
                this@PageFragment.binding = this
            }.root
        }
    }

    override fun onDetach() {
        super.onDetach()
        activity?.unregisterComponentCallbacks(this)
        // Detaching discards the cached views, so a later attach starts from an empty page.
        releaseViews()
    }

    override fun onPause() {
        // Hides the spinner so it is not showing on return unless a new load turns it on again.
        binding?.pageLoadingSpinner?.visibility = View.GONE
        super.onPause()
    }

    override fun onTrimMemory(level: Int) {
        // Only these four levels drop the cached views, and only while they are not attached as the
        // fragment's view; lighter trim levels keep them so a return to the page stays fast.
        if (view == null && (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW ||
            level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL ||
            level == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND ||
            level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
        ) {
            Logger.log("Low on memory. Releasing cached views.")
            releaseViews()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With a blank pageId nothing is loaded and no observers are registered, so the view stays
        // empty.
        if (pageArgs.pageId.isBlank()) return

        this.binding?.run {
            pageLoadingSpinner.setShouldOverlay(true)
            pageSwipeRefresh?.run {
                setProgressBackgroundColorSchemeColor(getViewColor(R.color.pageBackground))
                setColorSchemeColors(getViewColor(R.color.buttonPrimaryBackground))

                // Pull-to-refresh resets ResourceLoader's load signature, then runs a forced load
                // that clears the current page first.
                setOnRefreshListener {
                    ResourceLoader.resetLoadSignature()
                    loadPage(showLoading = true)
                }
            }
        }

        // A page kept from an earlier view stays on screen without a spinner while the unforced
        // load below runs.
        if (pageComponent == null) {
            this.binding?.pageLoadingSpinner?.visibility = View.VISIBLE
        }

        loadPage(showLoading = false)
        observeLiveData(savedInstanceState)
    }

    /**
     * With showLoading set, it clears the old page and pageComponent, so the next success result
     * always rebuilds, since no id matches null; the same flag is passed as force to the view
     * model.
     */
    private fun loadPage(showLoading: Boolean) {
        if (showLoading) {
            binding?.pageNoResult?.visibility = View.GONE
            binding?.pageLoadingSpinner?.visibility = View.VISIBLE
            binding?.pageView?.removeAllViews()
            pageComponent = null
        }
        viewModel.loadPage(args = pageArgs, force = showLoading)
    }

    /**
     * Only the first entry of each slot is bound; an empty slot passes null.
     */
    private fun bindNavigationBar(
        navigationBar: OneNavigationBar,
        template: NavigationBarTemplate
    ) {
        navigationBar.run {
            configure(
                config = configRepository.s3ConfigOrDefault,
                style = template.style,
                scrollBehavior = template.scrollBehavior
            )
            addStartItem(template.start.firstOrNull(), bindingContext)
            addCenterItem(template.center.firstOrNull(), bindingContext)
            addEndItem(template.end.firstOrNull(), bindingContext)
        }
    }

    /**
     * The Boolean pageFragment is true when there is no primary navigation fragment or its nav
     * controller has no current destination. It then focuses the first view below the page top,
     * but only if nothing has focus. Otherwise it prefers the first ButtonView in the page, then a
     * temporary top holder when the focused view is detached or its fragment is being removed,
     * then the current focus.
     */
    private fun restoreFocus() {
        binding?.pageView?.also { pageView ->
            val existingPageFragment = requireActivity().supportFragmentManager.primaryNavigationFragment
            val pageFragment = existingPageFragment?.let { it.findNavController().currentDestination } == null
            var activeFocus = this.activity?.window?.decorView?.findFocus()
            val fragment = activeFocus?.run {
                try {
                    FragmentManager.findFragment<Fragment>(activeFocus)
                } catch (e: Exception) {
                    null
                }
            }
            activeFocus = if (pageFragment && activeFocus == null) {
                FocusFinder.getInstance().findNextFocus(pageView, null, View.FOCUS_DOWN)
            } else if (!pageFragment && pageView.getFocusables(View.FOCUS_DOWN).filterIsInstance<ButtonView>().isNotEmpty()) {
                pageView.getFocusables(View.FOCUS_DOWN).filterIsInstance<ButtonView>().first()
            } else if(!pageFragment && (activeFocus?.parent == null || (fragment?.isRemoving == true))) {
                // Temporary focus holder at the top of the page so focus is not lost.
                val removingView = FocusRemovingView(requireContext(), null, 0).apply {
                    nextFocusUpId = id
                    setTemporary(true)
                }
                val root = view
                // A 10 by 2 pixel holder pinned top-centre; it is only added when the fragment's
                // root view is a FrameLayout.
                val params = FrameLayout.LayoutParams(10, 2).apply { gravity =
                    Gravity.TOP or Gravity.CENTER_HORIZONTAL
                }
                if (root is FrameLayout) root.addView(removingView, params)
                removingView
            } else if (!pageFragment) {
                activeFocus
            } else {
                null
            }
            activeFocus?.requestFocus()
        }
    }

    private fun observeLiveData(savedInstanceState: Bundle?) {
        // Only true values act: they reload when nothing is shown, or else push PrimaryElement
        // into the existing page so its bindings refresh.
        OneApplication.appReadyState.observe(viewLifecycleOwner) { isNetworkAvailable ->
            if(isNetworkAvailable){
                if (pageComponent == null) {
                    loadPage(true)
                } else {
                    binding?.pageView?.onChanged(PrimaryElement.INSTANCE)
                }
            }
        }
        viewModel.pageLiveData.observe(viewLifecycleOwner) { data ->
            val binding = binding ?: return@observe
            binding.pageLoadingSpinner.visibility = View.GONE
            binding.pageSwipeRefresh?.isRefreshing = false

            when (data) {
                is ApiResult.Success<Triple<PageResponse, ContentItem?, ContentItem?>> -> {

                    val pageResponse = data.data.first
                    val primaryItem = data.data.second
                    val secondaryItem = data.data.third

                    // Rebuilds only when the component id changes, for example after a forced load
                    // has nulled pageComponent. The same id on TV only republishes the menu style.
                    if (pageComponent?.id != pageResponse.pageComponent.id) {
                        pageComponent = pageResponse.pageComponent

                        // pageComponent is assigned first because getPageTemplate reads it. An
                        // item passed in the arguments wins over the loaded primary item.
                        bindingContext = PrimaryElement.INSTANCE
                            .withBinding(pageArgs.contentItem ?: primaryItem)
                            .withBinding(getPageTemplate().toBindable())
                            .withBinding(createElement("itemSearchParams", pageArgs.itemSearchParams))
                            .withBinding(createElement("page", mapOf("componentId" to pageComponent?.id)))

                        secondaryItem?.run {
                            bindingContext = bindingContext.withBinding(
                                createElement(
                                    "upNext",
                                    secondaryItem.dictionary
                                )
                            )
                        }

                        // Example: with no primary item and "{{item.title}}" evaluating to empty,
                        // the screen becomes type "browse" titled with the template title, or
                        // empty if there is no template.
                        val primaryTitle = primaryItem?.title ?: bindingContext.evaluate("{{item.title}}")
                        val pageTemplateTitle = getPageTemplate()?.title ?: ""

                        val screen = createElement(
                            "screen", if (primaryTitle.isNotEmpty()) mapOf(
                                "type" to "details",
                                "title" to primaryTitle
                            ) else mapOf("type" to "browse", "title" to pageTemplateTitle)
                        )

                        bindingContext = bindingContext.withBinding(screen)
                        showPage(pageResponse)
                    } else if (context.isTv) {
                        SecondaryElement.INSTANCE.addElement(createElement("menus", mapOf("style" to resolveMenuStyle(getPageTemplate()))))
                    }

                    // The closure keeps the saved state, so it is restored after every success
                    // result, not just the first.
                    savedInstanceState?.getSparseParcelableArray<Parcelable>("android:view_state")
                        ?.let {
                            getView()?.restoreHierarchyState(it)
                        }

                    // Tracked on every success, including results that did not rebuild the page.
                    analytics.track("screen.view", bindingContext)
                }
                is ApiResult.Error -> {
                    // The splash is dismissed-or-shown through showSplash on errors as well, same
                    // as after a successful render.
                    activity?.let { showSplash(it) }

                    when (data.code) {
                        NetworkErrorCodes.NO_CONNECTION -> {
                            binding.pageNoResult.run {
                                setTitle(bindingContext.translate("error.networkConnection.title"))
                                setDescription(bindingContext.translate("error.networkConnection.message"))
                                setIconDrawable(null)
                                // The button's action goes to the activity when it is an
                                // ActionListener, otherwise to the navigator.
                                setActionButton(bindingContext.translate("button.goToDownloads")) {
                                    (activity as? ComponentViewFactory.ActionListener ?: navigator).handleAction(
                                        OneActionNavigateInternal.instance("DOWNLOADS")
                                    )
                                }
                            }
                        }
                        NetworkErrorCodes.NOT_FOUND -> {
                            binding.pageNoResult.run {
                                setTitle(bindingContext.translate("error.missingPage.title"))
                                setDescription(bindingContext.translate("error.missingPage.message"))
                                setIconDrawable(
                                    context.getDrawableFromName(
                                        "configuration_error"
                                    )
                                )
                            }
                        }
                        else -> {
                            // Other codes show a dialog and return early, so the no-result view is
                            // not made visible for them.
                            FragmentDialogsKt.showNetworkErrorDialog(this@PageFragment, configRepository, data, null, Bundle())
                            return@observe
                        }
                    }
                    binding.pageNoResult.visibility = View.VISIBLE
                }
            }
        }

        // Each emission merges into the current context and rebinds the navigation bar with the
        // current template.
        PrimaryElement.INSTANCE.liveData.observe(viewLifecycleOwner) {
            bindingContext = bindingContext.withContext(it)
            this.binding?.pageNavigationBar?.let { navigationBar ->
                bindNavigationBar(navigationBar, getNavigationBarTemplate())
            }
        }

        // Runs once while observers are being registered, before they deliver anything, so it sees
        // the context left from an earlier page or the initial one.
        if (bindingContext.evaluate("{{item}}").isEmpty()) {
            configRepository.menuOrDefault.findMenuItem(requireContext()) { (it.action as? OneActionNavigatePage)?.parameters?.pageId == pageArgs.pageId }?.let {
                Logger.log("DEEPLINK: ${getContext()?.getString(R.string.deeplink_appscheme)}:/${"page/"}${pageArgs.pageId}")
            }
        }
    }

    /**
     * Binds the bar, sets the refresh offset and top padding, then renders asynchronously and
     * restores scroll once laid out.
     */
    private fun showPage(pageResponse: PageResponse) {

        val navigationBarTemplate = getNavigationBarTemplate()
        binding?.pageNavigationBar?.let { navigationBar ->
            bindNavigationBar(navigationBar, navigationBarTemplate)

            (activity as? AppCompatActivity)?.run {
                setSupportActionBar(navigationBar.toolbar)
                supportActionBar?.setDisplayShowTitleEnabled(false)
            }
        }

        binding?.pageSwipeRefresh?.setProgressViewOffset(
            false,
            0,
            resources.getDimensionPixelSize(navigationBarTemplate.style.let {
                when (it) {
                    NavigationBarStyle.NONE -> {
                        R.dimen.pull_to_refresh_offset_without_logo
                    }
                    else -> {
                        R.dimen.pull_to_refresh_offset_with_logo
                    }
                }
            })
        )

        if (context.isTv) {
            val tvMenu = configRepository.s3ConfigOrDefault.menu.tv
            // The page counts as root when the parent's back stack is empty; the TV menu shows
            // when that holds or its visibility is ALWAYS.
            val isRoot = parentFragmentManager.backStackEntryCount == 0
            val showTvMenu = tvMenu.visibility == TvMenu.MenuVisibility.ALWAYS || isRoot

            val menuStyle = resolveMenuStyle(getPageTemplate())
            SecondaryElement.INSTANCE.addElement(createElement("menus", mapOf("style" to menuStyle)))

            // Example: background "GRADIENT" with topContainerShouldNotOverlap set to "true" pads
            // by the TV navigation height; accessibility alone also pads.
            if ((menuStyle.background == "OPAQUE" && showTvMenu)
                || (menuStyle.background == "GRADIENT" && hasOverlappingTopContainer())
                || context.isAccessibilityEnabled
            ) {
                binding?.pageView?.setPaddingTop(resources.getDimensionPixelSize(R.dimen.tv_top_navigation_height))
            }
        } else {
            // On other devices OPAQUE always pads by the toolbar height; GRADIENT and TRANSLUCENT
            // pad only when the template says the top container must not overlap. NONE gets no
            // padding.
            when (navigationBarTemplate.style) {
                NavigationBarStyle.OPAQUE,
                NavigationBarStyle.GRADIENT -> {
                    if (NavigationBarStyle.OPAQUE == navigationBarTemplate.style || hasOverlappingTopContainer()) {
                        binding?.pageView?.setPaddingTop(resources.getDimensionPixelSize(R.dimen.toolbar_height))
                    }
                }
                NavigationBarStyle.TRANSLUCENT -> {
                    if (hasOverlappingTopContainer()) {
                        binding?.pageView?.setPaddingTop(resources.getDimensionPixelSize(R.dimen.toolbar_height))
                    }
                }
                else -> {}
            }
        }

        binding?.run {
            pageNoResult.visibility = View.GONE

            pageView.run {

                // setPage runs before setBindingContext so the views exist when bindings apply;
                // focus is restored only on TV.
                lifecycleScope.launch(Dispatchers.Main) {
                    setPage(pageResponse, viewFactory, navigator)
                    setBindingContext(bindingContext)

                    activity?.let { showSplash(it) }
                    if (pageView.context.isTv) restoreFocus()

                    // Posted so scroll and range are read after layout; a page with no vertical
                    // scroll range gets a FIXED bar that does not react to scrolling.
                    pageView.post {
                        pageView.scrollY = this@PageFragment.scrollY

                        if (pageView.computeVerticalScrollRange() <= 0) {
                            binding?.pageNavigationBar?.configure(
                                config = configRepository.s3ConfigOrDefault,
                                style = getNavigationBarTemplate().style,
                                scrollBehavior = NavigationBarScrollBehavior.FIXED
                            )
                        }
                    }
                }
            }
        }

        if (bindingContext.evaluate("{{item}}").isNotBlank()) {
            // Example: subtype "Movie", type "VOD" and id "42" log the path details/movie/vod/42
            // after the app scheme.
            Logger.log("DEEPLINK: ${getContext()?.getString(R.string.deeplink_appscheme)}:/${bindingContext.evaluate("details/{{item.subtype | downcase}}/{{item.type | downcase}}/{{item.id}}")}")
        }
    }

    /**
     * Template values are translated through PrimaryElement; a missing or blank result falls back
     * to the configured menu style, field by field.
     */
    private fun resolveMenuStyle(template: PageTemplate?): Style {
        val menuStyle = configRepository.configOrDefault.menus.style
        val pageMenuStyleBackground = template?.menuStyleBackground?.let { PrimaryElement.INSTANCE.translate(it)}?.takeIf { it.isNotBlank() } ?: menuStyle.background
        val pageMenuStyleFocus = template?.menuStyleFocus?.let { PrimaryElement.INSTANCE.translate(it)}?.takeIf{it.isNotBlank()} ?: menuStyle.focus
        return Style( pageMenuStyleBackground, pageMenuStyleFocus)
    }

    /**
     * Without a page template or bar templates, the bar falls back to style NONE, which means no
     * padding and the smaller refresh offset.
     */
    private fun getNavigationBarTemplate(): NavigationBarTemplate {
        return getPageTemplate()?.navigationBar?.templates?.firstOrNull() ?: NavigationBarTemplate(
            style = NavigationBarStyle.NONE
        )
    }

    /**
     * Null when detached or before a component is shown; otherwise the template for this device
     * type.
     */
    private fun getPageTemplate(): PageTemplate? {
        getContext() ?: return null
        val layout = pageComponent?.pageTemplates
        return layout?.template?.get(requireContext().deviceType)
    }

    private fun hasOverlappingTopContainer(): Boolean {
        val template = getPageTemplate()
        // Only a property whose string form is exactly "true" counts, so a Boolean true also
        // matches.
        return "true" == template?.properties?.get("topContainerShouldNotOverlap")?.toString()
    }
}
