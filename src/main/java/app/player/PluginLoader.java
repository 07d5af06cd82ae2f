/*
 * Builds plugin objects at runtime from configuration keys. Each key becomes a string-resource
 * name, that resource holds a class name, and the class's static FACTORY field supplies the
 * factory that makes the instance. Each standalone create method follows this path and returns
 * null, after a warning log, when the lookup fails or the factory returns nothing, so callers must
 * handle null. createPlayer is the main path: it picks a player, creates controls, the player,
 * built-in and configured ad plugins, attaches ad extensions through attachAdsExtensions, passes
 * on consent state, and returns everything in a PlayerBundle.
 */
package app.player;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.storage.SettingsStore;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import app.ads.AnalyticsTracker;
import app.ads.NotificationPermissionListener;
import app.ads.PlayerControls;
import app.ads.VoiceCommandFeature;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import app.logging.Logger;

import repositories.ConfigRepository;
import repositories.ContentRepository;
import repositories.PlaybackRepository;

import tv.accedo.one.core.model.config.AnalyticsConfig;
import tv.accedo.one.core.model.config.EventDefinition;
import tv.accedo.one.core.model.config.Features;
import tv.accedo.one.core.model.config.GenericFeatureConfig;
import tv.accedo.one.core.model.config.Integration;
import tv.accedo.one.core.model.config.OfflineConfig;
import tv.accedo.one.core.model.config.VideoAdsConfig;
import tv.accedo.one.core.model.config.VideoPlayerConfig;
import tv.accedo.one.core.plugins.interfaces.AdsExtension;
import tv.accedo.one.core.plugins.interfaces.AnalyticsPlugin;
import tv.accedo.one.core.plugins.interfaces.ConsentManagementPlugin;
import tv.accedo.one.core.plugins.interfaces.ConsentStateHolder;
import tv.accedo.one.core.plugins.interfaces.DownloadManager;
import tv.accedo.one.core.plugins.interfaces.IapPlugin;
import tv.accedo.one.core.plugins.interfaces.VideoAds;
import tv.accedo.one.core.plugins.interfaces.VideoPlayer;

/**
 * Creates plugin instances (player, controls, ads, analytics, consent management, IAP, downloads,
 * push notifications and voice commands) from factories whose class names are looked up in string resources.
 */
public class PluginLoader {
  /**
   * Used for every resource lookup, and passed as the Context to every factory except the player,
   * controls, ads and ad-extension factories, which get the caller's Context.
   */
  public final Application application;
  public final ConfigRepository configRepository;
  public final ContentRepository contentRepository;
  public final PlaybackRepository playbackRepository;
  public final SettingsStore preferencesDataStore;
  /**
   * Handed unchanged to the download manager factory; this class never calls get() on it.
   */
  public final Provider<Long> networkTimeProvider;

  public PluginLoader(
      Application application,
      ConfigRepository configRepository,
      ContentRepository contentRepository,
      PlaybackRepository playbackRepository,
      SettingsStore preferencesDataStore,
      Provider<Long> networkTimeProvider) {
    this.application = application;
    this.configRepository = configRepository;
    this.contentRepository = contentRepository;
    this.playbackRepository = playbackRepository;
    this.preferencesDataStore = preferencesDataStore;
    this.networkTimeProvider = networkTimeProvider;
  }

  /**
   * Result of createPlayer: the player, controls that are null when no enabled controls config
   * exists or its plugin failed to load, and the ads list with the player's built-in ads first and
   * configured ads after them.
   */
  public static final class PlayerBundle {
    public final List<VideoAds> videoAds;
    public final VideoPlayer videoPlayer;
    public final PlayerControls controls;

    public PlayerBundle(
        VideoPlayer videoPlayer,
        PlayerControls controls,
        List<? extends VideoAds> videoAds) {
      this.videoPlayer = videoPlayer;
      this.controls = controls;
      // Cast from the wildcard element type without copying, so the bundle holds the very list it
      // was given.
      this.videoAds = (List<VideoAds>) videoAds;
    }

