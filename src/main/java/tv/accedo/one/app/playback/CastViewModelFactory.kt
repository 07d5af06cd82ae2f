/*
 * Hands the activity's injected `CastViewModel` to its `viewModels` delegate, whatever class is
 * requested.
 */
package tv.accedo.one.app.playback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tv.accedo.one.app.cast.CastViewModel

/**
 * Creates the `CastViewModel` from the activity's injected provider.
 */
class CastViewModelFactory(private val activity: VideoPlayerActivity) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Unchecked: requesting any other type fails where the result is used.
        @Suppress("UNCHECKED_CAST")
        return activity.castViewModelProvider.get() as T
    }
}
