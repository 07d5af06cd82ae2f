/*
 * Builds the app's injectable objects: HTTP logging and clients, API service interfaces, secure
 * storage, parser objects, optional purchase and download plugins, a clock value and fixed string
 * settings. The module holds no state and is reached through its single INSTANCE, with each
 * factory class calling one method. Most API services come from ApiServiceFactory.createService.
 * Plugin methods read the remote configuration from ConfigRepository and return null when no
 * enabled entry exists.
 */
package app.di;

import android.app.Application;

import app.api.service.ApiServiceFactory;
import app.api.service.AuthService;
import app.api.service.CatalogService;
import app.api.service.ConfigService;
import app.api.service.ConfigServiceImpl;
import app.api.service.PageService;
import app.api.service.PlaybackService;
import app.api.service.PurchaseService;
import app.api.service.UserService;
import app.device.DeviceUtils;
import app.device.FeatureConfigKt;
import app.env.Environment;
import app.network.AccedoLogger;
import app.network.AccedoOneInterceptor;
import api.OneParser;
import app.parser.OneParserBuilderImpl;
import app.parser.OneParserImpl;
import app.player.PluginLoader;
import app.serialization.OneParserBuilder;
import io.tempo.Tempo;
import app.ui.attrs.AppConstants;
import com.fexy.gousatv.R;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import repositories.ConfigRepository;
import securestorage.PersistentStorage;
import securestorage.SecureFileStorage;
import tv.accedo.one.app.bootstrap.BootstrapActivity;
import tv.accedo.one.core.model.config.GenericFeatureConfig;
import tv.accedo.one.core.model.config.OfflineConfig;
import tv.accedo.one.core.plugins.interfaces.DownloadManager;
import tv.accedo.one.core.plugins.interfaces.IapPlugin;

public final class AppModule {
  public static final AppModule INSTANCE = new AppModule();

  /**
   * Uses BODY level, which logs full request and response bodies, when Environment reports debug.
   * Otherwise it uses BASIC, which logs only request and response lines. Output goes to the given
   * logger.
   */
  public HttpLoggingInterceptor provideLoggingInterceptor(AccedoLogger accedoLogger) {
    HttpLoggingInterceptor.Level level = Environment.INSTANCE.isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.BASIC;
    return new HttpLoggingInterceptor(accedoLogger).setLevel(level);
  }

  public AccedoLogger provideAccedoLogger() {
    return new AccedoLogger();
  }

  /**
   * An Environment override always wins. Without one, the built-in template URL is returned
   * unchanged, placeholders included.
   */
  public String provideBaseUrl() {
    String override = Environment.INSTANCE.getBaseUrlOverride();
    return override != null ? override : "https://{{app.orgHash}}.customer.core.one.accedo.tv/{{app.apiHash}}";
  }

  /**
   * The logging interceptor is added only when the app is debuggable, and it is added before the
   * other interceptor. Application interceptors run in the order they are added, so the request is
   * logged before that interceptor changes it. The app's debuggable flag decides whether logging
   * is attached, while Environment decides its level, so the two can disagree.
   */
  public OkHttpClient provideHttpClient(Application application,
      AccedoOneInterceptor accedoOneInterceptor, HttpLoggingInterceptor loggingInterceptor
  ) {
    OkHttpClient.Builder client = new OkHttpClient.Builder();
    if (DeviceUtils.isDebuggable(application)) {
      client.addInterceptor(loggingInterceptor);
    }
    client.addInterceptor(accedoOneInterceptor);
    return client.build();
  }

  /**
   * Builds the same interceptor chain as provideHttpClient and adds 30-second read and connect
   * timeouts. The write and call timeouts keep OkHttp's defaults.
   */
  public OkHttpClient provideHttpClientWithTimeouts(Application application,
      AccedoOneInterceptor accedoOneInterceptor, HttpLoggingInterceptor loggingInterceptor
  ) {
    OkHttpClient.Builder client = new OkHttpClient.Builder();
    if (DeviceUtils.isDebuggable(application)) {
      client.addInterceptor(loggingInterceptor);
    }
    client.addInterceptor(accedoOneInterceptor);
    client.readTimeout(30L, TimeUnit.SECONDS);
    client.connectTimeout(30L, TimeUnit.SECONDS);
    return client.build();
  }

