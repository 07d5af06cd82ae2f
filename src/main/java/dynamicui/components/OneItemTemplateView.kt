/*
 * Wraps one item-template component in a ConstraintLayout. The child view is built by the view
 * factory, pinned to the parent's start, end and top, and sized by the template's aspect ratio. On
 * binding, it looks up the item id, merges any stored playback progress into the item's video map
 * and makes sure a container entry exists. It then hands the resulting context to the visibility
 * delegate and to the child. A BackgroundDrawer paints corners after the children are drawn and
 * follows focus changes. With the item-template debug flag on, apply also logs the texts of a
 * descendant text view and button view.
 */
package dynamicui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.binding.BindingException
import app.binding.BindingFactory
import app.debugflags.DebugFlags
import app.device.findDescendantOfType
import app.device.getValueByKeyPath
import app.device.BindingContextKt.mergeDictionaries
import app.device.BindingContextKt.mergeDictionaryEntry
import decoration.BackgroundDrawer
import components.ComponentViewFactory
import app.logging.Logger
import app.storage.UserDataStore
import app.ui.LayoutHelper
import app.ui.VisibilityDelegate
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.components.defaultValues
import tv.accedo.one.core.model.components.template.ContainerTemplate
import tv.accedo.one.core.model.components.template.ItemTemplateRule
import tv.accedo.one.core.model.content.ContentItem

class OneItemTemplateView(
  context: Context,
  oneTemplate: ItemTemplateRule,
  template: ContainerTemplate?,
  private val userDataStore: UserDataStore,
  viewFactory: ComponentViewFactory,
  actionListener: ComponentViewFactory.ActionListener,
  pageProperties: Map<String, Any>,
  containerProperties: Map<String, Any>,
) : ConstraintLayout(context), ComponentViewFactory.Bindable {
  val itemTemplate = oneTemplate
  val containerTemplate = template
  /**
   * Declared lazy but forced during init, so the child exists by the end of construction. It
   * receives the page, container and item-template properties.
   */
  private val childViewLazy = lazy {
    viewFactory.createView(
      context = context,
      component = oneTemplate.itemTemplate.component,
      template = template,
      actionListener = actionListener,
      pageProperties = pageProperties,
      containerProperties = containerProperties,
      itemTemplateProperties = oneTemplate.properties,
    )
  }

  private val binder = VisibilityDelegate(this, oneTemplate)
  /**
   * Kept to build a fallback container entry when the binding context has none.
   */
  private val containerProperties = containerProperties
  private val cornerPainter = BackgroundDrawer(
    this,
    pageProperties,
    containerProperties,
    oneTemplate.properties,
    defaultValues.applyCornerRadius
  )

  private val childView: View
    get() = childViewLazy.value

  override fun dispatchDraw(canvas: Canvas) {
    super<ConstraintLayout>.dispatchDraw(canvas)
    // Drawn after super.dispatchDraw, so the corners paint over the children.
    cornerPainter.draw(canvas)
  }

  init {
    id = generateViewId()
    tag = oneTemplate.id
    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    // The child needs its own id before constraints can refer to it.
    childView.id = generateViewId()
    addView(childView)
    ConstraintSet().run {
      connect(childView.id, ConstraintSet.START, id, ConstraintSet.START)
      connect(childView.id, ConstraintSet.END, id, ConstraintSet.END)
      connect(childView.id, ConstraintSet.TOP, id, ConstraintSet.TOP)
      // There is no bottom constraint, so the height comes from the resolved aspect ratio applied
      // to the start-to-end width.
      setDimensionRatio(
        childView.id,
        LayoutHelper.resolveAspectRatio(context, oneTemplate.itemTemplate.aspectRatios)
      )
      // applyTo sets constraints on children already in this layout, so it has to run after
      // addView.
      applyTo(this@OneItemTemplateView)
    }
  }

  override fun apply() {
    binder.apply()
    (childView as? ComponentViewFactory.Bindable)?.apply()

    // Everything below is debug logging only.
    if (!DebugFlags.itemTemplateLogs) return
    var buttonView = findDescendantOfType(ButtonView::class.java)
    var textView = findDescendantOfType(OneTextView::class.java)
    val debugTexts = ArrayList<String>()
    debugTexts.add("itemTemplateId: ${itemTemplate.itemTemplate.id}")

    textView?.let {
      debugTexts.add("${it.tag}: ${it.text}")
    }
    buttonView?.let {
      debugTexts.add("${it.tag}: ${it.text}")
    }

    Logger.log(debugTexts.joinToString(" | "))
  }

  override suspend fun setBindingContext(bindingContext: BindingContext) {
    var binding = bindingContext
    val id = "item.id"
    // Resolves "item.id"; a result that is not a String gives an empty id.
    val itemId = bindingContext.variables.getValueByKeyPath(
      (if ("{{" in id) bindingContext.evaluate(id) else id).split("."),
    ) as? String ?: ""
    // The item is looked up and the context rebound only when the store returns progress for this
    // id.
    userDataStore.getPlaybackProgress(itemId)?.let { p ->
      // Merge the stored watch progress into the item's video data
      val item =
        binding.variables.getValueByKeyPath(
          (if ("{{" in "item") bindingContext.evaluate("item") else "item").split("."),
        ) as? ContentItem
          ?: throw (BindingException("KeyPath lookup for path 'item' has failed."))
      // The merged video map is written into newItem, which is built from the looked-up item. The
      // context is then rebound to newItem.
      val newItem = ContentItem(item)
      (newItem.get("video") as? Map<String, Any>)?.let {
        // Progress lands under video.watched.progress as percentage, seconds and finished. An item
        // without a video map is rebound unchanged.
        newItem.put(
          "video",
          mergeDictionaries(
            it, mapOf(
              "watched" to mapOf(
                "progress" to mapOf(
                  "percentage" to p.percentage,
                  "seconds" to p.seconds,
                  "finished" to p.finished
                )
              )
            )
          )
        )
      }
      binding = binding.withBinding(newItem)
    }
    // An empty evaluation of {{container}} means no container is bound, so one is built from the
    // container properties and merged into the context.
    if (binding.evaluate("{{container}}").isEmpty()) {
      mergeDictionaryEntry(
        binding, BindingFactory.createElement(
          "container",
          containerProperties,
        )
      )
    }
    // Both the delegate and the child get the possibly rebound context, so the child sees the
    // merged progress.
    binder.setBindingContext(binding)
    (childView as? ComponentViewFactory.Bindable)?.setBindingContext(binding)
  }

  override fun onFocusChanged(
    gainFocus: Boolean, direction: Int, previouslyFocusedRect:
    Rect?,
  ) {
    super<ConstraintLayout>.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    // The focus state is passed on so the corner drawing can reflect focus.
    cornerPainter.setFocused(gainFocus)
  }

}
