package app.device

import android.widget.ProgressBar
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Tints a circular spinner's drawable itself with the spinner's indeterminate tint, so the
 * spinner shows that colour whatever drawable its style gives it.
 */
object ProgressBarTint {
    @JvmStatic
    fun apply(progressBar: ProgressBar) {
        val tint = progressBar.indeterminateTintList ?: return
        val drawable = progressBar.indeterminateDrawable ?: return
        progressBar.indeterminateDrawable = DrawableCompat.wrap(drawable.mutate()).also { DrawableCompat.setTintList(it, tint) }
    }
}
