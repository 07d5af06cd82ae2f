/*
 * Keeps one process-wide protobuf configuration in a static field and answers the app's setting
 * questions from it. The configuration is either handed in through initialize(Configurations) or
 * read from a file in the app's internal files directory. Every instance getter goes through
 * getUpdatedConfig, which reloads from storage while the static field is still null, so all
 * instances share the same data. Feature toggles, asset URLs, minimum versions and application ids
 * come from string-keyed maps, each lookup with its own default or fallback. Some answers also
 * depend on device state (TV UI mode, a system feature, the build model) or on app resources and
 * shared preferences.
 */
package tv.accedo.via.configuration;

import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.protobuf.ByteString;

import java.io.FileInputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.accedo.via.R;
import tv.accedo.via.application.ViaApplication;
import tv.accedo.via.model.menu.NavMenuItem;
import tv.accedo.via.proto.Adapter;
import tv.accedo.via.util.RootUtils;

/**
 * Holds the app configuration and exposes its values.
 * initialize() is the method to initialize / load the config.
 */
public class ConfigManager {
  /**
   * Keys into the configuration's assets map, used by the logo and product image lookups below.
   */
  private static final String LARGE_LOGO = "largeLogo";
  private static final String PRIMARY_APP_LOGO_MOBILE = "primaryAppLogoMobile";
  private static final String PRIMARY_APP_LOGO_TV = "primaryAppLogoTv";
  private static final String PROMOTION_LOGO = "promotionLogo";
  private static final String PRODUCT_IMAGE = "productImage";
  /**
   * Shared by every instance and null until an initialize call stores a configuration; getters
   * retry loading from storage while it stays null.
   */
  private static Adapter.Configurations sAppConfiguration;
  private static ConfigManager sConfigManager;

  /**
   * Synchronized so that concurrent first calls all receive the same object; the configuration
   * itself lives in a static field, so the instance carries no state.
   */
  public static synchronized ConfigManager getInstance() {
    if (sConfigManager == null) {
      sConfigManager = new ConfigManager();
    }
    return sConfigManager;
  }

  /**
   * Replaces the in-memory configuration without writing it to storage and always reports success.
   */
  public static boolean initialize(Adapter.Configurations configuration) {
    sAppConfiguration = configuration;
    return true;
  }

  /**
   * Returns false when storage holds no readable configuration, leaving the field null so the next
   * getter attempts the load again.
   */
  public static boolean initialize() {
    sAppConfiguration = getConfigFromStorage();
    return sAppConfiguration != null;
  }

  /**
   * Loads the config from the storage into the proto structure.
   *
   * @return the stored configuration, or null if it can't be read
   */
  private static Adapter.Configurations getConfigFromStorage() {
    try {
      // The file is expected to contain a Java-serialized ByteString whose bytes are the
      // protobuf-encoded Configurations message.
      ObjectInput configInputStream = new ObjectInputStream(new FileInputStream(ViaApplication.getAppContext().getFilesDir() + "/appConfig.data"));
      // Read the configurations from the storage
      Adapter.Configurations localConfiguration = Adapter.Configurations.parseFrom((ByteString) configInputStream.readObject());
      configInputStream.close();
      return localConfiguration;
    } catch (Exception e) {
      // A missing file, an object that is not a ByteString, or bytes that fail protobuf parsing
      // all end here as null.
      return null;
    }
  }

  /**
   * Loads only when nothing is held, so a configuration set through initialize(Configurations) is
   * never overwritten by the stored copy.
   */
  private static void refreshConfigIfNecessary() {
    if (sAppConfiguration == null) {
      initialize();
    }
  }

  /**
   * Callers need a loadable configuration: if storage also fails this returns null and the getters
   * that dereference it throw NullPointerException.
   */
  private Adapter.Configurations getUpdatedConfig() {
    refreshConfigIfNecessary();
    return sAppConfiguration;
  }

  public Adapter.Configurations getAppConfiguration() {
    return getUpdatedConfig();
  }

  // General configurations
  public String getStartPageId() {
    return getUpdatedConfig().getStartPage();
  }

  public String getFontType() {
    return getUpdatedConfig().getFont();
  }

