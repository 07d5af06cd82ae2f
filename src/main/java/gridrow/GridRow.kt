/*
 * A GridLayout row that queues content items and inflates them as child views into grid cells,
 * with an optional multi-row mode where the first item covers several rows and columns.
 * configure() must run first: it stores the component, factory and properties, sets the row and
 * column counts, and builds the RowItemsLayout helper used for sizing, drawing and focus search.
 * addItem only queues items in pendingItems until prepare() marks the row populated and inflates
 * the queue on the main dispatcher. Items added after that are inflated at once. cellIndex is
 * shared across addChild calls to track the next free cell, and FocusRestorer saves and restores
 * focus within the row.
 */
package gridrow

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.core.view.children
import androidx.gridlayout.widget.GridLayout
import app.binding.BindingFactory
import components.ComponentViewFactory
import components.ViewTags
import app.focus.findHorizontalNeighbor
import app.focus.ViewExtensions
import app.logging.Logger.warn
import app.ui.FocusRestorer
import app.ui.LayoutHelper
import app.ui.RowItemsLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.components.data.GridComponent
import tv.accedo.one.core.model.components.template.ContainerTemplate
import tv.accedo.one.core.model.content.ContentItem

/**
 * Grid row view that supports optional multi-rows within grid space.
 */
class GridRow(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : GridLayout(context, attrs, defStyleAttr), ComponentViewFactory.Bindable {

    /**
     * Null until configure(); onMeasure then falls back to plain GridLayout measuring, and
     * addChild returns without adding anything.
     */
    private var gridHelper: RowItemsLayout? = null

    private var component: GridComponent? = null
    private var template: ContainerTemplate? = null
    private var viewFactory: ComponentViewFactory? = null
    private var actionListener: ComponentViewFactory.ActionListener? = null

    private var pageProperties: Map<String, Any>? = null
    private var containerProperties: Map<String, Any>? = null
    private var itemTemplateProperties: Map<String, Any>? = null

    private var populated: Boolean = false
    private var multiRow: Boolean = false
    /**
     * Linear index of the next free cell, split by addChild into row = cellIndex / span and column
     * = cellIndex % span; nothing in this class resets it.
     */
    private var cellIndex = 0

    private val focusHelper = FocusRestorer(this, hashCode())
    /**
     * Every item passed to addItem, with its position; isFull counts it and prepare() inflates a
     * snapshot of it.
     */
    private val pendingItems = mutableListOf<Pair<Int, ContentItem>>()
    private var bindingContext: BindingContext = BindingFactory.createContext()

    /**
     * Number of grid rows: 1 unless multiRow, in which case configure() takes it from
     * LayoutHelper.rowsFor.
     */
    private var rows = 1

    /**
     * Check if the view is ready to display items by comparing the number of pending items versus how many items is allowed
     * to be displayed.
     */
    val isFull: Boolean
        get() {
            val component = this.component ?: return false
            val pendingItems = this.pendingItems
            if (pendingItems.isEmpty()) return false
            val maxItems = LayoutHelper.sumWeights(context, component.weightSum).toInt()
            if (multiRow) {
                // factor in item spanning more than 1 grid
                val itemCount = pendingItems.size
                // The main item fills rows × rows cells but counts as one item, so rows*rows - 1
                // fewer items are needed. Example: 4 columns and 2 rows give 8 - 3 = 5 items.
                val itemsNeeded = (maxItems * rows) - (rows * rows - 1)
                if (itemCount < itemsNeeded) return false
            } else {
                if (pendingItems.size < maxItems) return false
            }
            return true
        }

    /**
     * Setup the view with container and item templates.
     * @param component [GridComponent] to configure the grid layout and apply gutter.
     * @param template [ContainerTemplate] to be used by item view to be set.
     * @param rowIndex Position of the row with in the list of rows.
     * @param viewFactory [ComponentViewFactory] to create item view template.
     * @param multiRow True allow repositioning of items within grid space.
     * @param pageProperties Page properties.
     * @param containerProperties Container properties.
     * @param itemTemplateProperties Item template properties.
     */
    fun configure(
            component: GridComponent,
            template: ContainerTemplate?,
            rowIndex: Int,
            viewFactory: ComponentViewFactory,
            actionListener: ComponentViewFactory.ActionListener,
            multiRow: Boolean,
            pageProperties: Map<String, Any>,
            containerProperties: Map<String, Any>,
            itemTemplateProperties: Map<String, Any>
    ) {
        this.component = component
        this.template = template
        this.viewFactory = viewFactory
        this.actionListener = actionListener
        this.pageProperties = pageProperties
        this.containerProperties = containerProperties
        this.itemTemplateProperties = itemTemplateProperties
        this.multiRow = multiRow

        rows = if (multiRow) {
            LayoutHelper.rowsFor(component, context)
        } else {
            1
        }

        rowCount = rows
        // The same summed weight serves as the column span in addChild and as maxItems in isFull,
        // so these three must stay in step.
        columnCount = LayoutHelper.sumWeights(context, component.weightSum).toInt()

        gridHelper = RowItemsLayout(
            this, rowIndex, component.relativeSizes, component.itemTemplates,
            component.weightSum, component.gutter, false, false, multiRow,
            pageProperties, containerProperties
        ).apply {
            // Focusable by default
            setFocusEnabled(true)
        }

        // Update focus position
        focusHelper.setPosition(rowIndex)

        (layoutParams as? MarginLayoutParams)?.apply {
            // The bottom margin equals the gutter and separates stacked rows; it is set only when
            // the current layout params are MarginLayoutParams.
            setMargins(0, 0, 0, gridHelper?.gutterSize ?: 0)
        }
    }

    override fun addFocusables(views: ArrayList<View>?, direction: Int, focusableMode: Int) {
        // FocusRestorer decides whether to supply its own focusables or fall through to the
        // default collection in the lambda.
        focusHelper.addFocusables(views) {
            super.addFocusables(views, direction, focusableMode)
        }
    }

    override fun prepare() {
        populated = true
        if (pendingItems.isNotEmpty()) {
            // A snapshot is taken so that addItem calls made while the suspending addChild runs do
            // not alter the list being iterated.
            val queuedItems = pendingItems.toList()
            // If no lifecycle scope is found, the queued items are not inflated here, although
            // populated is already true.
            ViewExtensions.getLifecycleScope(this)?.launch(Dispatchers.Main) {
                // Focus is checked before children are added, so it can be requested again once
                // the items exist.
                val hasFocus = hasFocus()
                for (item in queuedItems) {
                    // updateExisting is false because the apply() call that follows binds every
                    // child in one pass.
                    addChild(item.first, item.second, updateExisting = false)
                }
                apply()
                if (hasFocus) {
                    // The focus request is posted to a later main-thread message, after the newly
                    // added views are in place.
                    post {
                        gridHelper?.setFocusEnabled(false)
                        requestFocus()
                    }
                } else {
                    gridHelper?.setFocusEnabled(false)
                }
            }
        }
    }

    override fun apply() {
        // Each child is an item view; only those implementing Bindable are applied.
        for (row in children) {
            (row as? ComponentViewFactory.Bindable)?.apply()
        }
    }

    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?) = focusHelper.requestFocusInto(
        direction, previouslyFocusedRect
    ) {
        super.onRequestFocusInDescendants(direction, previouslyFocusedRect)
    }

    override fun requestChildFocus(child: View?, focused: View?) {
        super.requestChildFocus(child, focused)
        // Focus is saved after super has updated the focus chain, so the stored child is the new
        // one.
        focusHelper.saveFocus(child)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // The helper draws over the children after the normal child drawing.
        gridHelper?.drawItems(canvas)
    }

    override fun focusSearch(direction: Int): View? {
        // The helper may answer the search itself or fall back to the default search passed as the
        // lambda.
        return gridHelper?.handleFocusSearch(direction) {
            super.focusSearch(direction)
        }
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        // The default result is passed, with the focused view and direction, to
        // findHorizontalNeighbor, which decides the final view.
        return findHorizontalNeighbor(focused, super.focusSearch(focused, direction), direction)
    }

    suspend fun addItem(position: Int, item: ContentItem) {
        pendingItems += position to item
        // Before prepare() items are only queued. Afterwards they are inflated at once and
        // disposed, since this row is already populated.
        if (populated) {
            // Once populated, no batch apply() follows, so the new child applies its binding
            // itself.
            addChild(position, item, updateExisting = true)
        }
    }

    /**
     * Returns without adding a view if configure() has not supplied every dependency, or if the
     * helper has no item size yet.
     */
    private suspend fun addChild(index: Int, item: ContentItem, updateExisting: Boolean) {
        val component = this.component ?: return
        val viewFactory = this.viewFactory ?: return
        val actionListener = this.actionListener ?: return
        val pageProperties = this.pageProperties ?: return
        val containerProperties = this.containerProperties ?: return
        val itemTemplateProperties = this.itemTemplateProperties ?: return
        val gridHelper = this.gridHelper ?: return

        val size = gridHelper.itemSize ?: return
        val span = LayoutHelper.sumWeights(context, component.weightSum).toInt()
        val templateRules = component.itemTemplates
        val items = pendingItems

        // addItem appends before calling here, so in the normal flow only empty itemTemplates ends
        // the call at this point.
        if (templateRules.isEmpty() || items.isEmpty()) return

        // Example: span 4 and cellIndex 6 give row 1, column 2.
        val cellRow = cellIndex / span
        val cellColumn = cellIndex % span

        val itemBindingContext = bindingContext
                .withBinding(item)
                .withBinding(LayoutHelper.indexBinding(index))

        // The first itemTemplates rule matching the item's binding context is used; otherwise the
        // first rule is used and a warning is logged.
        val itemRule = LayoutHelper.selectRule(templateRules, itemBindingContext)
            ?: templateRules.first().also {
                warn("None of the itemTemplates matched item '${item.id}'. Falling back to first itemTemplate.")
            }

        val view = viewFactory.createView(
            context = context,
            rule = itemRule,
            template = this@GridRow.template,
            actionListener = actionListener,
            pageProperties = pageProperties,
            containerProperties = containerProperties,
            itemTemplateProperties = itemTemplateProperties
        ).apply {
            // setBindingContext reads these tags back to rebind each child with its own item and
            // position.
            setTag(ViewTags.TAG_ITEM_POSITION, index)
            setTag(ViewTags.TAG_ITEM, item)
            setTag(ViewTags.TAG_ROW_INDEX, cellRow)
            setTag(ViewTags.TAG_COLUMN_INDEX, cellColumn)
        }

        (view as? ComponentViewFactory.Bindable)?.apply {
            setBindingContext(itemBindingContext)
            if (updateExisting) {
                // Without updateExisting, prepare() applies all children afterwards.
                apply()
            }
        }

        // The last column gets no right gutter, so the row ends flush.
        val columnGutter = if (cellColumn == span - 1) 0 else gridHelper.gutterSize
        // In multi-row mode, cells outside the first column and the last row get a bottom gutter.
        val rowGutter = if (multiRow && cellColumn != 0 && cellRow < rowCount - 1) {
            gridHelper.gutterSize
        } else {
            0
        }
        // The main item of a multi-row grid spans rows cells in each direction.
        val gridSize = if (multiRow && cellIndex == 0) rows else 1

        val lp = LayoutParams()
        // Example: item size 200 × 100, rows 2 and gutter 16 give the main item 2*200 + 16 = 416
        // wide and 2*100 + 16 = 216 high.
        lp.width = size.first.toInt() * gridSize + (gridHelper.gutterSize * (gridSize - 1))
        lp.height = size.second.toInt() * gridSize + ((gridSize - 1) * gridHelper.gutterSize)

        // Add only horizontal gutter in a single row
        lp.setMargins(0, 0, columnGutter, rowGutter)

        lp.rowSpec = spec(cellRow, gridSize)
        lp.columnSpec = spec(cellColumn, gridSize)

        addView(view, lp)

        // Advance to the next free cell, accounting for items spanning several cells
        cellIndex += if (multiRow && cellIndex == 0) {
            // Exceptional case for main item in row
            rows
        } else if (multiRow && cellColumn == span - 1) {
            // End of single-grid row, increase index to next free space
            rows + 1
        } else {
            1
        }
    }

    override suspend fun setBindingContext(context: BindingContext) {
        // Stored so that items inflated later by addChild start from this context.
        bindingContext = context

        children.forEach {
            val content = it.getTag(ViewTags.TAG_ITEM) as? ContentItem
            // A child without a position tag is bound with index -1.
            val index = it.getTag(ViewTags.TAG_ITEM_POSITION) as? Int ?: -1
            val bindable = it as? ComponentViewFactory.Bindable ?: return@forEach
            bindable.setBindingContext(
                context
                    .withBinding(content)
                    .withBinding(LayoutHelper.indexBinding(index))
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (gridHelper != null) {
            // The helper receives the original specs and calls the default measuring with the
            // width and height it chooses.
            gridHelper?.onMeasure(widthMeasureSpec, heightMeasureSpec) { width, height ->
                super.onMeasure(width, height)
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
