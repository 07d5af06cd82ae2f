/*
 * Creates the fragment's BillingViewModel by taking an instance from the fragment's injected
 * provider, whatever class is requested.
 */
package tv.accedo.one.app.iap

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private val fragment: IAPFragment) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return fragment.viewModelProvider.get() as T
    }
}
