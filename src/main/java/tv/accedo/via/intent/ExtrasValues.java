/*
 * Shared string constants: one waiting-for-result marker, two cast-origin values and three
 * screen-type values.
 */
package tv.accedo.via.intent;

public class ExtrasValues {
    public static final String
            WAITING_FOR_RESULT = "waitingForResult",
            EXTRA_CAST_ORIGIN_VIDEO_DETAILS = "videodetails",
            EXTRA_CAST_ORIGIN_PLAYER = "videoplayer",
            EXTRA_SCREEN_TYPE_LOGIN = "loginScreen",
            EXTRA_SCREEN_TYPE_REGISTER = "registerScreen",
            EXTRA_SCREEN_TYPE_HOME = "homeScreen";
}
