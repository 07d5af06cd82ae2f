/*
 * Defines a coroutine producer: `produce` creates a channel and runs a block in a producer
 * coroutine, and `awaitClose` keeps that block suspended until the channel closes. `produce` makes
 * a `Channel` with the given capacity and overflow policy and wraps it in a `ProducerCoroutine`.
 * The caller receives from the returned coroutine, and the block sends through it as its
 * `ProducerScope`.
 */
package producer

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerCoroutine
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel

public suspend fun ProducerScope<*>.awaitClose(block: () -> Unit) {
    // The current `Job` must be this scope itself, so the call must come from inside the producer
    // block; otherwise it throws `IllegalStateException`.
    if (coroutineContext[Job] !== this) error("awaitClose() can only be invoked from the producer context")
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            invokeOnClose {
                cont.resume(Unit)
            }
        }
    } finally {
        // Runs in `finally`, so the cleanup happens both when the channel closes normally and when
        // the waiting coroutine is cancelled.
        block()
    }
}

public fun <E> CoroutineScope.produce(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    onCompletion: CompletionHandler? = null,
    block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> {
    val channel = Channel<E>(capacity, onBufferOverflow)
    val newContext = newCoroutineContext(context)
    val coroutine = ProducerCoroutine<E>(newContext, channel)
    // The handler is attached before `start`, so it is in place even if the coroutine finishes
    // right away.
    if (onCompletion != null) coroutine.invokeOnCompletion(handler = onCompletion)
    coroutine.start(start, coroutine, block)
    // The coroutine itself is returned as the `ReceiveChannel`, so receivers read from the same
    // channel that the block sends to.
    return coroutine
}
