/*
 * createView dispatches on the component's runtime class. Every container and layout view gets
 * this factory, so it builds its own children through the same calls, recursively down the page
 * tree. Page, container and item-template property maps are stripped of null values before they
 * reach any view. Actions come back from the views through ActionListener, whose onAction turns a
 * plain action into onActionRequested with the primary binding context. create is the entry point
 * for top-level components and passes no item-template properties.
 */
package components

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.binding.PrimaryElement
import app.storage.UserDataStore
import app.tabs.OneMultiView
import dynamicui.components.AspectRatioStackView
import dynamicui.components.ButtonView
import dynamicui.components.OneDownloadButtonView
import dynamicui.components.OneGroupView
import dynamicui.components.OneIconView
import dynamicui.components.OneItemTemplateView
import dynamicui.components.OneProgressBarView
import dynamicui.components.OneStackView
import dynamicui.components.OneTextView
import gridrow.OneGridView
import javax.inject.Inject
import javax.inject.Provider
import repositories.ConfigRepository
import repositories.ContentRepository
import slider.OneSliderView
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.basic.ButtonComponent
import tv.accedo.one.core.model.components.basic.DownloadButtonComponent
import tv.accedo.one.core.model.components.basic.IconComponent
import tv.accedo.one.core.model.components.basic.ImageComponent
import tv.accedo.one.core.model.components.basic.ProgressBarComponent
import tv.accedo.one.core.model.components.basic.TextComponent
import tv.accedo.one.core.model.components.data.GridComponent
import tv.accedo.one.core.model.components.data.MultiViewComponent
import tv.accedo.one.core.model.components.data.SliderComponent
import tv.accedo.one.core.model.components.layout.GroupComponent
import tv.accedo.one.core.model.components.layout.StackComponent
import tv.accedo.one.core.model.components.template.ContainerTemplate
import tv.accedo.one.core.model.components.template.ItemTemplateRule
import tv.accedo.one.core.plugins.interfaces.DownloadManager
import ui.dynamic.ImageComponentLayout

/**
 * Creates the view of each component of a server-driven page: containers (grid, slider, multi
 * view), layouts (group, stack), item templates and the basic components. A component this app
 * does not render gets an empty view.
 */
