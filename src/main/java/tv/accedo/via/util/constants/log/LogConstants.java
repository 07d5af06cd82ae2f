/*
 * Fixed strings for log entries: where a state comes from and which screen it was seen on. They
 * are only declared here. Each value is lower-case and hyphenated, except player and internal.
 */
package tv.accedo.via.util.constants.log;

/**
 * LogConstants provides all types of logging elements should be used
 * 
 */
public class LogConstants {

    /**
     * Sources of states
     */

    public static final String SOURCE_PLAYER = "player";
    /**
     * Source values are short labels. SOURCE_PLAYER holds player, the same string as VIEW_PLAYER
     * below.
     */
    public static final String SOURCE_MIDDLEWARE = "service-mw";
    public static final String SOURCE_STORE = "store";
    public static final String SOURCE_INTERNAL = "internal";

    /**
     * Views in the app
     */

    public static final String VIEW_PLAYER = "player";
    /**
     * View values mostly end in -page. VIEW_WATCH_HISTORY_PAGE holds watched-page rather than a
     * watch-history form.
     */
    public static final String VIEW_REGULAR_PAGE = "regular-page";
    public static final String VIEW_COLLECTION_PAGE = "collection-page";
    public static final String VIEW_VIDEO_ASSET_PAGE = "video-asset-page";
    public static final String VIEW_ARTICLE_ASSET_PAGE = "article-asset-page";
    public static final String VIEW_SECOND_SCREEN_PAGE = "second-screen-page";
    public static final String VIEW_SEARCH_RESULTS_PAGE = "search-results-page";
    public static final String VIEW_LOGIN_PAGE = "login-page";
    public static final String VIEW_SIGNUP_PAGE = "signup-page";
    public static final String VIEW_SPLASH_SCREEN = "splash-screen";
    public static final String VIEW_WATCH_HISTORY_PAGE = "watched-page";
    public static final String VIEW_FAVORITES_PAGE = "favorites-page";
    public static final String VIEW_PROFILE_PAGE = "profile-page";
    public static final String VIEW_SUBSCRIPTIONS_PAGE = "subscriptions-page";

    /**
     * Hide Constructor for using only as utility class
     */
    private LogConstants() {

    }

}
