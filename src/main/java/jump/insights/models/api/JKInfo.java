/*
 * Describes the SDK for the server: ecosystem defaults to android, and version is always 2.6.3.
 */
package jump.insights.models.api;

public class JKInfo {
    public String ecosystem;
    public String version;

    public JKInfo() {
        ecosystem = "android";
        version = "2.6.3";
    }

    public JKInfo(String ecosystem) {
        this.ecosystem = ecosystem;
        version = "2.6.3";
    }
}
