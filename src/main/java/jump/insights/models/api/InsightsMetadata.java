/*
 * Holds the envelope fields sent with a tracked event: the creation time taken at construction,
 * the app key (serialized under the JUMP-APP-KEY JSON name), device and user info, the event type
 * as its integer code, and SDK info.
 */
package jump.insights.models.api;

import jump.insights.models.contextinformation.JKDeviceInfo;
import jump.insights.models.contextinformation.JKUserInfo;
import jump.insights.models.track.events.JKEventSpecification;
import jump.insights.models.track.events.JKEventType;
import jump.insights.utilities.Utilities;
import jump.libs.gson.annotations.SerializedName;

public class InsightsMetadata {
    public long dateTime;

    @SerializedName("JUMP-APP-KEY")
    public String jumpAppKey;

    public JKDeviceInfo deviceInfo;
    public JKUserInfo userInfo;
    public Integer eventType;
    public JKInfo jdk;

    public InsightsMetadata(String jumpAppKey, JKDeviceInfo deviceInfo, JKUserInfo userInfo, JKEventSpecification event) {
        dateTime = Utilities.getCurrentTime();
        this.jumpAppKey = jumpAppKey;
        this.deviceInfo = deviceInfo;
        this.userInfo = userInfo;
        this.eventType = JKEventType.fromEvent(event).getCode();
        this.jdk = new JKInfo();
    }

    /**
     * The first constructor always builds a default android JKInfo, but this one stores the
     * caller's JKInfo as given, so jdk is null if null is passed.
     */
    public InsightsMetadata(String jumpAppKey, JKEventSpecification event, JKUserInfo userInfo, JKDeviceInfo deviceInfo, JKInfo jdkInfo) {
        dateTime = Utilities.getCurrentTime();
        this.jumpAppKey = jumpAppKey;
        this.eventType = JKEventType.fromEvent(event).getCode();
        this.userInfo = userInfo;
        this.deviceInfo = deviceInfo;
        this.jdk = jdkInfo;
    }
}
