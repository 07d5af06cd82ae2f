package app.component;

import android.app.Application;

import api.OneConverterFactory;
import api.OneParser;
import app.api.service.ApiServiceFactory;
import app.api.service.ApiServiceFactory_Factory;
import app.api.service.AuthService;
import app.api.service.CatalogService;
import app.api.service.ConfigService;
import app.api.service.OneRepository_Factory;
import app.api.service.PageService;
import app.api.service.PlaybackService;
import app.api.service.PurchaseService;
import app.api.service.ResponseHandler;
import app.api.service.ServiceVariation;
import app.api.service.ServiceVariation_Factory;
import app.api.service.UserService;
import app.bootstrap.injection.BootstrapActivityMembersInjector;
import app.bootstrap.injection.BootstrapViewModelFactory;
import app.cast.ui.CastViewModel_Factory;
import app.consent.ConsentManagementFactory;
import app.consent.ConsentManagerFactory;
import app.di.AccedoLoggerFactory;
import app.di.ApiServiceFactory2;
import app.di.AppKeyFactory;
import app.di.AppModule;
import app.di.ApplicationServiceFactory;
import app.di.AuthServiceFactory;
import app.di.BaseUrlFactory;
import app.di.ContentServiceFactory;
import app.di.CoreConfigServiceFactory;
import app.di.DownloadManagerFactory;
import app.di.HttpLoggingInterceptorFactory;
import app.di.LanguageFactory;
import app.di.LongValueFactory;
import app.di.MetadataServiceFactory;
import app.di.PlaylistServiceFactory;
import app.di.PurchaseServiceFactory;
import app.di.ReferenceServiceFactory;
import app.di.StaticHeadersFactory;
import app.di.StorageServiceFactory;
import app.di.StringValueFactory;
import app.network.AccedoLogger;
import app.network.AccedoOneInterceptor;
import app.player.PluginLoader;
import app.player.PluginLoaderFactory;
import app.storage.SessionStoreFactory;
import app.storage.SettingsStore;
import app.storage.SettingsStoreFactory;
import app.storage.UserDataStore;
import app.ui.attrs.OneApplicationInjector;
import analytics.OneAnalyticsFactory;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import deeplink.DeeplinkResolver;
import deeplink.ServiceFactory;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.inject.Provider;
import navigation.NavigationListener;
import navigation.ScreenFactory;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import repositories.AnalyticsTrackerFactory;
import repositories.AuthRepository;
import repositories.ConfigRepository;
import repositories.ConfigRepositoryFactory;
import repositories.ContentRepository;
import repositories.DownloadControllerFactory;
import repositories.PlaybackRepository;
import repositories.UserRepository;
import retrofit2.Converter;
import securestorage.PersistentStorage;
import tv.accedo.one.app.OneApplication;
import tv.accedo.one.app.bootstrap.BootstrapActivity;
import tv.accedo.one.app.bootstrap.BootstrapViewModel;
import tv.accedo.one.app.cast.CastViewModel;
import tv.accedo.one.app.navigation.views.OneNavigationViewManager;
import tv.accedo.one.core.analytics.OneAnalytics;
import tv.accedo.one.core.plugins.interfaces.DownloadManager;

