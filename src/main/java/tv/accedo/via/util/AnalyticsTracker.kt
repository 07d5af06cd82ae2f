package tv.accedo.via.util

import android.app.Activity
import tv.accedo.via.model.account.UserInfo

/**
 * Base tracker interface; AnalyticsManager fans each call out to every registered implementation.
 */
interface AnalyticsTracker {


    /*
        User info
     */
    fun setUserInfo(userInfo: UserInfo)

    /**
     * Track screen view
     *
     * @param screenClassName String
     * @param contentName String?
     */
    fun trackScreenView(activity: Activity, screenClassName: String, contentName: String?)

    /**
     * Tracking for any events
     *
     * @param action TrackableAction
     * @param event TrackableEvent
     * @param params Array<out Any>
     */
    fun trackEvent(action: TrackableAction, event: TrackableEvent, vararg params: Any)


    /**
     * Trackable action. These can be changed over time and new events can be added
     *
     * @property actionName String
     * @constructor
     */
    enum class TrackableAction(val actionName: String) {
        // actionName holds the lowercase string form of each action.
        Click("click"),
        Tap("tap"),
        Play("play"),
        Status("status"),
        Search("search"),
    }

    /**
     * Trackable events
     *
     * @property eventName String
     * @constructor
     */
    enum class TrackableEvent(val eventName: String) {
        /**
         * eventName holds the snake case string form of each event.
         */
        SelectContent("select_content"),
        PlayContent("play_content"),
        ChangeStatus("change_status"),
        Search("search")
    }

    /**
     * Trackable content type
     * Add more types as required and ensure they are tracked
     *
     * @property contentType String
     * @constructor
     */
    enum class TrackableContentType(val contentType: String) {
        Clip("clip"),
        /**
         * This value keeps capitals and a space, unlike the other lowercase content types.
         */
        ClipPlaylist("Clip Playlist"),
        Video("video")
    }
}
