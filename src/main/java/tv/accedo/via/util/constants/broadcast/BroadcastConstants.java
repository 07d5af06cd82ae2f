package tv.accedo.via.util.constants.broadcast;

/**
 * BroadcastConstants provides all constants related to broadcast and Intent processings.
 * 
 */
public class BroadcastConstants {
    /**
     * Key value pair for intent extras
     */
    public static final String PAGE_ID_INTENT_KEY = "PAGE_ACTIVITY.PAGE_ID";
    /**
     * These are intent extra keys. The sender and the receiver must use the same string.
     */
    public static final String SHOULD_HIDE_NAVIGATIONS = "PAGE_ACTIVITY.HIDE_NAV";
    public static final String KEY_SNACKBAR_MESSAGE = "message";

    /**
     * Keys and Extras used for broadcasters
     */
    public static final String SNACKBAR_NOTIFIER = "snackbar-notifier";
    /**
     * These are broadcast action names. Changing a value breaks any receiver that is registered
     * with the old string.
     */
    public static final String CONFIGURATION_FETCHED_MODE = "configuration-fetched-mode";
    public static final String DEMO_ERROR_MODE = "demo-error-mode";
    public static final String CONFIGURATION_ERROR_MODE = "configuration-error-mode";

    /**
     * The maintenance action and its message extra are meant to be used together.
     */
    public static final String MAINTENANCE_MODE = "maintenance-mode";
    public static final String MAINTENANCE_MESSAGE = "maintenance-message";

    /**
     * Hide Constructor for using only as utility class
     */
    private BroadcastConstants() {

    }

}