  public boolean getTransparentActionBar() {
    return getUpdatedConfig().getTransparentActionBar();
  }

  public String getAccountId() {
    return getUpdatedConfig().getAccountId();
  }

  public String getPolicyKey() {
    return getUpdatedConfig().getPolicyKey();
  }

  public String getAdTag() {
    return getUpdatedConfig().getAdTag();
  }

  public boolean getPlayVideoInSmallWindow() {
    return getUpdatedConfig().getPlayVideoInSmallWindow();
  }

  public String getDateFormat() {
    return getUpdatedConfig().getDateFormat();
  }

  public String getTimeFormat() {
    return getUpdatedConfig().getTimeFormat();
  }

  public String getAssetDetailsAnimation() {
    return getUpdatedConfig().getAssetDetailsAnimation();
  }

  public boolean isLandscapeAllowed() {
    return getUpdatedConfig().getAllowPhoneLandscape();
  }

  public boolean isNavMenuAvailable() {
    return getUpdatedConfig().getMenu() != null;
  }

  public boolean isEditorMode() {
    return getUpdatedConfig().getEditorMode();
  }

  public boolean isDemoMode() {
    return getUpdatedConfig().getDemoMode();
  }

  public boolean isPreviewMode() {
    return getUpdatedConfig().getPreviewMode();
  }

  /**
   * Builds the navigation list in configuration order. For example, on a TV, items with internal
   * URIs "startPage", "search" and "promo" plus one with only an external URI yield search and the
   * external item.
   */
  public List<NavMenuItem> getMenuItems() {
    List<Adapter.Menu.MenuItem> menuItemsList = getUpdatedConfig().getMenu().getMenuItemsList();
    List<NavMenuItem> navMenuItems = new ArrayList<>();

    for (Adapter.Menu.MenuItem menuItem : menuItemsList) {
      // Skip Home menu item for TV.
      if (isTV() && isHomeMenuItem(menuItem)) {
        continue;
      }
      // Items without an internal URI, such as external links, are always kept; the rest are kept
      // only when their URI is one of the known screens.
      if (TextUtils.isEmpty(menuItem.getInternalUri()) || isMenuItemSupported(menuItem)) {
        NavMenuItem navMenuItem = new NavMenuItem(menuItem.getPageId(), menuItem.getInternalUri(), menuItem.getExternalUri(),
            menuItem.getTitle(), menuItem.getIcon());
        navMenuItems.add(navMenuItem);
      }
    }
    return navMenuItems;
  }

  private boolean isHomeMenuItem(Adapter.Menu.MenuItem menuItem) {
    // This comparison is case-sensitive while isMenuItemSupported ignores case, so "StartPage" is
    // not skipped on TV but still counts as supported.
    return menuItem.getInternalUri().equals("startPage");
  }

  private boolean isMenuItemSupported(Adapter.Menu.MenuItem menuItem) {
    return menuItem.getInternalUri().equalsIgnoreCase("login") ||
        menuItem.getInternalUri().equalsIgnoreCase("subscribe") ||
        menuItem.getInternalUri().equalsIgnoreCase("startPage") ||
        menuItem.getInternalUri().equalsIgnoreCase("settings") ||
        menuItem.getInternalUri().equalsIgnoreCase("favorites") ||
        menuItem.getInternalUri().equalsIgnoreCase("watchHistory") ||
        menuItem.getInternalUri().equalsIgnoreCase("search") ||
        menuItem.getInternalUri().equalsIgnoreCase("download");
  }

  /**
   * Returns if the device in which the application is running is TV or not
   *
   * @return {@link boolean}
   */
  public boolean isTV() {
    // TV detection relies only on the UI mode type reported by the system, not on the
    // configuration.
    UiModeManager uiModeManager = (UiModeManager) ViaApplication.getAppContext().getSystemService(Context.UI_MODE_SERVICE);
    return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
  }

  public boolean isFireTV() {
    // Either signal is enough: the named system feature being present, or a device model string
    // that contains "AFT".
    boolean isFired = ViaApplication.getAppContext().getPackageManager().hasSystemFeature("amazon.hardware.fire_tv");
    boolean isAFT = Build.MODEL.contains("AFT");
    return isFired || isAFT;
  }

