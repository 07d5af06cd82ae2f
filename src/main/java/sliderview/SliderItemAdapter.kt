/*
 * Serves the rows of a slider to a RecyclerView, pairing each content item with the index of the
 * item template it resolved to. addItems and setBindingContext work out those indexes on
 * Dispatchers.Default, then replace the list and call notifyDataSetChanged. getItemViewType hands
 * the index to onCreateViewHolder, which builds and sizes the view. onBindViewHolder then binds
 * the item in a coroutine stored in the view's tag. In repeated mode positions wrap over the
 * items, and otherwise an extra progress row follows the items while hasMore is set. The suspend
 * methods must be called from a coroutine.
 */
package sliderview

import com.fexy.gousatv.R
import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BindingViewHolder
import app.binding.BindingFactory
import components.ComponentViewFactory
import components.ViewTags
import app.device.getViewColor
import app.device.inflateView
import app.logging.Logger
import app.ui.LayoutHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.components.data.SliderComponent
import tv.accedo.one.core.model.components.template.ContainerTemplate
import tv.accedo.one.core.model.components.template.ItemTemplateRule
import tv.accedo.one.core.model.content.ContentItem

/**
 * Lint is silenced because every change to the data reloads the whole list instead of sending
 * finer notifications.
 */
@SuppressLint("NotifyDataSetChanged")
class SliderItemAdapter(
    private val sliderComponent: SliderComponent,
    private val containerTemplate: ContainerTemplate?,
    private val viewFactory: ComponentViewFactory,
    private val actionListener: ComponentViewFactory.ActionListener,
    private val pageProperties: Map<String, Any?>,
    private val containerProperties: Map<String, Any?>,
    private val itemTemplateProperties: Map<String, Any?>
) : RecyclerView.Adapter<BindingViewHolder>() {
    private val itemTemplates: List<ItemTemplateRule> =sliderComponent.itemTemplates
    private val repeated: Boolean = sliderComponent.repeated

    /**
     * Serializes addItems, clearItems and setBindingContext, so two batches can't both read the
     * same items.size as their starting index.
     */
    private val mutex = Mutex()

    // layout indicates a position within the itemTemplates. CONSTANT_* layouts indicate other uses.
    private var items: List<Pair<ContentItem, Int>> = emptyList()
    /**
     * Base context for resolving templates and binding rows; it only changes through
     * setBindingContext.
     */
    private var bindingContext: BindingContext = BindingFactory.createContext()
    /**
     * When true and not repeated, one progress row is shown after the last item.
     */
    private var hasMore: Boolean = false
     suspend fun addItems(items: List<ContentItem>, hasMore: Boolean) {
        mutex.withLock {
            val bindingContext =
                bindingContext
            val newItem: List<Pair<ContentItem, Int>> =
                withContext(Dispatchers.Default) {
                    // The index binding uses the item's absolute position: with 3 items already
                    // stored, the first new item (i = 0) is resolved with index 3.
                    items.mapIndexed { i , item ->
                        val layout = LayoutHelper.resolveTemplateIndex(itemTemplates, bindingContext.withBinding(item).withBinding(
                            LayoutHelper.indexBinding(i+this@SliderItemAdapter.items.size)))
                        Pair(item, layout)
                    }
                }
            // Builds a new list and swaps the reference instead of changing the old one.
            this.items = this.items.plus(newItem)
            this.hasMore = hasMore
            notifyDataSetChanged()
        }
    }
     /**
      * Only the items are dropped; hasMore and the binding context keep their values.
      */
     suspend fun clearItems() {
        mutex.withLock {
            items = emptyList()
            notifyDataSetChanged()
        }
    }

    fun size(): Int {
        return items.size
    }

    /**
     * With repeated set and 4 items, position 10 maps to 2; otherwise the position is returned as
     * is.
     */
    fun wrapPosition(position: Int): Int {
        if (this.repeated && items.isNotEmpty()) {
            return position % items.size
        }
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val context = parent.context
        // Progress and no-template rows borrow the first template only for the width calculation
        // below, so itemTemplates must not be empty even for them.
        val itemTemplate = if (viewType == CONSTANT_PROGRESS || viewType == CONSTANT_NO_TEMPLATE)
            this.itemTemplates[0] else this.itemTemplates[viewType]
        val view: View = when (viewType) {
            CONSTANT_PROGRESS -> {
                val cpv =
                    context.inflateView(R.layout.progress,
                        parent,
                        false)
                val pb = cpv.findViewById<ProgressBar>(R.id.progress)
                if (pb != null) {
                    pb.indeterminateTintList =
                        ColorStateList.valueOf(pb.getViewColor(R.color.progressBarForeground))
                }
                cpv
            }
            CONSTANT_NO_TEMPLATE -> viewFactory.createEmptyView(context)

            else -> viewFactory.createView(
                context, itemTemplate, this.containerTemplate,
                this.actionListener, this.pageProperties, this.containerProperties,itemTemplateProperties
            )
        }

        // Set the width to fit in width. We apply the ratio between the item width weight and the
        // slider width weight.
        val templateWeightSum: Float = LayoutHelper.sumWeights(
            context,
            itemTemplate.templateWeights
        )
        val sliderWeightSum: Float =
            LayoutHelper.sumWeights(context, this.sliderComponent.weightSum)
        // For example, a 1000 px wide parent with template weight 1 and slider weight 4 gives a
        // 250 px item; an unmeasured parent gives 0.
        val width = (parent.measuredWidth * templateWeightSum / sliderWeightSum).toInt()
        val layoutParams = view.layoutParams
        // If the view has no layout params yet, no width is applied.
        layoutParams?.width = width

        return BindingViewHolder(view)
    }

    override fun onBindViewHolder(itemViewHolder: BindingViewHolder, position: Int) {
        when (itemViewHolder.itemViewType) {
            // The progress row can take focus, so focus can move onto it at the end of the list.
            CONSTANT_PROGRESS -> itemViewHolder.itemView.isFocusable = true
            CONSTANT_NO_TEMPLATE -> {
                // Keep the view focusable even though it has no content
                itemViewHolder.itemView.isFocusable = true
                Logger.log(
                    "SliderItemAdapter: Trying to bind " + items[wrapPosition(position)].toString() + ", but it has no template defined."
                )
            }

            else -> {

                // We have a template, we should bind
                val (first) = items[wrapPosition(position)]

                // If the view last showed a different item, hide it until the new data is bound
                val tag = itemViewHolder.itemView.getTag(ViewTags.TAG_ITEM)
                // The view is only hidden when it held a different item, so binding the same item
                // again does not make it flicker.
                if (tag is ContentItem && tag.id != first.id) {
                    itemViewHolder.itemView.visibility = View.INVISIBLE
                }

                // cancels existing job on the tag
                val oldJob = itemViewHolder.itemView.tag
                // The plain tag holds the pending bind job, while TAG_ITEM holds the bound item.
                // Cancelling the old job stops a slower, older bind from finishing after this one.
                if (oldJob is Job) {
                    oldJob.cancel()
                }
                // The launched block runs later on the main thread, and the view becomes visible
                // again only when it finishes.
                itemViewHolder.itemView.tag = GlobalScope.launch(Dispatchers.Main) {
                    itemViewHolder.setBindingContext(
                        this@SliderItemAdapter.bindingContext.withBinding(first)
                            .withBinding(
                                BindingFactory.createElement(
                                    "container",
                                    this@SliderItemAdapter.containerProperties
                                )
                            )
                    )
                    itemViewHolder.reset()
                    // Records the item so the next bind of this view can compare ids.
                    itemViewHolder.itemView.setTag(ViewTags.TAG_ITEM, first)
                    itemViewHolder.itemView.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The progress row sits one past the last item (position == size()); repeated sliders
        // never show it.
        if (!this.repeated && hasMore && position == size()) {
            return CONSTANT_PROGRESS
        }
        val (_, layoutTemplateIndex) = items[wrapPosition(position)]
        return layoutTemplateIndex
    }

    override fun getItemCount(): Int {
        return if (this.repeated) {
            // With more than one item, a repeated slider reports Int.MAX_VALUE rows so scrolling
            // seems endless; with 0 or 1 item it reports the plain count. hasMore is ignored in
            // this mode.
            if (size() > 1) Int.MAX_VALUE else size()
        } else size() + (if (hasMore) 1 else 0)
    }

    suspend fun setBindingContext(bindingContext: BindingContext) {
        mutex.withLock {
        // Set the binding context, so that any entry added after this call gets it,
        // and recompute the templates of the existing entries in the background.

            val newItems = withContext(Dispatchers.Default) {
                // The whole list is recomputed, so the plain index i is already the absolute
                // position. Here bindingContext is the parameter, not the field.
                items.mapIndexed { i, (first) ->
                    val layout = LayoutHelper.resolveTemplateIndex(itemTemplates, bindingContext.withBinding(first).withBinding(
                        LayoutHelper.indexBinding(i)))
                    Pair(first, layout)
                }
            }

           items = newItems
           // The field is assigned after the new layouts are stored, so rows bound after the
           // reload use the new context.
           this.bindingContext = bindingContext
            notifyDataSetChanged()
        }
    }

    /**
     * Both constants are negative, so they can't clash with template indexes, which count from 0.
     */
    companion object {
        // Magic value to indicate a loading element (progress spinner) should be returned by getItemViewType
        private const val CONSTANT_PROGRESS = -2

        // Magic value to indicate no template matched the item
        private const val CONSTANT_NO_TEMPLATE = -1
    }
}
