/*
 * Paints a circular progress ring with an optional icon centred in it. setDimensions sets the
 * radius and a stroke width shared by both paints, and draw and the intrinsic size both read
 * these. The other setters store their value and request a redraw. draw fits the ring into the
 * current bounds each time.
 */
package progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import app.device.dpToPx

/**
 * A progress ring with an icon in its middle: the track in the second colour, the done part
 * (clockwise from the top) in the first.
 */
class ProgressIconDrawable(private val context: Context) : Drawable() {

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    /**
     * Reset on every draw instead of being allocated there; it holds the square that both the
     * track and the arc are drawn in.
     */
    private val ring = RectF()
    private var radius = 0f
    private var startDrawable: Drawable? = null
    private var progress = 0f

    fun setColors(progressColor: Int, trackColor: Int): ProgressIconDrawable = apply {
        progressPaint.color = progressColor
        trackPaint.color = trackColor
    }

    /** Radius and stroke width in dp. */
    fun setDimensions(radiusDp: Float, strokeDp: Float): ProgressIconDrawable = apply {
        radius = context.dpToPx(radiusDp).toFloat()
        progressPaint.strokeWidth = context.dpToPx(strokeDp).toFloat()
        // One stroke width for both paints lets the arc cover the track exactly.
        trackPaint.strokeWidth = progressPaint.strokeWidth
        invalidateSelf()
    }

    fun setStartDrawable(drawable: Drawable?) {
        startDrawable = drawable
        invalidateSelf()
    }

    /** Progress as a fraction, 0 to 1. */
    fun setProgress(fraction: Float) {
        // Out-of-range input is clamped: 1.4 draws a full ring and -0.2 an empty one.
        progress = fraction.coerceIn(0f, 1f)
        invalidateSelf()
    }

    override fun getIntrinsicWidth(): Int = (2 * radius + progressPaint.strokeWidth).toInt()

    override fun getIntrinsicHeight(): Int = intrinsicWidth

    override fun draw(canvas: Canvas) {
        val cx = bounds.exactCenterX()
        val cy = bounds.exactCenterY()
        // Shrinks the ring to fit small bounds while keeping its stroke inside them: radius 20 px,
        // stroke 4 px and bounds 30 x 44 give min(20, 15 - 2) = 13.
        val r = minOf(radius, minOf(bounds.width(), bounds.height()) / 2f - progressPaint.strokeWidth / 2)
        ring.set(cx - r, cy - r, cx + r, cy + r)
        canvas.drawOval(ring, trackPaint)
        // -90 degrees is the top of the ring; progress 0.25 sweeps 90 degrees clockwise to the
        // right-hand side.
        canvas.drawArc(ring, -90f, 360f * progress, false, progressPaint)
        startDrawable?.let {
            // The icon is a square as wide as the ring's radius, centred on the ring.
            val half = (r / 2).toInt()
            it.setBounds(cx.toInt() - half, cy.toInt() - half, cx.toInt() + half, cy.toInt() + half)
            it.draw(canvas)
        }
    }

    override fun setAlpha(alpha: Int) {
        progressPaint.alpha = alpha
        trackPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        progressPaint.colorFilter = colorFilter
        trackPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
