package app.call;

import kotlin.Unit;
import kotlin.Result;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.DebugProbesKt;

import java.io.IOException;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Extension for {@link Call} class providing ability to suspend execution
 */
public final class CallAwaitKt {

    /**
     * Suspends execution waiting for Call to be executed or cancelled.
     *
     * @param call @[Call] suspending current execution waiting for a result
     */
    public static final Object await(final Call call, Continuation<? super Response> continuation) {
        // Wraps the intercepted continuation so that the resume is dispatched through the caller's
        // interceptor and cancellation is tracked.
        CancellableContinuationImpl cancellable = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);

        final CancellableContinuation cancellableContinuation = cancellable;

        // The call runs asynchronously; one of the callbacks resumes the suspended caller.
        call.enqueue(new Callback() {
            /**
             * Call failed. Resume continuation with the failure unless it has been cancelled.
             *
             * @param call @[Call] suspending current execution waiting for a result
             * @param e exception thrown
             */
            @Override
            public void onFailure(Call call, IOException e) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(e, "e");
                // A cancelled continuation has already completed, so a failure that follows the
                // cancel is dropped instead of resumed.
                if (cancellableContinuation.isCancelled()) {
                    return;
                }
                Continuation cont = cancellableContinuation;
                Result.Companion companion = Result.Companion;
                // Encodes the exception as a failed result, so await throws e in the caller.
                cont.resumeWith(ResultKt.createFailure(e));
            }

            /**
             * Call has been executed. Resume continuation.
             *
             * @param call @[Call] suspending current execution waiting for a result
             * @param response Received response for given execution context.
             */
            @Override
            public void onResponse(Call call, Response response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                cancellableContinuation.resumeWith(response);
            }
        });
        // Cancelling the coroutine cancels the HTTP call. The handler is registered after enqueue,
        // so a call that finishes first still reaches the callbacks.
        cancellable.invokeOnCancellation(new CancelHandler(call));
        // Returns the response if a callback has already resumed, otherwise the suspension marker.
        Object result = cancellable.getResult();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            // Lets debug probes record the suspension point.
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }

        return result;
    }

    /**
     * Cancels the call when the coroutine is cancelled.
     */
    private static final class CancelHandler extends Lambda implements Function1 {
        final Call call;

        CancelHandler(Call call) {
            super(1);
            this.call = call;
        }

        public final void cancel(Throwable it) {
            try {
                // Errors from cancel are swallowed so they cannot escape the cancellation handler.
                this.call.cancel();
            } catch (Throwable ignored) {
            }

        }

        @Override
        public Object invoke(Object it) {
            cancel((Throwable) it);
            return Unit.INSTANCE;
        }
    }
}
