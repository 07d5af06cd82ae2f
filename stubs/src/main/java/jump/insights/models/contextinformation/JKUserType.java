// Stand-in for the Jump insights SDK's user types, which no registry here serves: the values the
// "via" program uses.
package jump.insights.models.contextinformation;

public enum JKUserType {
    ANONYMOUS,
    REGISTERED
}
