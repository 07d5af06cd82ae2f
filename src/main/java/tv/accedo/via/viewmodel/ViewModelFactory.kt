/*
 * Builds view models from an injected map of class to provider.
 */
package tv.accedo.via.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class ViewModelFactory @Inject constructor(
        private val creators: Map<Class<out ViewModel>,
                @JvmSuppressWildcards Provider<ViewModel>>)
    : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var viewModel = creators[modelClass]
        // With no exact key, the first entry whose key is the requested class or a subclass of it
        // is used, in map iteration order; finding none throws IllegalArgumentException.
        if (viewModel == null) {
            //is compatible
            viewModel = creators.entries.find {
                modelClass.isAssignableFrom(it.key)
            }?.value

            //no support
            if (viewModel == null) {
                throw IllegalArgumentException("unknown model class $modelClass")
            }
        }

        try {
            // Provider failures are rethrown wrapped in a RuntimeException.
            return viewModel.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

}
