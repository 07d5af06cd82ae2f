/*
 * Builds a toolbar with three slot containers and fills them with text or image views whose values
 * are resolved through a BindingContext. configure must come first. It stores the theme config
 * used to look up images and the scroll behaviour, and it sets the background and visibility.
 * While attached, the bar listens to every scroll in its window. Under HIDE it slides up by its
 * own height when a sibling has scrolled further than that height, and slides back when none has.
 */
package tv.accedo.one.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.ColorUtils
import app.device.getAppColor
import app.device.toTextStyleRes
import app.focus.ViewExtensions
import app.ui.GradientDrawableFactory
import com.fexy.gousatv.R
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.imageloader.ResourceLoader
import tv.accedo.one.core.model.components.GradientDirection
import tv.accedo.one.core.model.components.GradientProperty
import tv.accedo.one.core.model.components.NavigationBarItem
import tv.accedo.one.core.model.components.NavigationBarTemplate.NavigationBarScrollBehavior
import tv.accedo.one.core.model.components.NavigationBarTemplate.NavigationBarStyle
import tv.accedo.one.core.model.components.OneColor
import tv.accedo.one.core.model.components.TextClass
import tv.accedo.one.core.model.config.S3Config

/**
 * The bar at the top of a screen: a toolbar with a start, a center and an end item (a text or an
 * image, bound to the screen's data). Its style gives its background (opaque, a gradient, half
 * transparent, or no bar at all); with the HIDE scroll behaviour it slides away while the content
 * beside it is scrolled down and comes back at the top.
 */
class OneNavigationBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ViewTreeObserver.OnScrollChangedListener {

    val toolbar = Toolbar(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)) }
    /**
     * The slots must be declared after toolbar, because slot adds each one to it and properties
     * are initialised in order.
     */
    private val start = slot(Gravity.START)
    private val center = slot(Gravity.CENTER)
    private val end = slot(Gravity.END)
    /**
     * Holds a default until configure is called; image items look their keys up in its theme.
     */
    private var config = S3Config()
    private var scrollBehavior = NavigationBarScrollBehavior.FIXED

    private fun slot(gravity: Int) = FrameLayout(context).also {
        toolbar.addView(it, Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity or Gravity.CENTER_VERTICAL))
    }

    fun configure(config: S3Config, style: NavigationBarStyle, scrollBehavior: NavigationBarScrollBehavior) {
        this.config = config
        this.scrollBehavior = scrollBehavior
        val color = context.getAppColor(R.color.navigationBarOpaqueBackground)
        // NONE hides the bar entirely and gives it no background.
        visibility = if (style == NavigationBarStyle.NONE) View.GONE else View.VISIBLE
        background = when (style) {
            NavigationBarStyle.OPAQUE -> android.graphics.drawable.ColorDrawable(color)
            NavigationBarStyle.GRADIENT ->
                GradientDrawableFactory.createGradientDrawable(GradientProperty(GradientDirection.DOWN, OneColor(color)))
            // Uses the opaque colour with its alpha replaced by 0xB3, so content behind the bar
            // shows through.
            NavigationBarStyle.TRANSLUCENT -> android.graphics.drawable.ColorDrawable(ColorUtils.setAlphaComponent(color, 0xB3))
            NavigationBarStyle.NONE -> null
        }
        // Brings back a bar that HIDE had slid away, since a new configuration starts with the bar
        // in place.
        translationY = 0f
    }

    fun addStartItem(item: NavigationBarItem?, bindingContext: BindingContext) = setItem(start, item, bindingContext)

    fun addCenterItem(item: NavigationBarItem?, bindingContext: BindingContext) = setItem(center, item, bindingContext)

    fun addEndItem(item: NavigationBarItem?, bindingContext: BindingContext) = setItem(end, item, bindingContext)

    /** A title with a subtitle under it, in the center. */
    fun addTitleBlock(title: String, subtitle: String, bindingContext: BindingContext) {
        // Clears the center first, so repeated calls replace the block instead of stacking it; any
        // center item is removed as well.
        center.removeAllViews()
        center.addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            listOf(title to TextClass.HEADLINE, subtitle to TextClass.CAPTION_1).forEach { (value, textClass) ->
                addView(TextView(context).apply {
                    text = bindingContext.resolve(value)
                    setTextColor(context.getAppColor(R.color.pageHeadingForeground))
                    ViewExtensions.setTextAppearanceWithSpacing(this, textClass.toTextStyleRes())
                })
            }
        })
    }

    private fun setItem(slot: FrameLayout, item: NavigationBarItem?, bindingContext: BindingContext) {
        // The slot is cleared before the null check, so a null item empties it.
        slot.removeAllViews()
        item ?: return
        val value = bindingContext.resolve(item.value)
        // Each item is half the toolbar height tall: with a toolbar_height of 112 px, it is 56 px
        // high and centred in its slot.
        slot.addView(when (item.type) {
            NavigationBarItem.NavigationBarItemType.TEXT -> TextView(context).apply {
                text = value
                setTextColor(context.getAppColor(R.color.pageHeadingForeground))
                ViewExtensions.setTextAppearanceWithSpacing(this, TextClass.HEADLINE.toTextStyleRes())
            }
            NavigationBarItem.NavigationBarItemType.IMAGE -> ImageView(context).apply {
                // Keeps the image's aspect ratio within the fixed height, so the width follows
                // from it.
                adjustViewBounds = true
                // an image of the theme is named by its key, any other value is the image itself
                ResourceLoader.loadInto(view = this, image = config.theme.image[value] ?: value, placeholder = null)
            }
        }, LayoutParams(LayoutParams.WRAP_CONTENT, resources.getDimensionPixelSize(R.dimen.toolbar_height) / 2, Gravity.CENTER))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The bar listens only while attached; onDetachedFromWindow removes the listener before
        // the view leaves the window.
        viewTreeObserver.addOnScrollChangedListener(this)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnScrollChangedListener(this)
        super.onDetachedFromWindow()
    }

    /** With HIDE, the bar is out of sight while a view beside it is scrolled past the bar's height. */
    override fun onScrollChanged() {
        // Every behaviour other than HIDE leaves the bar where it is.
        if (scrollBehavior != NavigationBarScrollBehavior.HIDE) return
        val parent = parent as? ViewGroup ?: return
        // Takes the furthest-scrolled sibling; with no siblings the value is 0 and the bar shows.
        val scrolled = (0 until parent.childCount).map { parent.getChildAt(it) }
            .filter { it !== this }.maxOfOrNull { it.scrollY } ?: 0
        // With a height of 150 px, a sibling at scrollY 200 hides the bar and one at scrollY 100
        // shows it.
        val hidden = scrolled > height
        // A translationY below 0 means the bar is hidden or sliding away. An animation therefore
        // starts only when the wanted state differs, not on every scroll event.
        if (hidden != (translationY < 0f)) animate().translationY(if (hidden) -height.toFloat() else 0f).start()
    }
}
