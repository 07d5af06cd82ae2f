/*
 * A Robolectric shadow that carries MediaController transport commands to the matching
 * MediaSession in the same process. Every MediaSession constructed under the shadow is recorded in
 * a static list. On play, pause or seekTo, the nested Commands shadow recovers the controller
 * behind the TransportControls and calls the session's dispatch method on each recorded session
 * whose token equals the controller's. The list is shared by all sessions and is emptied only by
 * the resetter between tests.
 */
package tv.accedo.one.app.playback;

import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager.RemoteUserInfo;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the system's media session service, which Robolectric's host lacks: the transport
 * commands of a controller (play, pause, seek) reach the callback of the session that its token
 * names, as the service hands them on.
 */
@Implements(MediaSession.class)
public class ShadowSessionService extends ShadowMediaSession {

    /**
     * Holds sessions in creation order and is never pruned except by reset(), so released sessions
     * stay listed and can still match a token.
     */
    private static final List<MediaSession> sessions = new ArrayList<>();

    @RealObject
    private MediaSession session;

    @Implementation
    protected void __constructor__(Context context, String tag, Bundle sessionInfo) {
        // The real constructor runs first, so the session already has its token when it is
        // recorded.
        Shadow.invokeConstructor(MediaSession.class, session, ClassParameter.from(Context.class, context),
                ClassParameter.from(String.class, tag), ClassParameter.from(Bundle.class, sessionInfo));
        sessions.add(session);
    }

    @Resetter
    public static void reset() {
        // This keeps the parent shadow's reset as well as emptying the list, so no session from an
        // earlier test receives commands.
        ShadowMediaSession.reset();
        sessions.clear();
    }

    /** A controller's transport commands, handed to its session. */
    @Implements(MediaController.TransportControls.class)
    public static class Commands {

        @RealObject
        private MediaController.TransportControls controls;

        private void dispatch(String command, ClassParameter<?>... values) {
            // TransportControls is an inner class of MediaController, so its synthetic this$0
            // field holds the controller that created it.
            MediaController controller = ReflectionHelpers.getField(controls, "this$0");
            // The command is reported as coming from this app's own package, pid and uid.
            RemoteUserInfo caller = new RemoteUserInfo(RuntimeEnvironment.getApplication().getPackageName(), Process.myPid(), Process.myUid());
            // The caller info always goes first, followed by the command's own arguments; for
            // example seekTo(5000) is called as (caller, 5000L).
            List<ClassParameter<?>> parameters = new ArrayList<>(List.of(ClassParameter.from(RemoteUserInfo.class, caller)));
            parameters.addAll(List.of(values));
            for (MediaSession each : sessions) {
                // The target is chosen by token equality. If no session matches, nothing is
                // called; if several match, each one gets the command.
                if (each.getSessionToken().equals(controller.getSessionToken())) {
                    ReflectionHelpers.callInstanceMethod(each, command, parameters.toArray(new ClassParameter<?>[0]));
                }
            }
        }

        @Implementation
        protected void play() {
            dispatch("dispatchPlay");
        }

        @Implementation
        protected void pause() {
            dispatch("dispatchPause");
        }

        @Implementation
        protected void seekTo(long position) {
            dispatch("dispatchSeekTo", ClassParameter.from(long.class, position));
        }
    }
}
