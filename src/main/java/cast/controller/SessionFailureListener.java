/*
 * Session manager listener that the activity registers in onResume and removes in onPause. Of all
 * the session events, only a failed session start acts: it finishes the activity. Endings,
 * suspensions and failed resumes are ignored here; onResume instead closes the controller when it
 * finds no connected or connecting session.
 */
package cast.controller;

import app.cast.CastSessionImpl;
import app.cast.SessionManagerListener;

public final class SessionFailureListener implements SessionManagerListener<CastSessionImpl> {
    public final ExpandedControllerActivity activity;

    public SessionFailureListener(ExpandedControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSessionStarted(CastSessionImpl castSession, String str) {
        // Do nothing.
    }

    @Override
    public final void onSessionStarting(CastSessionImpl castSession) {
        // Do nothing.
    }

    /**
     * The error code i is not read, so every start failure closes the controller the same way.
     */
    @Override
    public final void onSessionStartFailed(CastSessionImpl castSession, int i) {
        this.activity.finish();
    }

    @Override
    public final void onSessionResuming(CastSessionImpl castSession, String str) {
        // Do nothing.
    }

    @Override
    public final void onSessionResumed(CastSessionImpl castSession, boolean z) {
        // Do nothing.
    }

    /**
     * Ending a session does not close the controller here. RemoteMediaListener may still close it
     * when playback stops.
     */
    @Override
    public final void onSessionEnded(CastSessionImpl castSession, int i) {
        // Do nothing.
    }

    @Override
    public final void onSessionResumeFailed(CastSessionImpl castSession, int i) {
        // Do nothing.
    }

    @Override
    public final void onSessionSuspended(CastSessionImpl castSession, int i) {
        // Do nothing.
    }

    @Override
    public final void onSessionEnding(CastSessionImpl sessionImpl) {
        // Do nothing.
    }
}