  public String getLoadingSpinnerStyle() {
    return getUpdatedConfig().getLoadingSpinnerStyle();
  }

  private Map<String, String> getAssetsMap() {
    // Copies the protobuf map into a HashMap on every call, so each lookup works on a mutable
    // snapshot.
    return new HashMap<>(getUpdatedConfig().getAssetsMap());
  }

  public String getPromotionLogo() {
    Map<String, String> assetsMap = getAssetsMap();
    // An absent or empty promotion logo falls back to the primary app logo.
    if (assetsMap.containsKey(PROMOTION_LOGO) && !TextUtils.isEmpty(assetsMap.get(PROMOTION_LOGO))) {
      return assetsMap.get(PROMOTION_LOGO);
    }
    return getPrimaryAppLogo();
  }

  public String getLargeLogo() {
    // Returns the stored value even when it is empty; "" only when the key is absent.
    return getAssetsMap().containsKey(LARGE_LOGO) ? getAssetsMap().get(LARGE_LOGO) : "";
  }

  /**
   * Picks the TV or mobile asset key by UI mode. If that entry is missing or empty, it falls back
   * to the top-level large logo field, and returns "" when both are empty.
   */
  public String getPrimaryAppLogo() {
    String primaryAppLogo = "";
    Map<String, String> assetsMap = getAssetsMap();
    String primaryAppLogoKey = PRIMARY_APP_LOGO_MOBILE;
    if (isTV()) {
      primaryAppLogoKey = PRIMARY_APP_LOGO_TV;
    }
    if (assetsMap.containsKey(primaryAppLogoKey) && !TextUtils.isEmpty(assetsMap.get(primaryAppLogoKey))) {
      primaryAppLogo = assetsMap.get(primaryAppLogoKey);
    } else if (!TextUtils.isEmpty(sAppConfiguration.getLargeLogo())) {
      primaryAppLogo = sAppConfiguration.getLargeLogo();
    }
    return primaryAppLogo;
  }

  public String getRecommendationContainer() {
    return getUpdatedConfig().getRecommendationContainer();
  }

  /**
   * Cast is forced off for a demo build that uses a custom app, or whose selected demo app is not
   * "movies"; otherwise the configured flag decides.
   */
  public boolean isCastEnabled(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

    boolean isCustomApp = sharedPreferences.getBoolean(context.getString(R.string.key_useCustomApp), false);
    // Boolean.valueOf yields true only for the resource string "true", ignoring case; any other
    // text counts as false.
    boolean isDemoApp = Boolean.valueOf(context.getString(R.string.is_demo_app));
    // A missing preference defaults to "movies", so a fresh demo install does not disable cast
    // through this check.
    boolean isMovies = sharedPreferences.getString(context.getString(R.string.key_demo_app), "movies").equalsIgnoreCase("movies");

    if (isDemoApp && isCustomApp) {
      return false;
    } else if (isDemoApp && !isMovies) {
      return false;
    }
    return getUpdatedConfig().getCastEnabled();
  }

  public String getProfileName() {
    Adapter.Configurations.Profile profile = getUpdatedConfig().getProfile();
    return profile == null ? "" : profile.getName();
  }

  public String getShowPremiumIcon() {
    return getUpdatedConfig().getShowPremiumIcon();
  }

  /**
   * Login takes precedence: with login enabled the model is "SVOD" whatever the ad tag; otherwise
   * an empty ad tag gives "FVOD" and a non-empty one gives "AVOD".
   */
  public String getBusinessModel() {
    String businessModel = "";
    if (isLoginEnabled()) {
      businessModel = "SVOD";
    } else {
      if (TextUtils.isEmpty(getAdTag())) {
        businessModel = "FVOD";
      } else {
        businessModel = "AVOD";
      }
    }
    return businessModel;
  }

  public String getPremiumIconType() {
    String premiumIcon = getUpdatedConfig().getPremiumIcon();
    // An empty configured icon defaults to "crown"; any other value is lowercased, so "Star"
    // becomes "star".
    return TextUtils.isEmpty(premiumIcon) ? "crown" : premiumIcon.toLowerCase();
  }

