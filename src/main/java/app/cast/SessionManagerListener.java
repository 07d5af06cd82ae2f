/*
 * Lifecycle callbacks typed on the session subclass; starting, resuming and ending each have a
 * callback before the step and one for its result, and failures arrive as int codes.
 */
package app.cast;

/**
 * A generic listener for session lifecycle events.
 */
public interface SessionManagerListener<T extends CastSession> {

    void onSessionStarting(T session);

    void onSessionStarted(T session, String sessionId);

    void onSessionStartFailed(T session, int error);

    void onSessionResuming(T session, String sessionId);

    void onSessionResumed(T session, boolean wasSuspended);

    void onSessionResumeFailed(T session, int error);

    void onSessionSuspended(T session, int reason);

    void onSessionEnding(T session);

    void onSessionEnded(T session, int error);

}
