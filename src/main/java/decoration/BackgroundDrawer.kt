/*
 * The owner view forwards focus changes to setFocused and calls draw from its own drawing.
 * setBounds is optional: once it is called, those bounds replace the view's own size. The radius
 * is computed once at construction from the container and item-template properties.
 */
package decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.LayoutHelper
import com.fexy.gousatv.R

/**
 * Draws the focus frame of a dynamic view over its content: a rounded outline with the corner
 * radius of its container and item template. It draws while the view is focused, or, when
 * alwaysFocused is set, always, at the bounds its owner gives (a grid that draws the frame of its
 * focused cell).
 */
class BackgroundDrawer @JvmOverloads constructor(
    private val view: View,
    pageProperties: Map<String, Any?>,
    containerProperties: Map<String, Any?>,
    itemTemplateProperties: Map<String, Any?>,
    applyCornerRadius: Boolean,
    private val alwaysFocused: Boolean = false,
) {
    private val strokeWidth = view.resources.getDimension(R.dimen.dynamic_focus_stroke)
    /**
     * Fixed at construction, so later property changes don't change the corner radius.
     */
    private val radius = LayoutHelper.cornerRadiusOf(
        view.context, containerProperties, itemTemplateProperties, applyCornerRadius
    ).toFloat()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@BackgroundDrawer.strokeWidth
        color = ContextCompat.getColor(view.context, R.color.dynamic_focus)
    }
    private val bounds = RectF()
    private var focused = false
    private var boundsSet = false

    fun setFocused(focused: Boolean) {
        // Invalidates only on a real change, so repeated focus callbacks cause no redundant
        // redraws.
        if (this.focused != focused) {
            this.focused = focused
            view.invalidate()
        }
    }

    fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        bounds.set(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
        // From now on draw keeps these bounds and no longer follows the view's size.
        boundsSet = true
    }

    fun draw(canvas: Canvas) {
        if (!focused && !alwaysFocused) return
        // Without setBounds, the view's current size is read on every draw, so resizes are
        // followed.
        if (!boundsSet) bounds.set(0f, 0f, view.width.toFloat(), view.height.toFloat())
        // The stroke is centred on the outline, so insetting by half its width keeps it inside the
        // bounds. For example, a 4 px stroke on a 100×50 view draws the rectangle from (2, 2) to
        // (98, 48).
        val inset = strokeWidth / 2
        canvas.drawRoundRect(
            bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset,
            radius, radius, paint
        )
    }
}
