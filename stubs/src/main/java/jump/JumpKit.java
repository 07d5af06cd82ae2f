// Stand-in for the Jump insights SDK's entry point (jump.JumpKit), which no registry here serves:
// only the members the "via" program calls. There is no Jump service to send to, so the insights
// keep the user info set and record the events tracked once the SDK is started with an app key.
package jump;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jump.insights.models.api.JKEvent;
import jump.insights.models.contextinformation.JKUserInfo;

public final class JumpKit {
    public static final Insights insights = new Insights();

    private static String appKey;

    private JumpKit() {
    }

    /** No live console here: nothing to turn on or off. */
    public static void setLiveConsole(boolean on) {
    }

    /** The stand-in logs nothing either way. */
    public static void setDebugMode(boolean on) {
    }

    public static void start(String key) {
        appKey = key;
    }

    public static final class Insights {
        /** The events tracked while started, in order. */
        public final List<JKEvent> events = Collections.synchronizedList(new ArrayList<>());
        private JKUserInfo userInfo = JKUserInfo.anonymousInstance();

        public void setUserInfo(JKUserInfo info) {
            userInfo = info;
        }

        public JKUserInfo getUserInfo() {
            return userInfo;
        }

        public void track(JKEvent event) {
            if (appKey != null && !appKey.isEmpty()) {
                events.add(event.withUser(userInfo));
            }
        }
    }
}
