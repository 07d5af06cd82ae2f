/*
 * Makes a BindingContext that can grow at runtime and publishes itself through LiveData.
 * addElement and addContext merge into this instance, ignoring null arguments, and then call
 * updateLiveData.
 */
package app.binding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.device.BindingContextKt.mergeContexts
import app.device.BindingContextKt.mergeDictionaryEntry
import kotlin.jvm.Transient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tv.accedo.one.core.databinding.BindingContext

open class MutableBindingContext(vararg elements: BindingElement) : BindingContext(*elements) {
    /**
     * Transient keeps the observable state out of serialized copies of the context.
     */
    @Transient
    private val mutableLiveData = MutableLiveData<BindingContext>()
    @Transient
    val liveData: LiveData<BindingContext> = mutableLiveData

    fun <T: BindingElement> addElement(element: T?) {
        element?.let { e ->
            mergeDictionaryEntry(this, e)
            updateLiveData()
        }
    }

    fun <T: BindingContext> addContext(context: T?) {
        context?.let { c ->
            mergeContexts(this, c)
            updateLiveData()
        }
    }

    /**
     * The post runs later on the main dispatcher, and observers receive this same mutated instance
     * rather than a snapshot.
     */
    fun updateLiveData() = GlobalScope.launch(Dispatchers.Main) {
        mutableLiveData.value = this@MutableBindingContext
    }
}
