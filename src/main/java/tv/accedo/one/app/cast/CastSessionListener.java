/*
 * Narrows SessionManagerListener to CastSession and adds Defaults, a set of static methods with
 * empty bodies. Implementers delegate the callbacks they ignore to these methods. CastMenu's
 * listener, for example, forwards every callback except session started and session resumed.
 */
package tv.accedo.one.app.cast;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

public interface CastSessionListener extends SessionManagerListener<CastSession> {
    // No-op handling for the session callbacks that implementers do not care about.
    final class Defaults {
        public static void notifyEnded(CastSessionListener listener, CastSession session, int i) {
        }

        public static void notifyEnding(CastSessionListener listener, CastSession session) {
        }

        public static void notifyResumeFailed(CastSessionListener listener, CastSession session, int i) {
        }

        public static void notifyResuming(CastSessionListener listener, CastSession session, String sessionId) {
        }

        public static void notifyStartFailed(CastSessionListener listener, CastSession session, int i) {
        }

        public static void notifyStarting(CastSessionListener listener, CastSession session) {
        }

        public static void notifySuspended(CastSessionListener listener, CastSession session, int i) {
        }
    }
}