  public String getContainerTitleStyle() {
    return getUpdatedConfig().getContainerTitleStyle();
  }

  public String getProfileId() {
    Adapter.Configurations.Profile profile = getUpdatedConfig().getProfile();
    return profile == null ? "" : profile.getId();
  }

  public List<String> getSubscriptionList() {
    Adapter.Configurations.Cleeng cleeng = getUpdatedConfig().getCleeng();
    // An empty list is returned only when getCleeng() yields null; otherwise the configured
    // subscription list is passed through.
    return cleeng == null ? new ArrayList<String>(0) : cleeng.getSubscriptionList();
  }

  public String getProductImageUrl() {
    String productImage = "";
    Map<String, String> assetsMap = getAssetsMap();
    // The assets map entry wins over the top-level product image field; "" when both are empty.
    if (assetsMap.containsKey(PRODUCT_IMAGE) && !TextUtils.isEmpty(assetsMap.get(PRODUCT_IMAGE))) {
      productImage = assetsMap.get(PRODUCT_IMAGE);
    } else if (!TextUtils.isEmpty(getUpdatedConfig().getProductImage())) {
      productImage = getUpdatedConfig().getProductImage();
    }
    return productImage;
  }

  public boolean isSubtitlesOnByDefault() {
    return getUpdatedConfig().getSubtitlesOnByDefault();
  }

  public boolean isBottomNavMenuEnabled() {
    // Case-insensitive, so "bottom" and "BOTTOM" also enable the bottom menu; any other value,
    // including "", means false.
    return getUpdatedConfig().getMenuType().equalsIgnoreCase("Bottom");
  }

  // Feature Toggles configuration

  private Map<String, Boolean> getFeatureTogglesMap() {
    // Each toggle getter below treats a missing key as its own default, true for some and false
    // for others, so toggle behaviour depends on which default applies.
    return new HashMap<>(getUpdatedConfig().getFeatureTogglesMap());
  }

  public boolean isShareEnabled() {
    // Sharing stays on unless the configuration explicitly sets "socialSharing" to false.
    return getFeatureTogglesMap().get("socialSharing") != null ? getFeatureTogglesMap().get("socialSharing") : true;
  }

  public boolean isAndroidTVChangeBackgroundImageOnSelection() {
    return getFeatureTogglesMap().get("showMainBackgroundImage") != null ? getFeatureTogglesMap().get("showMainBackgroundImage") : true;
  }

  public boolean isGoogleAuthenticationEnabled() {
    // The containsKey check adds nothing after the non-null get, so the result is the stored value
    // or false when the key is absent.
    return getFeatureTogglesMap().get("enableGoogleAuthentication") != null && getFeatureTogglesMap().containsKey("enableGoogleAuthentication")
        ? getFeatureTogglesMap().get("enableGoogleAuthentication") : false;
  }

  public boolean isRemoteFavoritesEnabled() {
    return getFeatureTogglesMap().get("favorites") != null && getFeatureTogglesMap().containsKey("favorites")
        ? getFeatureTogglesMap().get("favorites") : false;
  }

  public boolean isLocalFavoritesEnabled() {
    return getFeatureTogglesMap().get("enableLocalFavorites") != null && getFeatureTogglesMap().containsKey("enableLocalFavorites")
        ? getFeatureTogglesMap().get("enableLocalFavorites") : false;
  }

  public boolean isOfflineDownloadEnabled() {
    return getFeatureTogglesMap().get("offlineDownload") != null ? getFeatureTogglesMap().get("offlineDownload") : false;
  }

  /**
   * Private because it is read only through shouldEnableWatchHistory, which also requires login.
   */
  private boolean isWatchHistoryEnabled() {
    return getFeatureTogglesMap().get("resumePlayback") != null ? getFeatureTogglesMap().get("resumePlayback") : false;
  }

  public boolean isBingeWatchingEnabled() {
    // Defaults to true like social sharing, so binge watching is on unless explicitly switched
    // off.
    return getFeatureTogglesMap().get("bingeWatching") != null ? getFeatureTogglesMap().get("bingeWatching") : true;
  }

