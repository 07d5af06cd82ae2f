/*
 * A TabLayout that paints itself from the tabMenu colour resources, using a fainter indicator on
 * TV devices. Its titled tabs are inflated custom TextViews that use the shared textColor selector
 * and the paragraph_regular font. Tab selection is passed on to the settable onTabSelectedListener
 * lambda.
 */
package tv.accedo.one.app.programlist.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.util.StateSet
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.device.getViewColor
import app.device.getViewColorWithAlpha
import app.device.isTv
import com.fexy.gousatv.R
import com.google.android.material.tabs.TabLayout

class ProgramListTabLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {
    
    /**
     * Called only on a new selection; unselect and reselect events are ignored, so tapping the
     * current tab again does nothing.
     */
    var onTabSelectedListener: ((TabLayout.Tab) -> Unit)? = null
    /**
     * Read by addTitledTab when each tab is created, so changing it afterwards affects only tabs
     * added later.
     */
    var textColor: ColorStateList = ColorStateList.valueOf(Color.BLACK)
    
    init {
        val backgroundColor = this.getViewColor(R.color.tabMenuBackground)
        val indicatorColor = if (context.isTv) {
            this.getViewColorWithAlpha(R.color.tabMenuForeground, 0.3f)
        } else {
            this.getViewColor(R.color.tabMenuHighlightBackground)
        }
        val textColorPrimary = this.getViewColor(R.color.tabMenuForeground)
        val textColorSecondary = this.getViewColorWithAlpha(R.color.tabMenuForeground, 0.7f)
        val highlightedBackgroundColor = this.getViewColor(R.color.tabMenuHighlightBackground)
        
        setBackgroundColor(backgroundColor)
        setSelectedTabIndicatorColor(indicatorColor)
        setTabRippleColor(ColorStateList.valueOf(highlightedBackgroundColor))
        
        // The first matching row wins: selected tabs get full colour even while pressed, pressed
        // or hovered unselected tabs get 70% alpha, and all other tabs get full colour.
        textColor = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_hovered),
                StateSet.NOTHING
            ),
            intArrayOf(
                textColorPrimary,
                textColorSecondary,
                textColorSecondary,
                textColorPrimary
            )
        )
        
        addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                onTabSelectedListener?.invoke(tab)
            }
            
            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
            
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }
    
    fun addTitledTab(title: String) {
        // Assumes the layout's root view is a TextView; any other root fails this cast at runtime.
        val tab = View.inflate(context, R.layout.programlist_tab, null) as TextView
        tab.setTextColor(textColor)
        
        val typeface = ResourcesCompat.getFont(tab.context, R.font.paragraph_regular)
        tab.typeface = typeface
        
        addTab(
            newTab()
                    .setText(title)
                    .setCustomView(tab)
        )
    }
}
