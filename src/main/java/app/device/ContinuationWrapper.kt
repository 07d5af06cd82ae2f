package app.device

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation

/**
 * Hands the first result to the wrapped continuation while it is still active; later results
 * (a callback firing twice) and results after cancellation are dropped instead of throwing.
 */
class ContinuationWrapper<T>(private val continuation: CancellableContinuation<T>) : Continuation<T> {
    private val resumed = AtomicBoolean(false)

    override val context: CoroutineContext
        get() = continuation.context

    override fun resumeWith(result: Result<T>) {
        if (continuation.isActive && resumed.compareAndSet(false, true)) {
            continuation.resumeWith(result)
        }
    }
}