  public boolean isGDPREnabled() {
    return getFeatureTogglesMap().get("gdprConsent") != null ? getFeatureTogglesMap().get("gdprConsent") : false;
  }

  public boolean enableAdsOnPremiumContent() {
    return getFeatureTogglesMap().get("enableAdsOnPremiumContent") != null ? getFeatureTogglesMap().get("enableAdsOnPremiumContent") : false;
  }

  public boolean isCtaButtonVisibleHero() {
    return getUpdatedConfig().getAllowCtaButtonInHero();
  }

  private Map<String, String> getMinimumAppVersionsMap() {
    return getUpdatedConfig().getMinimumAppVersionsMap();
  }

  public Map<String, String> getApplicationIdsMap() {
    return new HashMap<>(getUpdatedConfig().getApplicationIdsMap());
  }

  public String getAndroidApplicationId() {
    return getApplicationIdsMap().containsKey("androidApplicationId") ? getApplicationIdsMap().get("androidApplicationId") : "";
  }

  private String getActionBarStyle() {
    return getUpdatedConfig().getActionbarStyle();
  }

  public boolean isRootDetectionEnabled() {
    return getFeatureTogglesMap().get("rootingAndJailbreakDetection") != null ? getFeatureTogglesMap().get("rootingAndJailbreakDetection") : false;
  }

  public boolean isLoginEnabled() {
    return getFeatureTogglesMap().get("loginEnabled") != null ? getFeatureTogglesMap().get("loginEnabled") : false;
  }

  public boolean isRegistrationEnabled() {
    return getFeatureTogglesMap().get("registrationEnabled") != null ? getFeatureTogglesMap().get("registrationEnabled") : false;
  }

  public boolean isSubscriptionEnabled() {
    return getFeatureTogglesMap().get("subscriptionEnabled") != null ? getFeatureTogglesMap().get("subscriptionEnabled") : false;
  }

  public boolean isMultiSourceSearchEnabled() {
    return getFeatureTogglesMap().get("multiSourceSearch") != null ? getFeatureTogglesMap().get("multiSourceSearch") : false;
  }

  public boolean isAutomatedVideoRelatedContentEnabled() {
    return getFeatureTogglesMap().get("enableAutomatedVideoRelatedContent") != null ? getFeatureTogglesMap().get("enableAutomatedVideoRelatedContent") : false;
  }

  public boolean areInAppPurchasesEnabled() {
    // In-app purchases need the subscription toggle, and a build resource override_iap of "true"
    // switches them off regardless of configuration.
    return isSubscriptionEnabled() && !Boolean.valueOf(ViaApplication.getAppContext().getResources().getString(R.string.override_iap));
  }

  public String getIdentityProvider() {
    return getUpdatedConfig().getIdentityProvider();
  }

  public String getClientId() {
    return getUpdatedConfig().getOpenIDSettings().getClientId();
  }

  public String getOpenIdProviderUrl() {
    return getUpdatedConfig().getOpenIDSettings().getOpenidProviderUrl();
  }

  public String getRedirectUrl() {
    return getUpdatedConfig().getOpenIDSettings().getRedirectUrl();
  }

  public boolean shouldAutoCreateApplicationAccountOnLogin() {
    return getUpdatedConfig().getOpenIDSettings().getAutoCreateApplicationAccountOnLogin();
  }

  //Composite check for enabling favorites.
  public boolean shouldEnableFavorites() {
    // Remote favorites need login as well as their toggle, while local favorites need only their
    // own toggle.
    return (isLoginEnabled() && isRemoteFavoritesEnabled()) || isLocalFavoritesEnabled();
  }

  //Composite check for enabling watch history.
  public boolean shouldEnableWatchHistory() {
    // Watch history requires both login and the "resumePlayback" toggle, which is off by default.
    return isLoginEnabled() && isWatchHistoryEnabled();
  }

  public boolean isDeviceRooted() {
    // The toggle is checked first, so the root check in RootUtils runs only when detection is
    // enabled.
    return isRootDetectionEnabled() && RootUtils.isDeviceRooted();
  }

