/*
 * Binder-side listener that receives session events as IObjectWrapper values, unwraps each one to
 * a CastSession and forwards it to the held SessionManagerListener. It forwards only when the
 * session is an instance of sessionClass and the listener is non-null. Events for sessions of
 * other classes are dropped without notice. Every handler follows the same steps: unwrap, check,
 * cast, call. Each handler passes its extra argument through unchanged.
 */
package app.cast;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

/** Forwards session events to the listener only for sessions of the given class. */
public final class TypedSessionListenerStub extends SessionManagerListenerBase {

  /**
   * Events are forwarded for instances of this class and of its subclasses, because isInstance
   * accepts both.
   */
  public final Class sessionClass;
  @NotOnlyInitialized
  public final SessionManagerListener listener;

  /**
   * Neither argument is checked here; a null listener turns every handler into a no-op.
   */
  public TypedSessionListenerStub(SessionManagerListener listener, Class sessionClass) {
    this.listener = listener;
    this.sessionClass = sessionClass;
  }

  @Override
  public final IObjectWrapper getWrappedListener() {
    // Returns the wrapped listener, not this stub.
    return ObjectWrapper.wrap(listener);
  }

  @Override
  public final void onSessionEnding(IObjectWrapper sessionWrapper) {
    // If the wrapper holds a non-CastSession object, the cast throws ClassCastException; if it
    // unwraps to null, isInstance returns false and the event is ignored.
    CastSession castSession = (CastSession) ObjectWrapper.unwrap(sessionWrapper);
    if (sessionClass.isInstance(castSession) && listener != null) {
      // For example, if sessionClass is a CastSession subclass, a session of a different subclass
      // fails isInstance and is not forwarded.
      listener.onSessionEnding((CastSession) sessionClass.cast(castSession));
    }
  }

  @Override
  public final void onSessionEnded(IObjectWrapper sessionWrapper, int error) {
    CastSession castSession = (CastSession) ObjectWrapper.unwrap(sessionWrapper);
    if (sessionClass.isInstance(castSession) && listener != null) {
      // The error code goes to the listener as received.
      listener.onSessionEnded((CastSession) sessionClass.cast(castSession), error);
    }
  }

  @Override
  public final void onSessionStarting(IObjectWrapper sessionWrapper) {
    CastSession castSession = (CastSession) ObjectWrapper.unwrap(sessionWrapper);
    if (sessionClass.isInstance(castSession) && listener != null) {
      listener.onSessionStarting((CastSession) sessionClass.cast(castSession));
    }
  }

  @Override
  public final void onSessionStarted(IObjectWrapper sessionWrapper, String sessionId) {
    CastSession castSession = (CastSession) ObjectWrapper.unwrap(sessionWrapper);
    if (sessionClass.isInstance(castSession) && this.listener != null) {
      // The session id is forwarded as received, including null.
      listener.onSessionStarted((CastSession) sessionClass.cast(castSession), sessionId);
    }
  }

  @Override
  public final void onSessionStartFailed(IObjectWrapper sessionWrapper, int error) {
    CastSession castSession = (CastSession) ObjectWrapper.unwrap(sessionWrapper);
    if (sessionClass.isInstance(castSession) && this.listener != null) {
      listener.onSessionStartFailed((CastSession) sessionClass.cast(castSession), error);
    }
  }

  @Override
  public final void onSessionResuming(IObjectWrapper sessionWrapper, String sessionId) {
    CastSession castSession = (CastSession) ObjectWrapper.unwrap(sessionWrapper);
    if (sessionClass.isInstance(castSession) && listener != null) {
      listener.onSessionResuming((CastSession) sessionClass.cast(castSession), sessionId);
    }
  }

  @Override
  public final void onSessionResumed(IObjectWrapper sessionWrapper, boolean wasSuspended) {
    CastSession castSession = (CastSession) ObjectWrapper.unwrap(sessionWrapper);
    if (sessionClass.isInstance(castSession) && listener != null) {
      // wasSuspended is passed through without interpretation.
      listener.onSessionResumed((CastSession) sessionClass.cast(castSession), wasSuspended);
    }
  }

  @Override
  public final void onSessionResumeFailed(IObjectWrapper sessionWrapper, int error) {
    CastSession castSession = (CastSession) ObjectWrapper.unwrap(sessionWrapper);
    if (sessionClass.isInstance(castSession) && listener != null) {
      listener.onSessionResumeFailed((CastSession) sessionClass.cast(castSession), error);
    }
  }

  @Override
  public final void onSessionSuspended(IObjectWrapper sessionWrapper, int reason) {
    CastSession castSession = (CastSession) ObjectWrapper.unwrap(sessionWrapper);
    if (sessionClass.isInstance(castSession) && listener != null) {
      // The suspension reason is forwarded as received, like the codes in the other handlers.
      listener.onSessionSuspended((CastSession) sessionClass.cast(castSession), reason);
    }
  }
}
