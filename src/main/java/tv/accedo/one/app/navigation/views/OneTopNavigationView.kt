/*
 * Runs a horizontal top menu bar for focus-driven (TV-style) navigation: it inflates fixed
 * children (logo container, logo, gap) and adds one item view per MenuItem, either before the gap
 * (addItem) or at the end (updateItem). selectedItemId is shared state: clicks and
 * setSelectedItemId update it and notify the listener, createMenuItemView re-checks a recreated
 * item with that id, and onRequestFocusInDescendants sends entering focus to it. Focus is steered
 * so the bar looks like one target until an item holds focus, left/right stay inside the bar, down
 * leaves it and up keeps the current focus. setStyle stores the style so items created later share
 * the same focus colours.
 */
package tv.accedo.one.app.navigation.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.FocusFinder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.Checkable
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.view.children
import androidx.core.view.iterator
import app.binding.PrimaryElement
import com.fexy.gousatv.R
import dynamicui.components.ButtonView
import app.ui.LayoutHelper
import tv.accedo.one.core.imageloader.ResourceLoader
import tv.accedo.one.core.model.components.RelativePosition
import tv.accedo.one.core.model.components.TextClass
import tv.accedo.one.core.model.components.basic.ButtonComponent
import tv.accedo.one.core.model.config.MenuItem
import tv.accedo.one.core.model.config.Style
import app.focus.StyleFactory.createFocusDrawable
import app.focus.StyleFactory.createFocusTextColor
import app.focus.StyleFactory.createMenuBackground
import app.focus.isDescendantOf
import app.focus.ViewExtensions.setTextAppearanceWithSpacing
import app.device.inflateView
import app.device.toTextStyleRes
import widget.CheckableImageView

class OneTopNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes),
    NavigationMenuView,
    View.OnClickListener {
    private var listener: NavigationMenuView.SelectionListener? = null
    /**
     * -1 means nothing selected; findViewById returns null for View.NO_ID (-1), so
     * setSelectedItemId ignores it and focus entry falls back to the default search.
     */
    private var selectedItemId: Int = -1
    /**
     * Kept so that items created after setStyle get the same focus drawable and colours; items
     * built before any setStyle call use the default Style().
     */
    private var style: Style = Style()

    init {
        // attachToRoot=true adds the layout's children, including R.id.gap, which addItem uses as
        // its insertion point and clearItems keeps.
        context.inflateView(R.layout.top_navigation_view, this, true)
        orientation = HORIZONTAL
        isFocusable = true
        // Children get the first chance at focus; the bar takes focus itself only if none of them
        // accepts it, and that path runs through onRequestFocusInDescendants.
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
    }


    companion object {
        /**
         * restart=false only toggles drawing, with no relayout. It relies on a non-null
         * background; the checkbox listener fires only on later check changes, after
         * createMenuItemView has assigned the background.
         */
        fun setBackgroundVisible(button: CompoundButton, visible: Boolean) {
            button.background.setVisible(visible, false)
        }
    }


    /**
     * Unchecks every Checkable child, then checks the given view, so at most one item shows as
     * checked. Children that are not Checkable are skipped, and a non-Checkable view passed in
     * stays unchecked.
     */
    private fun setCheckedState(view: View) {
        val items = childCount
        if (items > 0) {
            for (i in 0..<items) {
                val item = getChildAt(i)
                (item as? Checkable)?.isChecked = false
            }
        }
        (view as? Checkable)?.isChecked = true
    }

    override fun clearItems() {
        // Removing through the androidx iterator detaches each child in place while iterating.
        // selectedItemId is not reset, so an item later re-added with that id comes back checked.
        val mutableIterator = iterator()
        val keep = setOf(
            R.id.logo_container,
            R.id.logo_view,
            R.id.gap
        )
        while (mutableIterator.hasNext()) {
            if (mutableIterator.next().id !in keep) {
                mutableIterator.remove()
            }
        }
    }

    // Until one of the items holds focus, only the bar itself is offered as focusable
    override fun addFocusables(views: ArrayList<View?>?, direction: Int, focusableMode: Int) {
        // With only this view offered, moving focus into the bar lands on the bar itself. Under
        // FOCUS_AFTER_DESCENDANTS that calls onRequestFocusInDescendants, which sends focus to the
        // selected item rather than the nearest one.
        if (findFocus() == null) {
            views?.add(this)
        } else {
            super.addFocusables(views, direction, focusableMode)
        }
    }

    override fun setItemVisible(id: Int, visible: Boolean) {
        // GONE also frees the item's layout space; an unknown id is ignored.
        findViewById<View>(id)?.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    override fun setStyle(menuStyle: Style) {
        this.style = menuStyle
        setBackground(createMenuBackground(context, menuStyle))
        // Every child, logo and gap included, gets its own new focus drawable, so the children
        // never share a drawable instance.
        children.iterator().forEach {
            it.background = createFocusDrawable(context, menuStyle.focus, Rect())
            when (it) {
                is AppCompatCheckBox -> {
                    it.setTextColor(createFocusTextColor(context, menuStyle.focus))
                }

                is CheckableImageView -> {
                    it.imageTintList = createFocusTextColor(context, menuStyle.focus)
                }
            }
        }

        findViewById<ImageView>(R.id.logo_view)?.apply {
            // Load the app logo only when nothing is drawn yet
            if (drawable == null || drawable.bounds.isEmpty) {
                with(ResourceLoader) {
                    loadAppImage(
                        this@apply,
                        ResourceLoader.AppImage.APP_LOGO,
                        false
                    )
                }
            }
        }
    }

    override fun updateItem(id: Int, menuItem: MenuItem) {
        // An existing view with this id is left untouched; a missing one is appended after the
        // gap, unlike addItem, which inserts before it.
        if (findViewById<View>(id) == null) {
            addView(createMenuItemView(id, menuItem))
        }
    }

    fun createMenuItemView(id: Int, item: MenuItem) : View {
        // The display type picks the view class: a checkbox with text and an icon drawable, a
        // checkable image, or a ButtonView built from the item's fields.
        val itemView = when (item.display.type) {
            MenuItem.Display.DisplayType.TEXT, MenuItem.Display.DisplayType.ICON_TEXT -> {
                AppCompatCheckBox(context).apply {
                    setTextAppearanceWithSpacing(this, TextClass.BODY.toTextStyleRes())

                    text = PrimaryElement.INSTANCE.resolve(item.display.title)
                    buttonDrawable = LayoutHelper.createIconDrawable(context, item.display.icon)

                    setTextColor(createFocusTextColor(context, style.focus))

                    // Keeps the focus background drawn only while this item is checked, so the
                    // selected text item stays marked.
                    setOnCheckedChangeListener { buttonView, isChecked ->
                        setBackgroundVisible(buttonView, isChecked)
                    }
                }
            }
            MenuItem.Display.DisplayType.ICON -> {
                CheckableImageView(context, null, 0).apply {
                    gravity = Gravity.BOTTOM

                    with(ResourceLoader) {
                        loadInto(
                            this@apply,
                            PrimaryElement.INSTANCE.resolve(item.display.icon),
                            placeholder = null,
                        )
                    }

                    // The icon-only view has no visible text, so the title serves as its
                    // accessible label.
                    contentDescription = PrimaryElement.INSTANCE.resolve(item.display.title)
                    imageTintList = createFocusTextColor(context, style.focus)
                }
            }
            MenuItem.Display.DisplayType.BUTTON -> {
                ButtonView(
                    context,
                    ButtonComponent(
                        id = item.id,
                        value = item.display.title,
                        design = item.display.buttonVariant,
                        icon = ButtonComponent.ButtonIcon(
                            value = item.display.icon,
                            position = RelativePosition.START
                        ),
                        action = item.action,
                        visibility = item.visibility,
                    )
                )
            }
        }.apply {
            this.id = id
            // Items without an action can't take focus and get no click listener, so they can
            // never be selected by a click.
            isFocusable = item.action != null
            background = createFocusDrawable(context, style.focus, Rect())
            // Width wraps the content and height fills the bar; the right margin alone spaces the
            // items apart.
            val menuItemParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT
            ).apply {
                setMargins(
                    0,
                    0,
                    resources.getDimensionPixelOffset(R.dimen.appbar_menu_item_margin_right),
                    0
                )
            }
            layoutParams = menuItemParams
            val left = resources.getDimensionPixelOffset(R.dimen.appbar_menu_item_padding_left)
            val top = resources.getDimensionPixelOffset(R.dimen.appbar_menu_item_padding_top)
            val right = resources.getDimensionPixelOffset(R.dimen.appbar_menu_item_padding_right)
            val bottom = resources.getDimensionPixelOffset(R.dimen.appbar_menu_item_padding_bottom)
            setPadding(left, top, right, bottom)

            if (item.action != null) {
                setOnClickListener(this@OneTopNavigationView)
            }

            // Restores the checked mark when the selected item is recreated, for example after
            // clearItems.
            if (id == selectedItemId) {
                setCheckedState(this)
            }
        }

        return itemView
    }


    override fun focusSearch(focused: View?, direction: Int): View? {
        when (direction) {
            FOCUS_LEFT, FOCUS_RIGHT -> {
                // Using this bar as the search root keeps left/right moves among its own items; at
                // either end it returns null, so focus stays put.
                return FocusFinder.getInstance().findNextFocus(this, focused, direction)
            }

            FOCUS_DOWN -> {
                // Prefer the first button below; otherwise the first focusable outside this bar
                val focusables = parent.let { (it as ViewGroup).getFocusables(direction) }
                    .filter { !isDescendantOf(it, this) }
                val hasButtons = focusables.any { it is ButtonView }
                if (hasButtons) {
                    // first() cannot throw here because hasButtons found at least one ButtonView.
                    // Only a ButtonView among the parent's focusables outside this bar counts.
                    return focusables.filterIsInstance<ButtonView>().first()
                }
                return focusables.firstOrNull { !isDescendantOf(it, this) }
            }

            FOCUS_UP -> {
                // Returning the focused view keeps focus from leaving the bar upward.
                return focused
            }

            else -> return super.focusSearch(focused, direction)
        }
    }
    override fun addItem(id: Int, menuItem: MenuItem) {
        if (findViewById<View>(id) == null) {
            // For example, with the gap at index 2 the first item goes to index 2 and pushes the
            // gap to 3, so items keep their call order. If there is no gap, indexOfChild gives -1
            // and addView appends at the end.
            val gap = findViewById<View>(R.id.gap)
            addView(createMenuItemView(id, menuItem), indexOfChild(gap))
        }
    }

    override fun getSelectedItemId(): Int {
        return selectedItemId
    }

    override fun onClick(view: View) {
        // Clicking the item that is already selected reports a reselection, not a selection.
        setSelectedItemId(view.id)
    }

    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        val selected = findViewById<View>(selectedItemId)
        if (selected != null) {
            // Returns true even if the selected view refuses focus, so the default descendant
            // search is skipped whenever a selected view exists.
            selected.requestFocus()
            selected.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
            selected.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            selected.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            return true
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect)
    }

    override fun setListener(l: NavigationMenuView.SelectionListener?) {
        listener = l
    }

    override fun setSelectedItemId(itemId: Int) {
        // Ids with no matching child are ignored: no callback fires and the state is unchanged.
        val selected = findViewById<View>(itemId)
        if (selected != null) {
            // The comparison must come before the assignment; otherwise every call would look like
            // a reselection. Listeners run before the update, so getSelectedItemId still returns
            // the previous id inside the callback.
            if (selectedItemId == itemId) {
                listener?.onItemReselected(itemId)
            } else {
                listener?.onItemSelected(itemId)
            }
            selectedItemId = itemId
            setCheckedState(selected)
            selected.requestFocus()
            selected.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
            selected.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            selected.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
        }
    }
}
