/*
 * Shared string and float constants: JSON keys, configuration feature keys, template and internal
 * item types, internal URI types, GDPR values, store URI prefixes and crop ratios. No method reads
 * or changes them here. Several values repeat under different names, so code that matches on
 * values alone cannot tell which constant it had.
 */
package tv.accedo.via.util.constants.general;

/**
 * Constants for general use
 * 
 */
public class Constants {

    // Template item types
    public static final String TEMPLATE_NAVIGATION = "go-item-navigation";
    /**
     * Each template value is unique within this group, so all of them can appear together as case
     * labels in one string switch.
     */
    public static final String TEMPLATE_INTERNAL_URI = "go-item-internal-uri";
    public static final String TEMPLATE_EXTERNAL_URI = "go-item-external-uri";
    public static final String TEMPLATE_PAGE_COLLECTION = "go-page-collection";
    public static final String TEMPLATE_VIDEO = "go-item-video";
    public static final String TEMPLATE_ARTICLE = "go-item-article";
    public static final String TEMPLATE_TEXT = "go-item-text";
    public static final String TEMPLATE_CLIP = "go-item-clip";
    public static final String TEMPLATE_CLIP_PLAYLIST = "go-item-clip-playlist";

    // Internal item types
    public static final String ITEM_TYPE_TEXT = "text";
    /**
     * ITEM_TYPE_TEXT holds the same value, text, as KEY_ITEM_TEXT below. A string switch that
     * lists both constants will not compile, because duplicate case labels are an error.
     */
    public static final String ITEM_TYPE_INTERNAL_URI = "item-internal-uri";
    public static final String ITEM_TYPE_CLIP = "clip";
    public static final String ITEM_TYPE_PLAYLIST = "playlist";

    // User authentication
    public static final String ACTION_USER_AUTH = "UserAuthenticationAction";

    // ITEM Json object related keys
    public static final String KEY_ITEM_HIDE_TITLE_FROM_THUMBNAIL = "hideTitleFromThumbnail";
    /**
     * These keys are camelCase JSON field names, and String lookups are case sensitive, so
     * imageType and imagetype are different keys.
     */
    public static final String KEY_ITEM_IMAGE_TYPE = "imageType";
    public static final String KEY_ASSET_ID = "assetId";
    public static final String KEY_ITEM_INTERNAL_URI = "internalUri";
    public static final String KEY_ITEM_TEXT = "text";

    // User state related keys
    public static final String KEY_IS_LOGGED_IN = "isUserLoggedIn";

    // Entitlement Json object related keys
    public static final String ENTITLEMENT_ATTRIBUTE_KEY = "entitlements";
    /**
     * Entitlement values are capitalised, unlike most values here. String.equals treats Premium
     * and premium as different values.
     */
    public static final String ENTITLEMENT_AUTHENTICATION = "Authenticated";
    public static final String ENTITLEMENT_PREMIUM = "Premium";
    public static final String ENTITLEMENT_FREE = "Free";

    // Android Specific Configurations
    public static final String ANDROID_MINIMUM_REQUIRED_VERSION = "androidMinimumRequiredVersion";

    /**
     * Both values are Android package names in dotted form, not configuration keys like the
     * camelCase entries around them.
     */
    public static final String CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome";
    public static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";

    public static final String AMAZON_STORE_URI = "amzn://apps/android?p=";
    public static final String GOOGLE_PLAY_URI = "https://play.google.com/store/apps/details?id=";

    // Android TV Specific Configurations
    public static final String ANDROID_TV_MINIMUM_REQUIRED_VERSION = "androidTvMinimumRequiredVersion";
    /**
     * The configuration key is showMainBackgroundImage, which shares no words with the constant's
     * name, so search by value to find where it is used.
     */
    public static final String ANDROID_TV_CHANGE_BACKGROUNDIMAGE_ON_SELECT = "showMainBackgroundImage";

    // Fire Android TV Specific Configurations
    public static final String FIRE_TV_MINIMUM_REQUIRED_VERSION = "fireTvMinimumRequiredVersion";

    //Menu Items Types
    public static final String MENU_TYPE_BOTTOM = "Bottom";

    // Search types
    public static final String MULTI_SOURCE_SEARCH = "multiSourceSearch";

    // IMAGE TYPES
    public static final String IMAGE_TYPE_BACKGROUND = "image-background";
    /**
     * The image type values all share the image- prefix and differ only in the suffix.
     */
    public static final String IMAGE_TYPE_LANDSCAPE = "image-landscape";
    public static final String IMAGE_TYPE_PORTRAIT = "image-portrait";

    // Image ratios for croppers
    public static final float SQUARE_WIDTH_RATIO = 1;
    /**
     * The square ratio is 1:1, so a cropped square's height always equals its width.
     */
    public static final float SQUARE_HEIGHT_RATIO = 1;

    /**
     * Ratios are floats so that dividing width by height gives a fraction without a cast. 16 / 9
     * is about 1.778, so a landscape crop 1600 px wide is 900 px high. With 2 / 3, a portrait crop
     * 600 px wide is 900 px high.
     */
    public static final float LANDSCAPE_WIDTH_RATIO = 16;
    public static final float LANDSCAPE_HEIGHT_RATIO = 9;

    public static final float PORTRAIT_WIDTH_RATIO = 2;
    public static final float PORTRAIT_HEIGHT_RATIO = 3;

    // Key value for Playback metrics in API
    public static final String PLAYBACK_KEY_ID = "id";
    /**
     * PLAYBACK_KEY_ID and OFFER_KEY_ID both hold id, so the same JSON key name is read in two
     * different payloads.
     */
    public static final String PLAYBACK_KEY_TYPE = "type";
    public static final String PLAYBACK_KEY_ATTRIBUTES = "attributes";