  private String getMobileMinRequiredVersion() {
    // A missing key gives "", which isForceUpgrade treats as no minimum version.
    return getMinimumAppVersionsMap().get("androidMinimumRequiredVersion") != null ?
        getMinimumAppVersionsMap().get("androidMinimumRequiredVersion") : "";
  }

  private String getTVMinRequiredVersion() {
    // Checked before the Android TV key because such a device also reports TV UI mode; it uses its
    // own minimum version key.
    if (isFireTV()) {
      return getFireTVMinRequiredVersion();
    }
    return getMinimumAppVersionsMap().get("androidTvMinimumRequiredVersion") != null ?
        getMinimumAppVersionsMap().get("androidTvMinimumRequiredVersion") : "";
  }

  private String getFireTVMinRequiredVersion() {
    return getMinimumAppVersionsMap().get("fireTvMinimumRequiredVersion") != null ?
        getMinimumAppVersionsMap().get("fireTvMinimumRequiredVersion") : "";
  }

  public String getApplicationName(Context context) {
    ApplicationInfo applicationInfo = context.getApplicationInfo();
    int stringId = applicationInfo.labelRes;
    // A label resource id of 0 means the label was given as literal text, so nonLocalizedLabel is
    // used instead of a string lookup.
    return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
  }

  public String getVersion(Context context) {
    // Stays "unknown" when there is no package manager or the package lookup throws.
    String version = "unknown";
    try {
      PackageManager manager = context.getPackageManager();
      if (manager != null)
        version = manager.getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (Exception e) {
    }
    return version;
  }

  /**
   * Compares the running version with the configured minimum part by part. For example, minimum
   * "2.10.0" against current "2.9.5" has equal majors, then 9 < 10, so an upgrade is forced;
   * current "3.0.0" stops at the major part and returns false.
   */
  public boolean isForceUpgrade(Context context) {
    PackageManager manager = context.getPackageManager();
    if (manager == null)
      return false;

    try {
      String systemVersion = this.isTV() ? getTVMinRequiredVersion() : getMobileMinRequiredVersion();

      if (TextUtils.isEmpty(systemVersion) || systemVersion.split("\\.").length != 3) {
        return false; // no usable min version provided.
      }

      String currentVersion = manager.getPackageInfo(context.getPackageName(), 0).versionName;
      // The installed versionName must also have three parts, otherwise no upgrade is forced.
      if (currentVersion.split("\\.").length != 3) {
        return false; // this shouldn't happen...
      }

      try {
        int[] systemVersionInt = getIntVersion(systemVersion);
        int[] currentVersionInt = getIntVersion(currentVersion);

        // MAJOR
        if (currentVersionInt[0] != systemVersionInt[0]) {
          return currentVersionInt[0] < systemVersionInt[0];
        }

        // MINOR
        if (currentVersionInt[1] != systemVersionInt[1]) {
          return currentVersionInt[1] < systemVersionInt[1];
        }

        // PATCH
        return currentVersionInt[2] < systemVersionInt[2];
      } catch (NumberFormatException e) {
        return false; // non-numeric version part
      }
    } catch (PackageManager.NameNotFoundException ex) {
      return false;  // this should happen never (since we check ourselves).
    }
  }

  /**
   * Converts each dot-separated part with Integer.parseInt, so "1.a.0" throws
   * NumberFormatException, which isForceUpgrade turns into false.
   */
  private int[] getIntVersion(String stringVersion) {
    String[] stringVersions = stringVersion.split("\\.");
    int[] intVersions = new int[stringVersions.length];
    for (int i = 0; i < stringVersions.length; ++i) {
      intVersions[i] = Integer.parseInt(stringVersions[i]);
    }
    return intVersions;
  }

  public String getGoogleAnalyticsIdForTV() {
    // Chooses the tracking id by device type, with isFireTV devices taking priority over the
    // Android TV id.
    return isFireTV() ? getUpdatedConfig().getGoogleAnalytics().getFireTvTrackingId()
        : getUpdatedConfig().getGoogleAnalytics().getAndroidTvTrackingId();
  }

  public String getJumpTVSettingsAppKey() {
    return getUpdatedConfig().getJumpTVSettings().getAppKey();
  }

  public String getAdConfigId() {
    return getUpdatedConfig().getAdConfigId();
  }
}
