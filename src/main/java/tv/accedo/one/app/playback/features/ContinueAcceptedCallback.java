package tv.accedo.one.app.playback.features;

import df.Result;
import df.Unit;

import ff.Continuation;

import nf.Function0;

import of.Lambda;

/**
 * Dialog callback that resumes the waiting still-watching check with true.
 */
public final class ContinueAcceptedCallback extends Lambda implements Function0 {
    public final Continuation<Boolean> $continuation;

    @SuppressWarnings("unchecked")
    public ContinueAcceptedCallback(Continuation<? super Boolean> continuation) {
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
        // The continuation is resumed on every invoke, so the callback must run at most once.
        continuation.resumeWith(Result.b(Boolean.TRUE));
    }
}
