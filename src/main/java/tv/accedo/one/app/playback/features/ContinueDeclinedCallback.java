package tv.accedo.one.app.playback.features;

import df.Result;
import df.Unit;

import ff.Continuation;

import nf.Function0;

import of.Lambda;

/**
 * Dialog callback that resumes the waiting still-watching check with false.
 */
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
        return Unit.a;
    }

    public final void complete() {
        Continuation<Boolean> continuation = this.$continuation;
        Result.Companion companion = Result.c;
        // Resuming with false tells the caller not to continue playback, and this must happen at
        // most once.
        continuation.resumeWith(Result.b(Boolean.FALSE));
    }
}
