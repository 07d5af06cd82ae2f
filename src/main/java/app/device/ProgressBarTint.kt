package app.device

import android.widget.ProgressBar

/**
 * Carries a progress bar's tint lists over to the drawables it shows, for drawables that don't
 * follow the bar's own tint.
 */
object ProgressBarTint {

    @JvmStatic
    fun apply(progressBar: ProgressBar) {
        progressBar.indeterminateTintList?.let { progressBar.indeterminateDrawable?.setTintList(it) }
        progressBar.progressTintList?.let { progressBar.progressDrawable?.setTintList(it) }
    }
}
