/*
 * Wraps a CancellableContinuation and forwards every call to it. Only resumeWith and the two
 * resume overloads consult and set the resumed flag; after the first of them, any later one is
 * dropped silently. tryResume, tryResumeWithException, cancel and the resumeUndispatched calls go
 * straight to the delegate without touching the flag.
 */
package app.device;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

// Forwards to another continuation and lets only the first resume through.
public class DelegatingContinuation<T> implements CancellableContinuation<T> {

    /**
     * Target of every forwarded call; typed as T so resume values can be passed through unchanged.
     */
    public final CancellableContinuation<T> delegate;
    /**
     * Set by the first resumeWith or resume call and never cleared, so one instance delivers at
     * most one of these calls.
     */
    public boolean resumed;

    public DelegatingContinuation(CancellableContinuation<? super T> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "continuation");
        // The cast narrows a continuation of a supertype of T; this is sound because this class
        // only ever hands it values of type T.
        this.delegate = (CancellableContinuation<T>) continuation;
    }

    @Override
    public void completeResume(Object token) {
        Intrinsics.checkNotNullParameter(token, "token");
        this.delegate.completeResume(token);
    }

    @Override
    public void invokeOnCancellation(Function1<? super Throwable, Unit> handler) {
        Intrinsics.checkNotNullParameter(handler, "handler");
        this.delegate.invokeOnCancellation(handler);
    }

    @Override
    public boolean isActive() {
        return this.delegate.isActive();
    }

    @Override
    public boolean isCancelled() {
        return this.delegate.isCancelled();
    }

    @Override
    public void resumeWith(Object result) {
        if (this.resumed) {
            return;
        }
        // The flag is set before forwarding, so a resume made by the delegate's own resumeWith is
        // already dropped.
        this.resumed = true;
        this.delegate.resumeWith(result);
    }

    @Override
    public Object tryResumeWithException(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return this.delegate.tryResumeWithException(exception);
    }

    @Override
    public Object tryResume(T value, Object idempotent) {
        // Does not set resumed, so a later resume or resumeWith still goes through to the
        // delegate.
        return this.delegate.tryResume(value, idempotent);
    }

    @Override
    public void resume(T value, Function1<? super Throwable, Unit> onCancellation) {
        if (this.resumed) {
            return;
        }
        this.resumed = true;
        this.delegate.resume(value, onCancellation);
    }

    // kotlinx.coroutines 1.10 passes the value and context to onCancellation as well.
    @Override
    public <R extends T> void resume(R value, Function3<? super Throwable, ? super R, ? super CoroutineContext, Unit> onCancellation) {
        if (this.resumed) {
            return;
        }
        this.resumed = true;
        this.delegate.resume(value, onCancellation);
    }

    @Override
    public <R extends T> Object tryResume(R value, Object idempotent, Function3<? super Throwable, ? super R, ? super CoroutineContext, Unit> onCancellation) {
        return this.delegate.tryResume(value, idempotent, onCancellation);
    }

    @Override
    public CoroutineContext getContext() {
        return this.delegate.getContext();
    }

    @Override
    public boolean isCompleted() {
        return this.delegate.isCompleted();
    }

    @Override
    public void initCancellability() {
        this.delegate.initCancellability();
    }

    @Override
    public boolean cancel(Throwable cause) {
        return this.delegate.cancel(cause);
    }

    @Override
    public void resumeUndispatchedWithException(CoroutineDispatcher dispatcher, Throwable exception) {
        this.delegate.resumeUndispatchedWithException(dispatcher, exception);
    }

    @Override
    public void resumeUndispatched(CoroutineDispatcher dispatcher, T value) {
        Intrinsics.checkNotNullParameter(dispatcher, "<this>");
        this.delegate.resumeUndispatched(dispatcher, value);
    }
}
