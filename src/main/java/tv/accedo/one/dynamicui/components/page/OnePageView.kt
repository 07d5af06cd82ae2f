/*
 * OnePageView builds a scrolling page from a page response and prepares its children lazily.
 * setPage clears the layout, then adds a view for the device's page template and one view per
 * container template, suspending briefly after each container. setBindingContext pushes a context
 * to every Bindable child, applies it, marks the page ready and schedules population. Population
 * posts pendingUpdate, which prepares each unprepared child near the viewport. While the window is
 * visible, the view rebinds children on each global context change and repopulates after each
 * layout pass.
 */
package tv.accedo.one.dynamicui.components.page

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.binding.PrimaryElement
import app.device.deviceType
import app.device.isTv
import app.focus.ViewExtensions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.components.ContainerBindable
import tv.accedo.one.core.model.components.complex.ContainerComponent
import tv.accedo.one.core.model.components.complex.PageResponse
import components.ComponentViewFactory
import components.ComponentViewFactory.ActionListener
import components.ComponentViewFactory.Bindable
import components.ViewTags.BINDING_CONTEXT
import components.ViewTags.COMPONENT
import components.ViewTags.PREPARED

open class OnePageView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
  defStyleRes: Int = 0,
) :
  PageLayout(context, attrs, defStyleAttr, defStyleRes), Observer<BindingContext>,
  ViewTreeObserver.OnGlobalLayoutListener {

  private var bindingContext: BindingContext = PrimaryElement.INSTANCE
  /**
   * Gates requestPopulate and becomes true only at the end of setBindingContext, so layout and
   * scroll events before then schedule nothing.
   */
  private var ready: Boolean = false

  init {
    setClipChildren(false)
    setClipToPadding(false)
    // Each scroll state change cancels the pending run first. On TV, population waits for
    // SCROLL_STATE_IDLE, so a fling keeps postponing it. Other devices also populate on dragging.
    setOnScrollStateChanged { state ->
      cancelPendingUpdate()
      if (
        if (context.isTv) {
          state == RecyclerView.SCROLL_STATE_IDLE
        } else {
          state == RecyclerView.SCROLL_STATE_IDLE || state == RecyclerView.SCROLL_STATE_DRAGGING
        }
      ) {
        requestPopulate(true)
      }
    }
  }

  private val pendingUpdate: Runnable =
    Runnable {
      children.forEach {
        // The PREPARED tag makes preparation happen once per child. isInViewport adds one measured
        // height above and below: with a height of 1000 and scrollY 2000, children overlapping
        // 1000..4000 qualify.
        if (it.getTag(PREPARED) != true && isInViewport(it)) {
          (it as? Bindable)?.prepare()
          it.setTag(PREPARED, true)
        }
      }
    }

  suspend fun setPage(
    pageResponse: PageResponse,
    factory: ComponentViewFactory,
    listener: ActionListener,
  ): OnePageView {
    removeAllViews()
    scrollTo(0, 0)
    val deviceType = context.deviceType
    // With no template for this device type, no header view is added and containers receive an
    // empty page property map.
    val pageTemplate = pageResponse.pageComponent.pageTemplates.template.get(deviceType)

    pageTemplate?.run {
        val view = factory.create(
          context,
          component,
          emptyFeedTemplate = null,
          actionListener = listener,
          properties = properties,
        )
        view.setTag(COMPONENT, component)
        addView(view)
      }

    pageResponse.pageComponent.containerCollections.forEach { containerCollection ->
      containerCollection.containers.forEach { container ->
        container.containerTemplate?.let { template ->
          template.component.let {
            container.emptyFeedTemplate.let { emptyFeedTemplate ->
              factory.create(
                context,
                it,
                emptyFeedTemplate,
                listener,
                pageTemplate?.properties ?: emptyMap(),
                template.properties,
              )
                .also { view ->
                  view.setTag(COMPONENT, container)
                  // The container is stored as the COMPONENT tag so that binding can later read it
                  // back as a ContainerComponent.
                  addView(view)
                }
              // Short pause after each added container.
              delay(10L)
            }
          }
        }
      }
    }
    return this
  }

  override fun onGlobalLayout() {
    requestPopulate(true)
  }

  override fun onWindowVisibilityChanged(visibility: Int) {
    super.onWindowVisibilityChanged(visibility)
    if (visibility == View.VISIBLE) {
      findViewTreeLifecycleOwner()?.let {
        // Observing needs a lifecycle owner; without one, global updates are skipped but the
        // layout listener is still added.
        PrimaryElement.INSTANCE.liveData.observe(it, this)
      }
      viewTreeObserver.addOnGlobalLayoutListener(this)
    } else {
      PrimaryElement.INSTANCE.liveData.removeObserver(this)
      viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
  }

  fun cancelPendingUpdate() = removeCallbacks(pendingUpdate)

  override fun onChanged(globalContext: BindingContext) {
    // The global context is merged into the accumulated one rather than replacing it.
    bindingContext = bindingContext.withContext(globalContext)
    ViewExtensions.getLifecycleScope(this@OnePageView)?.launch(Dispatchers.Main) {
      children.forEach { child ->
        val component = child.getTag(COMPONENT) as? ContainerComponent?
        val binding = component?.let { ContainerBindable(it) }
        val dataContext = child.getTag(BINDING_CONTEXT) as? BindingContext
        (child as? Bindable)?.setBindingContext(bindingContext.withBinding(binding).withContext(dataContext))
      }
      // apply runs in a second pass, only after every child has received its context.
      children.forEach { (it as? Bindable)?.apply() }
    }
  }

  /**
   * Every request cancels the previous one, so a burst of requests collapses into a single run.
   * delay=true waits 250 ms.
   */
  fun requestPopulate(delay: Boolean = false) {
    if (!ready) return
    cancelPendingUpdate()
    if (delay) {
      postDelayed(pendingUpdate, 250L)
    } else {
      post(pendingUpdate)
    }
  }

  suspend fun setBindingContext(newContext: BindingContext) {
    bindingContext = newContext
    children.forEach { child ->
      val component = child.getTag(COMPONENT) as? ContainerComponent?
      val binding = component?.let { ContainerBindable(it) }
      val dataContext = child.getTag(BINDING_CONTEXT) as? BindingContext
      (child as? Bindable)?.setBindingContext(newContext.withBinding(binding).withContext(dataContext))
    }
    children.forEach { (it as? Bindable)?.apply() }
    // ready is set after the children are bound, so the immediate populate that follows prepares
    // children that already hold their context.
    ready = true
    requestPopulate()
  }

  companion object
}