/**
 * The program's injector, written in the form Dagger generates: app-wide objects are created once
 * (DoubleCheck), everything else on each request, and every activity, fragment, service, receiver
 * and worker of the program gets its members injected through the factory registered for its
 * class.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<Application> applicationProvider;
  private Provider<SettingsStore> settingsStoreProvider;
  private Provider<UserDataStore> userDataStoreProvider;
  private Provider<PersistentStorage> persistentStorageProvider;
  private Provider<OneParser> oneParserProvider;
  private Provider<ServiceVariation> serviceVariationProvider;
  private Provider<AccedoOneInterceptor> accedoOneInterceptorProvider;
  private Provider<AccedoLogger> accedoLoggerProvider;
  private Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;
  private Provider<OkHttpClient> okHttpClientProvider;
  private Provider<Converter.Factory> converterFactoryProvider;
  private Provider<ApiServiceFactory> apiServiceFactoryProvider;
  private Provider<ConfigService> configServiceProvider;
  private Provider<AuthService> authServiceProvider;
  private Provider<CatalogService> catalogServiceProvider;
  private Provider<PageService> pageServiceProvider;
  private Provider<PlaybackService> playbackServiceProvider;
  private Provider<PurchaseService> purchaseServiceProvider;
  private Provider<UserService> userServiceProvider;
  private Provider<ResponseHandler> responseHandlerProvider;
  private Provider<ConfigRepository> configRepositoryProvider;
  private Provider<UserRepository> userRepositoryProvider;
  private Provider<AuthRepository> authRepositoryProvider;
  private Provider<ContentRepository> contentRepositoryProvider;
  private Provider<PlaybackRepository> playbackRepositoryProvider;
  private Provider<PluginLoader> pluginLoaderProvider;
  private Provider<OneAnalytics> oneAnalyticsProvider;
  private Provider<ConsentManagementFactory> consentManagementFactoryProvider;
  private Provider<DownloadManager> downloadManagerProvider;
  private Provider<NavigationListener.Factory> navigationListenerFactoryProvider;
  private Provider<OneNavigationViewManager> oneNavigationViewManagerProvider;
  private Provider<DeeplinkResolver> deeplinkResolverProvider;
  private Provider<BootstrapViewModel> bootstrapViewModelProvider;
  private Provider<CastViewModel> castViewModelProvider;

  private DaggerAppComponent(OneApplication application) {
    initialize(application);
  }

  public static AppComponent.Factory builder() {
    return DaggerAppComponent::new;
  }

  private void initialize(OneApplication application) {
    applicationProvider = InstanceFactory.create((Application) application);
    settingsStoreProvider = DoubleCheck.provider(SettingsStoreFactory.create(applicationProvider));
    userDataStoreProvider = DoubleCheck.provider(SessionStoreFactory.create(applicationProvider));
    persistentStorageProvider = DoubleCheck.provider(StorageServiceFactory.create(applicationProvider));
    oneParserProvider = DoubleCheck.provider(ApplicationServiceFactory.create(applicationProvider));
    serviceVariationProvider = DoubleCheck.provider(ServiceVariation_Factory.create(
        applicationProvider, () -> AppModule.INSTANCE.provideAppKey(), StringValueFactory.create(), BaseUrlFactory.create()));
    accedoOneInterceptorProvider = DoubleCheck.provider(() -> new AccedoOneInterceptor(StaticHeadersFactory.create().get()));
    accedoLoggerProvider = AccedoLoggerFactory.create();
    httpLoggingInterceptorProvider = HttpLoggingInterceptorFactory.create(accedoLoggerProvider);
    okHttpClientProvider = DoubleCheck.provider(ApiServiceFactory2.create(
        applicationProvider, accedoOneInterceptorProvider, httpLoggingInterceptorProvider));
    converterFactoryProvider = DoubleCheck.provider(() -> new OneConverterFactory(oneParserProvider.get()));
    apiServiceFactoryProvider = DoubleCheck.provider(ApiServiceFactory_Factory.create(
        converterFactoryProvider, serviceVariationProvider, okHttpClientProvider));
    configServiceProvider = DoubleCheck.provider(CoreConfigServiceFactory.create(
        applicationProvider, oneParserProvider, apiServiceFactoryProvider));
    authServiceProvider = DoubleCheck.provider(AuthServiceFactory.create(apiServiceFactoryProvider));
    catalogServiceProvider = DoubleCheck.provider(MetadataServiceFactory.create(apiServiceFactoryProvider));
    pageServiceProvider = DoubleCheck.provider(PlaylistServiceFactory.create(apiServiceFactoryProvider));
    playbackServiceProvider = DoubleCheck.provider(ContentServiceFactory.create(apiServiceFactoryProvider));
    purchaseServiceProvider = DoubleCheck.provider(PurchaseServiceFactory.create(apiServiceFactoryProvider, okHttpClientProvider));
    userServiceProvider = DoubleCheck.provider(ReferenceServiceFactory.create(apiServiceFactoryProvider));
    responseHandlerProvider = OneRepository_Factory.create(
        applicationProvider, () -> userRepositoryProvider.get(), () -> authRepositoryProvider.get());
    configRepositoryProvider = DoubleCheck.provider(ConfigRepositoryFactory.create(
        applicationProvider, responseHandlerProvider, configServiceProvider, persistentStorageProvider,
        settingsStoreProvider, serviceVariationProvider, LanguageFactory.create()));
    contentRepositoryProvider = DoubleCheck.provider(AnalyticsTrackerFactory.create(catalogServiceProvider, responseHandlerProvider));
    pluginLoaderProvider = DoubleCheck.provider(PluginLoaderFactory.create(
        applicationProvider, configRepositoryProvider, contentRepositoryProvider, () -> playbackRepositoryProvider.get(),
        settingsStoreProvider, LongValueFactory.create()));
    oneAnalyticsProvider = DoubleCheck.provider(OneAnalyticsFactory.create(settingsStoreProvider, pluginLoaderProvider, configRepositoryProvider));
    consentManagementFactoryProvider = DoubleCheck.provider(ConsentManagerFactory.create(
        pluginLoaderProvider, configRepositoryProvider, oneAnalyticsProvider, () -> authRepositoryProvider.get()));
    downloadManagerProvider = DoubleCheck.provider(DownloadManagerFactory.create(pluginLoaderProvider, configRepositoryProvider));
    navigationListenerFactoryProvider = ScreenFactory.create(
        oneAnalyticsProvider, () -> authRepositoryProvider.get(), configRepositoryProvider, userDataStoreProvider,
        () -> userRepositoryProvider.get());
    oneNavigationViewManagerProvider = () -> new OneNavigationViewManager(configRepositoryProvider.get(), navigationListenerFactoryProvider.get());
    deeplinkResolverProvider = ServiceFactory.create(applicationProvider, configRepositoryProvider, contentRepositoryProvider, userDataStoreProvider);
    bootstrapViewModelProvider = BootstrapViewModelFactory.create(
        applicationProvider, configRepositoryProvider, () -> authRepositoryProvider.get(), () -> userRepositoryProvider.get(),
        oneAnalyticsProvider, userDataStoreProvider, settingsStoreProvider, pluginLoaderProvider,
        consentManagementFactoryProvider, () -> AppModule.INSTANCE.provideBootstrapClassName());
    castViewModelProvider = CastViewModel_Factory.create(
        applicationProvider, configRepositoryProvider, contentRepositoryProvider, () -> playbackRepositoryProvider.get(),
        userDataStoreProvider, serviceVariationProvider);
  }

  @Override
  public void inject(OneApplication application) {
    application.androidInjector = DispatchingAndroidInjector_Factory.newInstance(injectorFactories(), Collections.emptyMap());
    OneApplicationInjector.injectDependency(application, userDataStoreProvider.get());
  }

  /** The members injection of each injectable class, keyed by class. */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories() {
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> factories = new LinkedHashMap<>();
    factories.put(BootstrapActivity.class, factory(this::injectBootstrapActivity));
    return factories;
  }

  private static <T> Provider<AndroidInjector.Factory<?>> factory(AndroidInjector<T> injector) {
    return () -> (AndroidInjector.Factory<T>) instance -> injector;
  }

  private void injectBootstrapActivity(BootstrapActivity instance) {
    BootstrapActivityMembersInjector.injectAppConfig(instance, configRepositoryProvider.get());
    BootstrapActivityMembersInjector.injectUserSession(instance, userDataStoreProvider.get());
    BootstrapActivityMembersInjector.injectRouter(instance, settingsStoreProvider.get());
    BootstrapActivityMembersInjector.injectSettings(instance, deeplinkResolverProvider.get());
    BootstrapActivityMembersInjector.injectNavigator(instance, oneNavigationViewManagerProvider.get());
    BootstrapActivityMembersInjector.injectItemFactory(instance, navigationListenerFactoryProvider.get());
    BootstrapActivityMembersInjector.injectDownloadManager(instance, downloadManagerProvider);
    BootstrapActivityMembersInjector.injectViewModel(instance, bootstrapViewModelProvider);
    BootstrapActivityMembersInjector.injectCastViewModel(instance, castViewModelProvider);
  }
}
