// Stand-in for the Jump insights SDK's event (jump.insights.models.api.JKEvent), which no registry
// here serves: only the members the "via" program calls. An event of a click type on a content;
// the content's class (JKContextContent) is a copy in the program's own tree, held as an Object.
package jump.insights.models.api;

import jump.insights.models.contextinformation.JKUserInfo;
import jump.insights.models.track.events.JKClickEventType;

public final class JKEvent {
    private final JKClickEventType type;
    private final Object content;
    private final JKUserInfo userInfo;

    private JKEvent(JKClickEventType type, Object content, JKUserInfo userInfo) {
        this.type = type;
        this.content = content;
        this.userInfo = userInfo;
    }

    public static JKEvent newInstance(JKClickEventType type, Object content) {
        return new JKEvent(type, content, null);
    }

    /** The event as sent, with the user info in force when it was tracked. */
    public JKEvent withUser(JKUserInfo user) {
        return new JKEvent(type, content, user);
    }

    public JKClickEventType getType() {
        return type;
    }

    public Object getContent() {
        return content;
    }

    public JKUserInfo getUserInfo() {
        return userInfo;
    }
}
