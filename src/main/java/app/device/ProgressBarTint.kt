package app.device

import android.widget.ProgressBar
<<<<<<< HEAD

/**
 * Carries a progress bar's tint lists over to the drawables it shows, for drawables that don't
 * follow the bar's own tint.
 */
object ProgressBarTint {

    @JvmStatic
    fun apply(progressBar: ProgressBar) {
        progressBar.indeterminateTintList?.let { progressBar.indeterminateDrawable?.setTintList(it) }
        progressBar.progressTintList?.let { progressBar.progressDrawable?.setTintList(it) }
=======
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
>>>>>>> main
    }
}
