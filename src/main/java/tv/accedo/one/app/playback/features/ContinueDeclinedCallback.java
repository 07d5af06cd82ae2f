/*
 * Wraps a no-argument callback that, when invoked, resumes a waiting Boolean continuation with
 * false; StillWatching gives it to the dialog as the back action.
 */
package tv.accedo.one.app.playback.features;

import kotlin.Result;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ContinueDeclinedCallback extends Lambda implements Function0 {
    public final Continuation<Boolean> $continuation;

    @SuppressWarnings("unchecked")
    public ContinueDeclinedCallback(Continuation<? super Boolean> continuation) {
        super(0);
        this.$continuation = (Continuation<Boolean>) continuation;
    }

    @Override
    public Object invoke() {
        complete();
        return Unit.INSTANCE;
    }

    /**
     * The continuation accepts only one resume, and the SafeContinuation passed in by
     * StillWatching throws on any later one.
     */
    public final void complete() {
        Continuation<Boolean> continuation = this.$continuation;
        Result.Companion companion = Result.Companion;
        continuation.resumeWith(Boolean.FALSE);
    }
}