  public UserService provideReferenceService(ApiServiceFactory serviceFactory) {
    return serviceFactory.createService(UserService.class);
  }

  public CatalogService provideMetadataService(ApiServiceFactory serviceFactory) {
    return serviceFactory.createService(CatalogService.class);
  }

  public AuthService provideAuthService(ApiServiceFactory serviceFactory) {
    return serviceFactory.createService(AuthService.class);
  }

  /**
   * Unlike the other services here, purchases are created through createServiceWithClient over the
   * OkHttpClient passed in.
   */
  public PurchaseService provideApiService(ApiServiceFactory serviceFactory,
      OkHttpClient okHttpClient) {
    return serviceFactory.createServiceWithClient(PurchaseService.class, okHttpClient);
  }

  public PageService providePlaylistService(ApiServiceFactory serviceFactory) {
    return serviceFactory.createService(PageService.class);
  }

  public PlaybackService provideContentService(ApiServiceFactory serviceFactory) {
    return serviceFactory.createService(PlaybackService.class);
  }

  public PersistentStorage provideStorage(Application application) {
    // The storage's default folder is used.
    return new SecureFileStorage(application);
  }

  public OneParser provideOneParser(Application application) {
    return new OneParserImpl(application);
  }

  public OneParserBuilder.Builder provideOneParserBuilder(OneParser oneParser) {
    return new OneParserBuilderImpl(oneParser);
  }

  /**
   * The network service is created in both cases. When AppConstants enables bundled config, it is
   * wrapped in ConfigServiceImpl together with the parser and the raw bundled_core_config
   * resource. Otherwise it is returned as is.
   */
  public ConfigService provideCoreConfigService(Application application, OneParser oneParser,
      ApiServiceFactory serviceFactory) {
    ConfigService realService = serviceFactory.createService(ConfigService.class);
    Boolean USE_BUNDLED_CONFIG = AppConstants.USE_BUNDLED_CONFIG;
    return USE_BUNDLED_CONFIG ? new ConfigServiceImpl(application, oneParser, realService, R.raw.bundled_core_config) : realService;
  }

  /**
   * The repository is reached through a Provider, so the configuration is read each time this
   * method runs. The method returns null when no enabled IAP feature is found.
   */
  public IapPlugin provideIapPlugin(Provider<ConfigRepository> configRepository,
      PluginLoader pluginFactory) {
    GenericFeatureConfig iapConfig = FeatureConfigKt.findEnabledIap(configRepository.get().getS3ConfigOrDefault());
    return iapConfig != null ? pluginFactory.createIapPlugin(iapConfig) : null;
  }

  public DownloadManager provideDownloadManager(PluginLoader pluginFactory,
      ConfigRepository configRepository) {
    // first enabled offline configuration, if any
    OfflineConfig offlineConfig = null;
    // Scans the offline entries in order and keeps the first enabled one. For the list [disabled,
    // A enabled, B enabled] the result is A. An empty list leaves the value null.
    Iterator<?> it = ((Iterable<?>) configRepository.getS3ConfigOrDefault().getFeatures().getOffline()).iterator();
    while (it.hasNext()) {
      OfflineConfig candidate = (OfflineConfig) it.next();
      if (candidate.getEnabled()) {
        offlineConfig = candidate;
        break;
      }
    }
    return offlineConfig != null ? pluginFactory.createDownloadManager(offlineConfig) : null;
  }

  /**
   * Uses Tempo's time when it returns one and falls back to System.currentTimeMillis when it
   * returns null.
   */
  public long provideClock() {
    Long time = Tempo.getTime();
    return (time != null) ? time.longValue() : System.currentTimeMillis();
  }

  public String provideBootstrapClassName() {
    String name = BootstrapActivity.class.getName();
    return name;
  }

  public String provideAppKey() {
    return "YOUR_APP_KEY";
  }

  public String provideAppIdPrefix() {
    return "YOUR_APP_KEY_PREFIX";
  }

  public String provideLanguage() {
    return "en";
  }

  /**
   * Returns the AppConstants map object itself, so every injection point shares that one map.
   */
  public Map<String, String> provideAppIds() {
    Map<String, String> X_APPLICATION_IDS = AppConstants.X_APPLICATION_IDS;
    return X_APPLICATION_IDS;
  }
}