class ComponentViewFactory @Inject constructor(
    private val configRepository: ConfigRepository,
    private val contentRepository: ContentRepository,
    private val userDataStore: UserDataStore,
    private val downloadManager: Provider<DownloadManager?>,
) {

    /**
     * Receives the actions of the views (taps on items and buttons) with the binding context they
     * were bound to.
     */
    interface ActionListener : OneActionListener {
        /**
         * The only method an implementer must write: onAction and handleAction both end here.
         */
        fun onActionRequested(oneAction: OneAction, bindingContext: BindingContext)

        /**
         * An action raised without its own binding context is resolved against
         * PrimaryElement.INSTANCE.
         */
        override fun onAction(oneAction: OneAction) = onActionRequested(oneAction, PrimaryElement.INSTANCE)

        fun handleAction(oneAction: OneAction) = onAction(oneAction)
    }

    /**
     * A fun interface, so a lambda can serve as a listener.
     */
    fun interface OneActionListener {
        fun onAction(oneAction: OneAction)
    }

    /**
     * A view bound to data. setBindingContext resolves the bindings (it may run off the main
     * thread's work), apply then shows the result; prepare starts what a view defers until it comes
     * near the viewport (loading a feed, adding items); release frees what a binding holds.
     */
    interface Bindable {
        /**
         * Suspends, so callers run it in a coroutine and call apply afterwards to show the result.
         */
        suspend fun setBindingContext(bindingContext: BindingContext)

        fun apply() {}

        fun prepare() {}

        fun release() {}
    }

    /**
     * A view holder whose view is bound to data.
     */
    interface ViewBindable {
        suspend fun bind(bindingContext: BindingContext)

        /**
         * Undoes bind. It has no default, unlike recycle.
         */
        fun unbind()

        fun recycle() {}
    }

    /**
     * The view of a container or page component; containerProperties are the properties of its
     * container template.
     */
    fun create(
        context: Context,
        component: OneComponent,
        emptyFeedTemplate: ContainerTemplate?,
        actionListener: ActionListener,
        properties: Map<String, Any>,
        containerProperties: Map<String, Any> = emptyMap(),
    ): View = createView(context, component, emptyFeedTemplate, actionListener, properties, containerProperties, emptyMap())

    /**
     * The view of an item of a feed, built from the item template that the rule names.
     */
    fun createView(
        context: Context,
        rule: ItemTemplateRule,
        template: ContainerTemplate?,
        actionListener: ActionListener,
        pageProperties: Map<String, Any?>,
        containerProperties: Map<String, Any?>,
        itemTemplateProperties: Map<String, Any?>,
    ): View = OneItemTemplateView(
        context, rule, template, userDataStore, this, actionListener,
        pageProperties.nonNull(), containerProperties.nonNull(),
    )

    /**
     * Views built here get properties maps that hold no null values. A component with no branch
     * below gets the empty view.
     */
    fun createView(
        context: Context,
        component: OneComponent,
        template: ContainerTemplate?,
        actionListener: ActionListener,
        pageProperties: Map<String, Any?>,
        containerProperties: Map<String, Any?>,
        itemTemplateProperties: Map<String, Any?>,
    ): View {
        val page = pageProperties.nonNull()
        val container = containerProperties.nonNull()
        val item = itemTemplateProperties.nonNull()
        // Branches are tried top to bottom. The download button branch stays ahead of the plain
        // button branch, so a DownloadButtonComponent, if it is also a ButtonComponent, still gets
        // its own view. Grid and slider get the S3 config, and the multi view gets the main
        // config. downloadManager is read from its Provider each time and may be null.
        return when (component) {
            is GroupComponent ->
                OneGroupView(context, component, template, this, actionListener, page, container, item)
            is StackComponent -> if (component.aspectRatios.isEmpty()) {
                // A stack with an empty aspectRatios list uses the plain stack.
                OneStackView(context, component, template, this, actionListener, page, container, item)
            } else {
                // One or more aspect ratios select the aspect-ratio stack.
                AspectRatioStackView(context, component, template, this, actionListener, page, container, item)
            }
            is TextComponent -> OneTextView(context, component)
            is ImageComponent -> ImageComponentLayout(context, component, page, container, item)
            is IconComponent -> OneIconView(context, component)
            is ProgressBarComponent -> OneProgressBarView(context, component)
            is DownloadButtonComponent ->
                OneDownloadButtonView(context, component, actionListener, userDataStore, downloadManager.get())
            is ButtonComponent -> ButtonView(context, component, actionListener)
            is GridComponent -> OneGridView(
                context, configRepository.s3ConfigOrDefault, component, template, contentRepository, this,
                userDataStore, actionListener, page, container, item,
            )
            is SliderComponent -> OneSliderView(
                context, configRepository.s3ConfigOrDefault, component, template, contentRepository, this,
                userDataStore, actionListener, page, container, item,
            )
            is MultiViewComponent -> OneMultiView(
                context, configRepository.configOrDefault, component, template, contentRepository, this,
                actionListener, page, container, item,
            )
            is ItemTemplateRule -> createView(context, component, template, actionListener, page, container, item)
            else -> createEmptyView(context)
        }
    }

    /**
     * An empty view that takes no space, for a component or item without a template.
     */
    fun createEmptyView(context: Context): View = View(context).apply {
        // Zero size together with GONE means it takes no room in any parent layout.
        layoutParams = ViewGroup.LayoutParams(0, 0)
        visibility = View.GONE
    }

    /**
     * filterValues returns a new map holding no null values, which is what lets the unchecked cast
     * to non-null values hold.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Map<String, Any?>.nonNull(): Map<String, Any> = filterValues { it != null } as Map<String, Any>
}
