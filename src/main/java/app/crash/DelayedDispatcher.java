package app.crash;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Delay;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * Abstract dispatcher that also implements {@link Delay}, using the default
 * timeout handling for {@link #invokeOnTimeout}.
 */
public abstract class DelayedDispatcher extends MainCoroutineDispatcher implements Delay {
    @Override
    public DisposableHandle invokeOnTimeout(
            long timeMillis,
            Runnable block,
            CoroutineContext context
    ) {
        // Delegates to the interface's default implementation so subclasses only supply
        // dispatching.
        return Delay.DefaultImpls.invokeOnTimeout(this, timeMillis, block, context);
    }
}