    public final List<VideoAds> getVideoAds() {
      return this.videoAds;
    }

    public final VideoPlayer getVideoPlayer() {
      return this.videoPlayer;
    }

    public final PlayerControls getControls() {
      return this.controls;
    }

    /**
     * Value equality over all three fields; Intrinsics.areEqual treats two nulls as equal.
     */
    @Override
    public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof PlayerBundle)) return false;
      PlayerBundle that = (PlayerBundle) other;
      if (!Intrinsics.areEqual(this.videoPlayer, that.videoPlayer)) return false;
      if (!Intrinsics.areEqual(this.controls, that.controls)) return false;
      return Intrinsics.areEqual(this.videoAds, that.videoAds);
    }

    @Override
    public int hashCode() {
      // Only controls is null-checked here, so videoPlayer and videoAds are expected to be
      // non-null, as createPlayer always provides them.
      int result = this.videoPlayer.hashCode();
      result = 31 * result + (this.controls == null ? 0 : this.controls.hashCode());
      return 31 * result + this.videoAds.hashCode();
    }

    @Override
    public String toString() {
      VideoPlayer player = this.videoPlayer;
      PlayerControls playerControls = this.controls;
      List ads = this.videoAds;
      // Labels differ from the field names: controls prints as videoPlayerControls.
      return "Player(videoPlayer=" + player + ", videoPlayerControls=" + playerControls + ", videoAds=" + ads + ")";
    }
  }

  /**
   * Keeps only the extension configs whose key is listed in extensionKeys, in the order of
   * extensionConfigs. Keys with no matching config are ignored, and a config listed twice is
   * processed twice. For each match it loads the factory named by resource
   * "player_ads_extension_<key>" and creates the extension. It gives the extension the consent
   * state when it holds one, then registers it on videoAds and attaches it to the player, controls
   * and ads. A failed lookup or a null extension skips only that entry.
   */
  public final void attachAdsExtensions(
      VideoAds videoAds,
      Context context,
      List<String> extensionKeys,
      List<GenericFeatureConfig> extensionConfigs,
      VideoPlayer videoPlayer,
      PlayerControls controls,
      ConsentManagementPlugin.ConsentState consentState) {
    Iterable<GenericFeatureConfig> configs = extensionConfigs;
    Collection matchingConfigs = new ArrayList();
    Iterator configIterator = configs.iterator();

    GenericFeatureConfig it;
    while (configIterator.hasNext()) {
      Object element = configIterator.next();
      it = (GenericFeatureConfig) element;
      // Matching uses the raw config key, before any hyphen replacement.
      if (extensionKeys.contains(it.getKey())) {
        matchingConfigs.add(element);
      }
    }

    Iterator matchingIterator = matchingConfigs.iterator();

    while (matchingIterator.hasNext()) {
      GenericFeatureConfig extensionConfig = (GenericFeatureConfig) matchingIterator.next();
      // resolveResourceId would replace hyphens itself, so this mainly affects the key shown in
      // the warning. For example "my-ext" resolves to resource "player_ads_extension_my_ext".
      String key = StringsKt.replace(extensionConfig.getKey(), "-", "_", false);
      AdsExtension.Factory factory = null;
      try {
        int resourceId = resolveResourceId("player_ads_extension", key);
        // When resolveResourceId returned 0, getString throws Resources.NotFoundException; the
        // catch below turns that into a warning and a null factory.
        String className = this.getApplication().getString(resourceId);
        Intrinsics.checkNotNullExpressionValue(className, "application.getString(resId)");
        Logger.d("Plugin initialization: " + className);
        final Class pluginClass = Class.forName(className);
        // getDeclaredField finds only fields declared on this class itself, not inherited ones.
        // Reading with a null receiver works only for a static field; an instance or inaccessible
        // field throws, and the catch handles it.
        Field factoryField = pluginClass.getDeclaredField("FACTORY");
        Object obj = factoryField.get((Object) null);
        if (obj instanceof AdsExtension.Factory) {
          factory = (AdsExtension.Factory) obj;
        } else {
          factory = null;
        }
      } catch (Exception ex) {
        Logger.warn("Failed initialize plugin 'player_ads_extension_" + key + "', because: '" + ex.getMessage() + "'");
        factory = null;
      }

      if (factory != null) {
        // String.valueOf turns a null properties object into the text "null" rather than passing
        // null.
        AdsExtension ext = factory.create(context, String.valueOf(extensionConfig.getProperties()));
        if (ext != null) {
          // Consent is set before the extension is registered and attached.
          ConsentStateHolder consentHolder = (ConsentStateHolder)(ext instanceof ConsentStateHolder ? ext : null);
          if (consentHolder != null) {
            consentHolder.setConsentState(consentState);
          }

          videoAds.addExtension(ext);
          ext.attach(videoPlayer, controls, videoAds);
        }
      }
    }
  }

  /**
   * Resolves resource "analytics_<key>" and hands the factory the application and the whole
   * config; returns null when the lookup fails or the factory returns null.
   */
  public AnalyticsPlugin createAnalyticsPlugin(AnalyticsConfig analyticsConfig) {
    Intrinsics.checkNotNullParameter(analyticsConfig, "analyticsConfig");
    String key = analyticsConfig.getKey();

    AnalyticsPlugin plugin = null;
    AnalyticsPlugin.AnalyticsFactory factory = null;
    try {
      int resourceId = resolveResourceId("analytics", key);
      String className = this.getApplication().getString(resourceId);
      Intrinsics.checkNotNullExpressionValue(className, "application.getString(resId)");
      Logger.d("Plugin initialization: " + className);
      final Class pluginClass = Class.forName(className);
      Field factoryField = pluginClass.getDeclaredField("FACTORY");
      Object obj = factoryField.get((Object) null);
      if (obj instanceof AnalyticsPlugin.AnalyticsFactory) {
        factory = (AnalyticsPlugin.AnalyticsFactory) obj;
      } else {
        factory = null;
      }
    } catch (Exception ex) {
      Logger.warn("Failed initialize plugin 'analytics_" + key + "', because: '" + ex.getMessage() + "'");
      factory = null;
    }

    if (factory != null) {
      plugin = factory.create(this.getApplication(), analyticsConfig);
    }

    return plugin;
  }

  /**
   * The prefix "analytics-v2" has its hyphen replaced by resolveResourceId. For example
   * integrationKey "a.b-c" looks up "analytics_v2_a_b_c", while the warning log keeps the raw
   * "analytics-v2_a.b-c".
   */
  public AnalyticsTracker createAnalyticsV2Plugin(String integrationKey, Integration integration, Map<String, ? extends List<EventDefinition>> analyticsEventConfig) {
    Intrinsics.checkNotNullParameter(integrationKey, "integrationKey");
    Intrinsics.checkNotNullParameter(integration, "integration");
    // The failure message names this parameter "analyticsConfig".
    Intrinsics.checkNotNullParameter(analyticsEventConfig, "analyticsConfig");

    AnalyticsTracker tracker = null;
    AnalyticsTracker.AnalyticsTrackerFactory factory = null;
    try {
      int resourceId = resolveResourceId("analytics-v2", integrationKey);
      String className = this.getApplication().getString(resourceId);
      Intrinsics.checkNotNullExpressionValue(className, "application.getString(resId)");
      Logger.d("Plugin initialization: " + className);
      final Class pluginClass = Class.forName(className);
      Field factoryField = pluginClass.getDeclaredField("FACTORY");
      Object obj = factoryField.get((Object) null);
      if (obj instanceof AnalyticsTracker.AnalyticsTrackerFactory) {
        factory = (AnalyticsTracker.AnalyticsTrackerFactory) obj;
      } else {
        factory = null;
      }
    } catch (Exception ex) {
      Logger.warn("Failed initialize plugin 'analytics-v2_" + integrationKey + "', because: '" + ex.getMessage() + "'");
      factory = null;
    }

    if (factory != null) {
      tracker = factory.create(this.getApplication(), integration, analyticsEventConfig);
    }

    return tracker;
  }

  public Application getApplication() {
    return this.application;
  }

  public ConfigRepository getConfigRepository() {
    return this.configRepository;
  }

  /**
   * Resolves "consentmanagement_<key>"; the factory also receives the config repository along with
   * the application and config.
   */
  public ConsentManagementPlugin createConsentManagementPlugin(GenericFeatureConfig consentManagementConfig) {
    Intrinsics.checkNotNullParameter(consentManagementConfig, "consentManagementConfig");
    String key = consentManagementConfig.getKey();

    ConsentManagementPlugin plugin = null;
    ConsentManagementPlugin.ConsentFactory factory = null;
    try {
      int resourceId = resolveResourceId("consentmanagement", key);
      String className = this.getApplication().getString(resourceId);
      Intrinsics.checkNotNullExpressionValue(className, "application.getString(resId)");
      Logger.d("Plugin initialization: " + className);
      final Class pluginClass = Class.forName(className);
      Field factoryField = pluginClass.getDeclaredField("FACTORY");
      Object obj = factoryField.get((Object) null);
      if (obj instanceof ConsentManagementPlugin.ConsentFactory) {
        factory = (ConsentManagementPlugin.ConsentFactory) obj;
      } else {
        factory = null;
      }
    } catch (Exception ex) {
      Logger.warn("Failed initialize plugin 'consentmanagement_" + key + "', because: '" + ex.getMessage() + "'");
      factory = null;
    }

    if (factory != null) {
      plugin = factory.create(this.getApplication(), this.getConfigRepository(), consentManagementConfig);
    }

    return plugin;
  }

  public ContentRepository getContentRepository() {
    return this.contentRepository;
  }

  /**
   * Resolves "download_manager_<key>". Of all the factories here, this one alone receives the
   * content and playback repositories, the settings store and the time provider.
   */
  public DownloadManager createDownloadManager(OfflineConfig offlineConfig) {
    Intrinsics.checkNotNullParameter(offlineConfig, "offlineConfig");
    String key = offlineConfig.getKey();

    DownloadManager manager = null;
    DownloadManager.DownloadManagerFactory factory = null;
    try {
      int resourceId = resolveResourceId("download_manager", key);
      String className = this.getApplication().getString(resourceId);
      Intrinsics.checkNotNullExpressionValue(className, "application.getString(resId)");
      Logger.d("Plugin initialization: " + className);
      final Class pluginClass = Class.forName(className);
      Field factoryField = pluginClass.getDeclaredField("FACTORY");
      Object obj = factoryField.get((Object) null);
      if (obj instanceof DownloadManager.DownloadManagerFactory) {
        factory = (DownloadManager.DownloadManagerFactory) obj;
      } else {
        factory = null;
      }
    } catch (Exception ex) {
      Logger.warn("Failed initialize plugin 'download_manager_" + key + "', because: '" + ex.getMessage() + "'");
      factory = null;
    }

    if (factory != null) {
      manager = factory.create(this.getApplication(),
              offlineConfig,
              this.getContentRepository(),
              this.getPlaybackRepository(),
              this.getPreferencesDataStore(),
              this.getNetworkTimeProvider());
    }

    return manager;
  }

  /**
   * Builds "<prefix>_<key>", replaces '-' and '.' with '_', and asks the app's resources for a
   * string with that name in the app package. For example prefix "player_ads" with key
   * "foo-bar.baz" looks up "player_ads_foo_bar_baz". It returns 0 when no such resource exists or
   * the lookup throws, and callers treat 0 as absent. A null key is concatenated as the text
   * "null".
   */
  public final int resolveResourceId(String prefix, String key) {
    int resourceId = 0;
    try {
      // Resource name is "<prefix>_<key>" with '-' and '.' replaced by '_'.
      String name = StringsKt.replace(StringsKt.replace(prefix + "_" + key, "-", "_", false), ".", "_", false);
      resourceId = this.getApplication().getResources().getIdentifier(name, "string", this.getApplication().getPackageName());
    } catch (Exception ex) {
      resourceId = 0;
    }

    return resourceId;
  }

  /**
   * Resolves "iap_<key>"; the factory receives only the application, not the config.
   */
  public IapPlugin createIapPlugin(GenericFeatureConfig iapConfig) {
    Intrinsics.checkNotNullParameter(iapConfig, "iapConfig");
    String key = iapConfig.getKey();

    IapPlugin plugin = null;
    IapPlugin.Factory factory = null;
    try {
      int resourceId = resolveResourceId("iap", key);
      String className = this.getApplication().getString(resourceId);
      Intrinsics.checkNotNullExpressionValue(className, "application.getString(resId)");
      Logger.d("Plugin initialization: " + className);
      final Class pluginClass = Class.forName(className);
      Field factoryField = pluginClass.getDeclaredField("FACTORY");
      Object obj = factoryField.get((Object) null);
      if (obj instanceof IapPlugin.Factory) {
        factory = (IapPlugin.Factory) obj;
      } else {
        factory = null;
      }
    } catch (Exception ex) {
      Logger.warn("Failed initialize plugin 'iap_" + key + "', because: '" + ex.getMessage() + "'");
      factory = null;
    }

    if (factory != null) {
      plugin = factory.create(this.getApplication());
    }

    return plugin;
  }

  public Provider<Long> getNetworkTimeProvider() {
    return this.networkTimeProvider;
  }

  public PlaybackRepository getPlaybackRepository() {
    return this.playbackRepository;
  }

  /**
   * Maps "vdk" and "native" to "exo" and null to "", and leaves any other key unchanged.
   */
  public final String normalizePlayerKey(String key) {
    if (Intrinsics.areEqual(key, "vdk") || Intrinsics.areEqual(key, "native")) {
      key = "exo";
    } else if (key == null) {
      key = "";
    }

    return key;
  }

  /**
   * Maps "vdk" and "exo" to "native" and null to "". A player key "vdk" therefore becomes "exo"
   * and a controls key "vdk" becomes "native", so the two differ after normalizing.
   */
  public final String normalizeControlsKey(String key) {
    if (Intrinsics.areEqual(key, "vdk") || Intrinsics.areEqual(key, "exo")) {
      key = "native";
    } else if (key == null) {
      key = "";
    }

    return key;
  }

  /**
   * Returns null when no enabled player config has a resource, or when the chosen player's factory
   * cannot be loaded or returns null. Missing controls or ad plugins only leave those parts out of
   * the bundle. The Features object supplies the player, controls, ads and ad-extension configs,
   * and consentState is passed to every ads object and extension that holds consent.
   */
  public PlayerBundle createPlayer(
      Context context,
      Features featureToggles,
      ConsentManagementPlugin.ConsentState consentState) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(featureToggles, "features");

    // Keeps enabled player configs in their original order.
    Iterable players = (Iterable) featureToggles.getVideoPlayer();
    Collection enabledPlayers = new ArrayList();
    Iterator playerIterator = players.iterator();

    while (playerIterator.hasNext()) {
      Object element = playerIterator.next();
      VideoPlayerConfig it = (VideoPlayerConfig) element;
      if (it.getEnabled()) {
        enabledPlayers.add(element);
      }
    }

    Iterator enabledPlayerIterator = enabledPlayers.iterator();

    // First enabled player whose plugin class name is present in the resources.
    Object playerCandidate;
    // Only checks that the resource exists, not that the class loads. If the chosen player later
    // fails to load, the method returns null without trying the next candidate.
    do {
      if (!enabledPlayerIterator.hasNext()) {
        playerCandidate = null;
        break;
      }

      playerCandidate = enabledPlayerIterator.next();
    } while (!(this.resolveResourceId("player", this.normalizePlayerKey(((VideoPlayerConfig) playerCandidate).getKey())) != 0));

    VideoPlayerConfig playerConfig = (VideoPlayerConfig) playerCandidate;
    if (playerConfig == null) {
      return null;
    } else {
      // Takes only the first enabled controls config; later enabled ones are ignored.
      Iterator controlsIterator = ((Iterable) featureToggles.getVideoPlayerControlsView()).iterator();

      Object controlsCandidate;
      do {
        if (!controlsIterator.hasNext()) {
          controlsCandidate = null;
          break;
        }

        controlsCandidate = controlsIterator.next();
      } while (!((GenericFeatureConfig) controlsCandidate).getEnabled());

      GenericFeatureConfig controlsConfig = (GenericFeatureConfig) controlsCandidate;
      Iterable videoAdsConfigs = (Iterable) featureToggles.getVideoAds();
      Collection enabledAds = new ArrayList();
      Iterator adsIterator = videoAdsConfigs.iterator();

      while (adsIterator.hasNext()) {
        Object element = adsIterator.next();
        VideoAdsConfig it = (VideoAdsConfig) element;
        if (it.getEnabled()) {
          enabledAds.add(element);
        }
      }

      // Both ad lists keep their config order, which later sets the order of the created ads and
      // of extension attachment.
      List enabledVideoAdsConfigs = (List) enabledAds;
      Iterable videoAdsExtensionFeature = (Iterable) featureToggles.getVideoAdsExtensions();
      Collection enabledExtensions = new ArrayList();
      Iterator extensionIterator = videoAdsExtensionFeature.iterator();

      while (extensionIterator.hasNext()) {
        Object element = extensionIterator.next();
        GenericFeatureConfig it = (GenericFeatureConfig) element;
        if (it.getEnabled()) {
          enabledExtensions.add(element);
        }
      }

      List videoAdsExtensionConfigs = (List<GenericFeatureConfig>) enabledExtensions;
      // These extension keys come from the player config and apply only to the player's built-in
      // ads; configured ads use their own extension keys.
      List adsExtensionKeys = playerConfig.getAdsExtensions();
      String playerKey = this.normalizePlayerKey(playerConfig.getKey());
      // With no controls config the controls key is "", which no player key can equal unless the
      // player key is also null.
      String controlsKey = this.normalizeControlsKey(controlsConfig != null ? controlsConfig.getKey() : null);
      VideoPlayer videoPlayer;
      PlayerControls controls = null;
      // A controls lookup failure is logged and leaves controls null, but player creation still
      // goes ahead.
      if (controlsConfig != null) {
        PlayerControls.PlayerControlsFactory controlsFactory = null;
        try {
          int resourceId = resolveResourceId("player_controls", controlsKey);
          String className = this.getApplication().getString(resourceId);
          Intrinsics.checkNotNullExpressionValue(className, "application.getString(resId)");
          Logger.d("Plugin initialization: " + className);
          final Class pluginClass = Class.forName(className);
          Field factoryField = pluginClass.getDeclaredField("FACTORY");
          Object obj = factoryField.get((Object) null);
          if (obj instanceof PlayerControls.PlayerControlsFactory) {
            controlsFactory = (PlayerControls.PlayerControlsFactory) obj;
          } else {
            controlsFactory = null;
          }
        } catch (Exception ex) {
          Logger.warn("Failed initialize plugin 'player_controls_" + controlsKey + "', because: '" + ex.getMessage() + "'");
          controlsFactory = null;
        }

        if (controlsFactory != null) {
          controls = controlsFactory.createControls(context);
        } else {
          controls = null;
        }
      }

      // The controls plugin may itself be the player when both keys match.
      if (Intrinsics.areEqual(playerKey, controlsKey) && controls instanceof VideoPlayer) {
        videoPlayer = (VideoPlayer) controls;
      } else {
        VideoPlayer.PlayerFactory playerFactory = null;
        try {
          int resourceId = resolveResourceId("player", playerKey);
          String className = this.getApplication().getString(resourceId);
          Intrinsics.checkNotNullExpressionValue(className, "application.getString(resId)");
          Logger.d("Plugin initialization: " + className);
          final Class pluginClass = Class.forName(className);
          Field factoryField = pluginClass.getDeclaredField("FACTORY");
          Object obj = factoryField.get((Object) null);
          if (obj instanceof VideoPlayer.PlayerFactory) {
            playerFactory = (VideoPlayer.PlayerFactory) obj;
          } else {
            playerFactory = null;
          }
        } catch (Exception ex) {
          Logger.warn("Failed initialize plugin 'player_" + playerKey + "', because: '" + ex.getMessage() + "'");
          playerFactory = null;
        }

        // Returning here drops any controls already created.
        if (playerFactory == null) {
          return null;
        }

        videoPlayer = playerFactory.createPlayer(context);
        if (videoPlayer == null) {
          return null;
        }
      }

      // The player gets its configuration before the controls are linked to it.
      videoPlayer.setPlayerConfiguration(String.valueOf(playerConfig.getProperties()));
      if (controls != null) {
        // controlsConfig is non-null here because controls can only be non-null when that config
        // existed.
        controls.setControlsProperties(controlsConfig.getProperties());
        controls.setVideoPlayer(videoPlayer);
      }

      // For each built-in ads object the order is: set consent, attach the player-level
      // extensions, then give it the player and the config repository's getS3ConfigOrDefault
      // value.
      Iterator builtInIterator = videoPlayer.getBuiltInVideoAds().iterator();

      while (builtInIterator.hasNext()) {
        VideoAds videoAds = (VideoAds) builtInIterator.next();
        ConsentStateHolder consentHolder = (ConsentStateHolder)(videoAds instanceof ConsentStateHolder ? videoAds : null);
        if (consentHolder != null) {
          consentHolder.setConsentState(consentState);
        }

        this.attachAdsExtensions(videoAds, context, adsExtensionKeys, videoAdsExtensionConfigs, videoPlayer, controls, consentState);
        videoAds.setVideoPlayer(videoPlayer, this.getConfigRepository().getS3ConfigOrDefault());
      }

      // Read again from the player; these built-ins are placed first in the final list.
      Collection builtInVideoAds = (Collection) videoPlayer.getBuiltInVideoAds();
      Collection createdVideoAds = new ArrayList();
      Iterator adsConfigIterator = enabledVideoAdsConfigs.iterator();

      // Each enabled ads config resolves "player_ads_<key>". Unlike built-ins, configured ads
      // attach their own extensions before consent is set, then receive the player. Failed entries
      // are skipped.
      while (adsConfigIterator.hasNext()) {
        VideoAdsConfig adsConfig = (VideoAdsConfig) adsConfigIterator.next();
        String adsKey = StringsKt.replace(adsConfig.getKey(), "-", "_", false);
        VideoAds.Factory factory = null;

        VideoAds adsImpl;
        try {
          int resourceId = resolveResourceId("player_ads", adsKey);
          String className = this.getApplication().getString(resourceId);
          Intrinsics.checkNotNullExpressionValue(className, "application.getString(resId)");
          Logger.d("Plugin initialization: " + className);
          final Class pluginClass = Class.forName(className);
          Field factoryField = pluginClass.getDeclaredField("FACTORY");
          Object obj = factoryField.get((Object) null);
          if (obj instanceof VideoAds.Factory) {
            factory = (VideoAds.Factory) obj;
          } else {
            factory = null;
          }
        } catch (Exception ex) {
          Logger.warn("Failed initialize plugin 'player_ads_" + adsKey + "', because: '" + ex.getMessage() + "'");
          factory = null;
        }

        if (factory != null) {
          // Properties are passed as text; a null properties object becomes "null".
          adsImpl = factory.create(context, String.valueOf(adsConfig.getProperties()));
          if (adsImpl != null) {
            this.attachAdsExtensions(adsImpl, context, adsConfig.getExtensions(), videoAdsExtensionConfigs, videoPlayer, controls, consentState);
            ConsentStateHolder consentHolder = (ConsentStateHolder)(adsImpl instanceof ConsentStateHolder ? adsImpl : null);
            if (consentHolder != null) {
              consentHolder.setConsentState(consentState);
            }

            adsImpl.setVideoPlayer(videoPlayer, this.getConfigRepository().getS3ConfigOrDefault());
          } else {
            adsImpl = null;
          }
        } else {
          adsImpl = null;
        }

        if (adsImpl != null) {
          createdVideoAds.add(adsImpl);
        }
      }

      // A new list with the built-ins followed by the created ads. For example, one built-in plus
      // two enabled configs where one factory is missing gives a list of two.
      List videoAds = CollectionsKt.plus(builtInVideoAds, createdVideoAds);
      if (controls != null) {
        // Controls see the same ads list the bundle returns.
        controls.setVideoAds(videoAds);
      }

      return new PlayerBundle(videoPlayer, controls, videoAds);
    }
  }

  public SettingsStore getPreferencesDataStore() {
    return this.preferencesDataStore;
  }

  /**
   * Resolves "pushnotification_<key>"; the factory receives the application and the config.
   */
  public NotificationPermissionListener createPushNotificationPlugin(GenericFeatureConfig pushNotificationConfig) {
    Intrinsics.checkNotNullParameter(pushNotificationConfig, "pushNotificationConfig");
    String key = pushNotificationConfig.getKey();

    NotificationPermissionListener plugin = null;
    NotificationPermissionListener.NotificationPermissionListenerFactory factory = null;
    try {
      int resourceId = resolveResourceId("pushnotification", key);
      String className = this.getApplication().getString(resourceId);
      Intrinsics.checkNotNullExpressionValue(className, "application.getString(resId)");
      Logger.d("Plugin initialization: " + className);
      final Class pluginClass = Class.forName(className);
      Field factoryField = pluginClass.getDeclaredField("FACTORY");
      Object obj = factoryField.get((Object) null);
      if (obj instanceof NotificationPermissionListener.NotificationPermissionListenerFactory) {
        factory = (NotificationPermissionListener.NotificationPermissionListenerFactory) obj;
      } else {
        factory = null;
      }
    } catch (Exception ex) {
      Logger.warn("Failed initialize plugin 'pushnotification_" + key + "', because: '" + ex.getMessage() + "'");
      factory = null;
    }

    if (factory != null) {
      plugin = factory.create(this.getApplication(), pushNotificationConfig);
    }

    return plugin;
  }

  /**
   * Returns the created instance, or null when the resource, the class or a matching FACTORY is
   * missing.
   */
  public VoiceCommandFeature createVoiceCommandPlugin(GenericFeatureConfig voiceCommandConfig) {
    // Resolves "voicecommand_<key>"; the factory receives the application and the config.
    Intrinsics.checkNotNullParameter(voiceCommandConfig, "voiceCommandConfig");
    String key = voiceCommandConfig.getKey();

    VoiceCommandFeature.VoiceCommandFeatureFactory factory = null;
    try {
      int resourceId = resolveResourceId("voicecommand", key);
      String className = this.getApplication().getString(resourceId);
      Intrinsics.checkNotNullExpressionValue(className, "application.getString(resId)");
      Logger.d("Plugin initialization: " + className);
      final Class pluginClass = Class.forName(className);
      Field factoryField = pluginClass.getDeclaredField("FACTORY");
      Object obj = factoryField.get((Object) null);
      if (obj instanceof VoiceCommandFeature.VoiceCommandFeatureFactory) {
        factory = (VoiceCommandFeature.VoiceCommandFeatureFactory) obj;
      } else {
        factory = null;
      }
    } catch (Exception ex) {
      Logger.warn("Failed initialize plugin 'voicecommand_" + key + "', because: '" + ex.getMessage() + "'");
      factory = null;
    }

    if (factory != null) {
      return factory.create(this.getApplication(), voiceCommandConfig);
    }

    return null;
  }
}