    // Keys for offers in API
    public static final String OFFER_KEY_DATA = "data";
    public static final String OFFER_KEY_ENTITLED = "entitled";
    public static final String OFFER_KEY_PURCHASABALE = "purchasable";
    public static final String OFFER_KEY_FULLACCESS= "fullAccess";
    public static final String OFFER_KEY_PACKAGES = "packages";
    public static final String OFFER_KEY_ID = "id";

    // Endpoints for api calls
    public static final String PRODUCTS_PATH = "products";

    // Configuration entries
    public static final String LOCAL_FAVORITES_FEATURE = "enableLocalFavorites";
    /**
     * Some feature keys start with enable and others do not, so each must be used exactly as
     * written.
     */
    public static final String OFFLINE_DOWNLOAD_FEATURE = "offlineDownload";
    public static final String GOOGLE_AUTHENTICATION_FEATURE = "enableGoogleAuthentication";
    public static final String ENABLE_PREMIUM_ADS_FEATURE = "enableAdsOnPremiumContent";
    public static final String GDPR_FEATURE = "gdprConsent";
    public static final String WATCH_HISTORY_FEATURE = "resumePlayback";
    public static final String AUTOMATED_VIDEO_RELATED_CONTENT_FEATURE = "enableAutomatedVideoRelatedContent";
    public static final String BINGE_WATCH_FEATURE = "bingeWatching"; // Enable the functionality of auto playing next video
    public static final String FAVORITES_FEATURE = "favorites"; // Enable the functionality of Favorites page and favorites detail page
    public static final String SOCIAL_SHARE_FEATURE = "socialSharing"; // Enable the functionality of social share

    /**
     * This value is the provider name google, in lower case. It is separate from
     * GOOGLE_AUTHENTICATION_FEATURE, which is the key of the flag itself.
     */
    public static final String GOOGLE_SOCIAL_LOGIN = "google";

    // Configuration entries for langing pages
    public static final String DEEPLINK_NO_IAP = "deepLink-no_iap";
    /**
     * Three of these values share the deepLink- prefix, but PRODUCT_SKU and the override value do
     * not.
     */
    public static final String DEEPLINK_INVALID = "deepLink-invalid";
    public static final String DEEPLINK_OK = "deepLink-ok";
    public static final String DEEPLINK_STATUS = "deepLink-status";
    public static final String PRODUCT_SKU = "productSKU";
    public static final String DEEPLINK_SHOW_PRODUCTS_OVERRIDE_LOGIN = "show-products-override-login";

    // Internal URIs
    public static final String INTERNAL_URI_TYPE_LOGIN = "login";
    /**
     * INTERNAL_URI_TYPE_FAVORITES holds favorites, the same value as FAVORITES_FEATURE.
     * INTERNAL_URI_TYPE_DOWNLOADED holds download, not downloaded.
     */
    public static final String INTERNAL_URI_TYPE_SUBSCRIBE = "subscribe";
    public static final String INTERNAL_URI_TYPE_MORE_MENU = "more";
    public static final String INTERNAL_URI_TYPE_DOWNLOADED = "download";
    public static final String INTERNAL_URI_TYPE_SETTINGS = "settings";
    public static final String INTERNAL_URI_TYPE_SEARCH= "search";
    public static final String INTERNAL_URI_TYPE_START_PAGE = "startPage";
    public static final String INTERNAL_URI_TYPE_WATCH_HISTORY = "watchHistory";
    public static final String INTERNAL_URI_TYPE_FAVORITES = "favorites";
    public static final String INTERNAL_URI_TYPE_SUPPORTED_PLATFORMS = "supportedPlatforms";

    // Google play store configuration
    public static final String ANDROID_APPLICATION_ID = "androidApplicationId";

    // Authentication Related Constants
    public static final String KEY_PLAYLIST_ID = "playlistId";
    /**
     * These three keys name configuration flags, unlike KEY_PLAYLIST_ID above them, which is a
     * data key.
     */
    public static final String REGISTRATION_ENABLED = "registrationEnabled";
    public static final String LOGIN_ENABLED = "loginEnabled";
    public static final String SUBSCRIPTION_ENABLED = "subscriptionEnabled";

    // GDPR related Constants
    public static final String GDPR_TYPE_PRIVACY = "privacy";
    /**
     * GDPR_TYPE_TERMS holds terms, the same value as GDPR_KEY_TERMS below, so a consent type and a
     * JSON key share one string.
     */
    public static final String GDPR_TYPE_TERMS = "terms";
    public static final String GDPR_TYPE_BROADCASTER_TERMS = "broadcaster_terms";
    public static final String GDPR_TYPE_BROADCASTER_MARKETING = "broadcaster_marketing";

    /**
     * These are JSON field names read from consent data, as distinct from the consent types above.
     */
    public static final String GDPR_KEY_ACCEPTED = "accepted";
    public static final String GDPR_KEY_VERSION = "version";
    public static final String GDPR_KEY_URL = "url";
    public static final String GDPR_KEY_DATA = "data";
    public static final String GDPR_KEY_NAME = "name";
    public static final String GDPR_KEY_TERMS = "terms";
    public static final String GDPR_KEY_TEXT = "text";
    public static final String GDPR_KEY_UPDATED = "updated";

    // Recommendation channel id for android tv
    public static final String recommendationsChannelId = "recommendations_channel";

    // Rooting and Jailbreak Detection
    public static final String ROOT_DETECTION = "rootingAndJailbreakDetection";

    /**
     * Hide Constructor for using only as utility class
     */
    private Constants() {
    }

}
