// Stand-in for the Jump insights SDK's user info (jump.insights.models.contextinformation.JKUserInfo),
// which no registry here serves: only the members the "via" program calls (it gives the type and
// the user's id and leaves the other four details null).
package jump.insights.models.contextinformation;

public final class JKUserInfo {
    private final JKUserType type;
    private final String userId;

    public JKUserInfo(JKUserType type, String userId, String name, String email, String gender, String birthDate) {
        this.type = type;
        this.userId = userId;
    }

    public static JKUserInfo anonymousInstance() {
        return new JKUserInfo(JKUserType.ANONYMOUS, null, null, null, null, null);
    }

    public JKUserType getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }
}
