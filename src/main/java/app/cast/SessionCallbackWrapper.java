/*
 * Adapts a CastSession to the SessionCallbackBase binder type by sending every override straight
 * to the held session, with arguments and return values unchanged.
 */
package app.cast;

import android.os.Bundle;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

/** Binder stub that forwards each call to the wrapped session. */
public final class SessionCallbackWrapper extends SessionCallbackBase {

    public final CastSession session;

    /**
     * The second argument is ignored; only the session is kept.
     */
    public SessionCallbackWrapper(CastSession session, ConstructorMarker options) {
        this.session = session;
    }

    @Override
    public final long getSessionRemainingTimeMs() {
        return session.getSessionRemainingTimeMs();
    }

    @Override
    public final IObjectWrapper getWrappedSession() {
        // Returns the session itself inside an ObjectWrapper, not this wrapper object.
        return ObjectWrapper.wrap(session);
    }

    @Override
    public final void onTransferring(Bundle bundle) {
        session.onTransferring(bundle);
    }

    @Override
    public final void onResuming(Bundle bundle) {
        session.onResuming(bundle);
    }

    @Override
    public final void onStarting(Bundle bundle) {
        session.onStarting(bundle);
    }

    @Override
    public final void start(Bundle bundle) {
        session.start(bundle);
    }

    @Override
    public final void end(boolean z) {
        // The flag is passed to session.end as received.
        session.end(z);
    }

    @Override
    public final void resume(Bundle bundle) {
        session.resume(bundle);
    }

}
