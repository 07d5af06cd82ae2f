/*
 * Builds the program's dependency graph once per OneApplication and injects every Android class
 * that asks for it. initialize creates one provider per type: InstanceFactory holds the
 * application itself, DoubleCheck caches app-wide objects on their first get, and bare providers
 * or lambdas create a new object on every get. inject(OneApplication) installs a dispatching
 * injector made from injectorFactories, whose entries fill each class's fields from those
 * providers. factory() wraps every entry so the target also receives a dispatching injector for
 * its own fragments. Providers that read fields assigned later in initialize do so through
 * lambdas, which lets the repositories depend on one another.
 */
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
import app.beacon.BeaconWorkerMembersInjector;
import app.dialog.ErrorDialog;
import app.dialog.LinkDialog;
import app.dialog.MessageDialogFragmentInjector;
import app.dialog.OneLegalDialogFragmentInjector;
import app.di.BootstrapClassNameFactory;
import app.di.IapPluginFactory;
import app.more.MoreFragmentInjector;
import app.more.MoreItemsFragmentInjector;
import app.page.PageDependencies_Factory;
import app.page.PageFragment_MembersInjector;
import app.playback.PlaybackViewModelFactory;
import app.storage.OrderStore;
import app.storage.OrderStoreFactory;
import app.ui.attrs.FireTvCapabilityRequestReceiverInjector;
import app.userassets.UserAssetsFragmentMembersInjector;
import app.userassets.UserAssetsViewModelFactory;
import auth.BaseAuthFragment;
import auth.login.LoginFragmentMembersInjector;
import auth.login.LoginPresenterFactory;
import auth2.AuthenticationActivityInjector;
import components.ComponentViewFactory;
import forgotpassword.di.ForgotPasswordFragment_MembersInjector;
import forgotpassword.di.ForgotPasswordViewModel_Factory;
import iap.IAPFragmentInjector;
import iap.IAPValidationServiceInjector;
import iap2.BillingViewModelFactory;
import registration.RegistrationFragment_MembersInjector;
import registration.RegistrationViewModel_Factory;
import repositories.AuthTveRepository;
import repositories.AuthUiRepository;
import repositories.BeaconRepository;
import repositories.BillingRepository;
import repositories.ContentLoaderFactory;
import repositories.DynamicUiRepository;
import repositories.IapControllerFactory;
import repositories.PlayerFactory;
import repositories.SessionFactory;
import search.SearchComponentFactory;
import search.SearchFragmentMembersInjector;
import search.SearchProviderMembersInjector;
import tv.accedo.one.app.FireTvCapabilityRequestReceiver;
import tv.accedo.one.app.authentication.AuthenticationActivity;
import tv.accedo.one.app.authentication.pages.AuthWelcomeFragment;
import tv.accedo.one.app.authentication.pages.forgotpassword.ForgotPasswordFragment;
import tv.accedo.one.app.authentication.pages.login.LoginFragment;
import tv.accedo.one.app.authentication.pages.login.tve.delegated.TveDelegatedLoginFragment;
import tv.accedo.one.app.authentication.pages.login.tve.delegated.TveDelegatedLoginViewModel;
import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginProvidersFragment;
import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginTabsFragment;
import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginWebViewFragment;
import tv.accedo.one.app.authentication.pages.register.RegistrationFragment;
import tv.accedo.one.app.authentication.pages.secondscreenlogin.SecondScreenLoginFragment;
import tv.accedo.one.app.authentication.pages.secondscreenlogin.SecondScreenLoginViewModel;
import tv.accedo.one.app.beacon.BeaconWorker;
import tv.accedo.one.app.dialogs.OneLegalDialogFragment;
import tv.accedo.one.app.downloads.DownloadsFragment;
import tv.accedo.one.app.iap.IAPDialogFragment;
import tv.accedo.one.app.iap.IAPFragment;
import tv.accedo.one.app.iap.IAPValidationService;
import tv.accedo.one.app.more.MoreFragment;
import tv.accedo.one.app.more.MoreItemsFragment;
import tv.accedo.one.app.page.PageFragment;
import tv.accedo.one.app.playback.VideoPlayerActivity;
import tv.accedo.one.app.playback.VideoPlayerFragment;
import tv.accedo.one.app.programlist.ProgramListFragment;
import tv.accedo.one.app.programlist.ProgramListViewModel;
import tv.accedo.one.app.search.SearchFragment;
import tv.accedo.one.app.search.SearchProvider;
import tv.accedo.one.app.uitest.UiTestFragment;
import tv.accedo.one.app.user.UserAssetsFragment;
import tv.accedo.one.core.plugins.interfaces.IapPlugin;
import tve.TveIntegratedLoginProvidersViewModel_Factory;
import tve.TveIntegratedLoginTabsViewModel_Factory;
import tve.TveIntegratedLoginWebViewViewModel_Factory;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerAppCompatDialogFragment;
import dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector;
import dagger.android.support.DaggerDialogFragment;
import dagger.android.support.DaggerDialogFragment_MembersInjector;
import dagger.android.support.DaggerFragment;
import dagger.android.support.DaggerFragment_MembersInjector;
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
  /**
   * Every provider field stays null until initialize assigns it; lambdas in initialize read these
   * fields when they are called, not when they are made, so they may name a field assigned further
   * down.
   */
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
  /**
   * Not wrapped in DoubleCheck, so nothing caches it here; each repository that takes this
   * provider asks it for a handler.
   */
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
  /**
   * A string from BootstrapClassNameFactory, handed to FireTvCapabilityRequestReceiver and to the
   * two auth repositories built below.
   */
  private Provider<String> deeplinkReceiverProvider;
  private Provider<OrderStore> orderStoreProvider;
  private Provider<IapPlugin> iapPluginProvider;
  private Provider<BillingRepository> billingRepositoryProvider;
  private Provider<AuthUiRepository> authUiRepositoryProvider;
  private Provider<AuthTveRepository> authTveRepositoryProvider;
  private Provider<DynamicUiRepository> dynamicUiRepositoryProvider;
  private Provider<BeaconRepository> beaconRepositoryProvider;
  /**
   * A new ComponentViewFactory on every get, so each fragment injected with it gets its own
   * instance.
   */
  private Provider<ComponentViewFactory> componentViewFactoryProvider;

  /**
   * Private, so a graph can only be made through builder(), and each graph wires all its providers
   * at once.
   */
  private DaggerAppComponent(OneApplication application) {
    initialize(application);
  }

  public static AppComponent.Factory builder() {
    // The constructor reference serves as the AppComponent.Factory, so creating a component from a
    // OneApplication runs initialize straight away.
    return DaggerAppComponent::new;
  }

  private void initialize(OneApplication application) {
    // The application the component was created with; every provider below that needs an
    // Application reads this one instance.
    applicationProvider = InstanceFactory.create((Application) application);
    // With DoubleCheck, the first get creates the store, and every later get, from any thread,
    // returns that same instance.
    settingsStoreProvider = DoubleCheck.provider(SettingsStoreFactory.create(applicationProvider));
    userDataStoreProvider = DoubleCheck.provider(SessionStoreFactory.create(applicationProvider));
    persistentStorageProvider = DoubleCheck.provider(StorageServiceFactory.create(applicationProvider));
    oneParserProvider = DoubleCheck.provider(ApplicationServiceFactory.create(applicationProvider));
    // The app key comes through a lambda, so AppModule is asked each time this factory reads the
    // key; StringValueFactory and BaseUrlFactory supply the other two values.
    serviceVariationProvider = DoubleCheck.provider(ServiceVariation_Factory.create(
        applicationProvider, () -> AppModule.INSTANCE.provideAppKey(), StringValueFactory.create(), BaseUrlFactory.create()));
    // The static headers are read once, when the cached interceptor is first built.
    accedoOneInterceptorProvider = DoubleCheck.provider(() -> new AccedoOneInterceptor(StaticHeadersFactory.create().get()));
    accedoLoggerProvider = AccedoLoggerFactory.create();
    // The logger and the logging interceptor are bare factories that are used here only by the
    // cached client below.
    httpLoggingInterceptorProvider = HttpLoggingInterceptorFactory.create(accedoLoggerProvider);
    // One OkHttpClient serves the whole graph; it is built from the application and both
    // interceptors and shared by every service.
    okHttpClientProvider = DoubleCheck.provider(ApiServiceFactory2.create(
        applicationProvider, accedoOneInterceptorProvider, httpLoggingInterceptorProvider));
    // Built over the cached parser, so every service's responses are parsed by the same OneParser.
    converterFactoryProvider = DoubleCheck.provider(() -> new OneConverterFactory(oneParserProvider.get()));
    // Combines the converter, service variation and client; each service below is created once
    // from this factory and then cached.
    apiServiceFactoryProvider = DoubleCheck.provider(ApiServiceFactory_Factory.create(
        converterFactoryProvider, serviceVariationProvider, okHttpClientProvider));
    // The config service also receives the application and the parser directly.
    configServiceProvider = DoubleCheck.provider(CoreConfigServiceFactory.create(
        applicationProvider, oneParserProvider, apiServiceFactoryProvider));
    authServiceProvider = DoubleCheck.provider(AuthServiceFactory.create(apiServiceFactoryProvider));
    catalogServiceProvider = DoubleCheck.provider(MetadataServiceFactory.create(apiServiceFactoryProvider));
    pageServiceProvider = DoubleCheck.provider(PlaylistServiceFactory.create(apiServiceFactoryProvider));
    playbackServiceProvider = DoubleCheck.provider(ContentServiceFactory.create(apiServiceFactoryProvider));
    // The purchase service is the only service that also receives the client itself.
    purchaseServiceProvider = DoubleCheck.provider(PurchaseServiceFactory.create(apiServiceFactoryProvider, okHttpClientProvider));
    userServiceProvider = DoubleCheck.provider(ReferenceServiceFactory.create(apiServiceFactoryProvider));
    // Built by OneRepository_Factory and not cached. The user and auth repositories are reached
    // through lambdas because their fields are assigned further down; passing the fields
    // themselves here would pass null.
    responseHandlerProvider = OneRepository_Factory.create(
        applicationProvider, () -> userRepositoryProvider.get(), () -> authRepositoryProvider.get());
    // Cached; it receives the handler provider rather than a handler, together with storage,
    // settings, service variation and the language value.
    configRepositoryProvider = DoubleCheck.provider(ConfigRepositoryFactory.create(
        applicationProvider, responseHandlerProvider, configServiceProvider, persistentStorageProvider,
        settingsStoreProvider, serviceVariationProvider, LanguageFactory.create()));
    // Built by AnalyticsTrackerFactory from the catalog service; the auth repository is again read
    // through a lambda because it is assigned later.
    contentRepositoryProvider = DoubleCheck.provider(AnalyticsTrackerFactory.create(catalogServiceProvider, () -> authRepositoryProvider.get(), responseHandlerProvider));
    // The playback repository is reached through a lambda because it is assigned after this line.
    pluginLoaderProvider = DoubleCheck.provider(PluginLoaderFactory.create(
        applicationProvider, configRepositoryProvider, contentRepositoryProvider, () -> playbackRepositoryProvider.get(),
        settingsStoreProvider, LongValueFactory.create()));
    // Cached analytics, built from the settings store, the plugin loader and the config
    // repository.
    oneAnalyticsProvider = DoubleCheck.provider(OneAnalyticsFactory.create(settingsStoreProvider, pluginLoaderProvider, configRepositoryProvider));
    // Consent needs the plugin loader, config and analytics, plus the auth repository through a
    // lambda.
    consentManagementFactoryProvider = DoubleCheck.provider(ConsentManagerFactory.create(
        pluginLoaderProvider, configRepositoryProvider, oneAnalyticsProvider, () -> authRepositoryProvider.get()));
    // Cached download manager built from the plugin loader and config; most classes receive this
    // provider and ask it only when they need the manager.
    downloadManagerProvider = DoubleCheck.provider(DownloadManagerFactory.create(pluginLoaderProvider, configRepositoryProvider));
    // Built by ScreenFactory and not cached, so each class injected with it gets a new
    // NavigationListener.Factory.
    navigationListenerFactoryProvider = ScreenFactory.create(
        oneAnalyticsProvider, () -> authRepositoryProvider.get(), configRepositoryProvider, userDataStoreProvider,
        () -> userRepositoryProvider.get());
    oneNavigationViewManagerProvider = () -> new OneNavigationViewManager(configRepositoryProvider.get(), navigationListenerFactoryProvider.get());
    // Built by ServiceFactory and not cached; the bootstrap activity gets a resolver each time it
    // is injected.
    deeplinkResolverProvider = ServiceFactory.create(applicationProvider, configRepositoryProvider, contentRepositoryProvider, userDataStoreProvider);
    // Not cached: the bootstrap activity receives this provider and asks it for its view model,
    // and the bootstrap class name comes from AppModule through a lambda.
    bootstrapViewModelProvider = BootstrapViewModelFactory.create(
        applicationProvider, configRepositoryProvider, () -> authRepositoryProvider.get(), () -> userRepositoryProvider.get(),
        oneAnalyticsProvider, userDataStoreProvider, settingsStoreProvider, pluginLoaderProvider,
        consentManagementFactoryProvider, () -> AppModule.INSTANCE.provideBootstrapClassName());
    deeplinkReceiverProvider = BootstrapClassNameFactory.create();
    // The order store and the IAP plugin are cached; the plugin is built from the config
    // repository and the plugin loader.
    orderStoreProvider = DoubleCheck.provider(OrderStoreFactory.create(applicationProvider));
    iapPluginProvider = DoubleCheck.provider(IapPluginFactory.create(configRepositoryProvider, pluginLoaderProvider));
    // The auth repository, built by DownloadControllerFactory, closes a cycle with the user and
    // billing repositories: it reads them through lambdas, while they take it directly. The cycle
    // holds only while the auth repository waits until it is built before calling those lambdas.
    // Calling one in its constructor would re-enter these cached providers without end.
    authRepositoryProvider = DoubleCheck.provider(DownloadControllerFactory.create(
        applicationProvider, responseHandlerProvider, LongValueFactory.create(), deeplinkReceiverProvider, authServiceProvider,
        configRepositoryProvider, userDataStoreProvider, () -> userRepositoryProvider.get(), orderStoreProvider,
        () -> billingRepositoryProvider.get(), downloadManagerProvider, oneParserProvider));
    // A plain constructor call inside DoubleCheck; the IAP plugin goes in as a provider, so
    // building the user repository does not build the plugin.
    userRepositoryProvider = DoubleCheck.provider(() -> new UserRepository(
        userServiceProvider.get(), userDataStoreProvider.get(), authRepositoryProvider.get(), responseHandlerProvider.get(),
        iapPluginProvider));
    // Built from the handler, the playback service and the auth repository, all of which are
    // assigned by this point.
    playbackRepositoryProvider = DoubleCheck.provider(() -> new PlaybackRepository(
        responseHandlerProvider.get(), playbackServiceProvider.get(), authRepositoryProvider.get()));
    // The auth and user repositories are assigned above, so their providers are passed here
    // directly.
    billingRepositoryProvider = DoubleCheck.provider(IapControllerFactory.create(
        applicationProvider, purchaseServiceProvider, iapPluginProvider, orderStoreProvider, authRepositoryProvider,
        userRepositoryProvider, userDataStoreProvider, responseHandlerProvider));
    // Cached; built from a new handler and the auth service.
    authUiRepositoryProvider = DoubleCheck.provider(() -> new AuthUiRepository(responseHandlerProvider.get(), authServiceProvider.get()));
    // Built by ContentLoaderFactory from the bootstrap string, the auth service, the session
    // store, the user repository and the handler.
    authTveRepositoryProvider = DoubleCheck.provider(ContentLoaderFactory.create(
        applicationProvider, deeplinkReceiverProvider, authServiceProvider, userDataStoreProvider, userRepositoryProvider,
        responseHandlerProvider));
    // Built by PlayerFactory over the page service; the page, search and user-assets screens all
    // use it.
    dynamicUiRepositoryProvider = DoubleCheck.provider(PlayerFactory.create(applicationProvider, responseHandlerProvider, pageServiceProvider));
    // Built by SessionFactory from the session store and persistent storage; the player and
    // BeaconWorker use it.
    beaconRepositoryProvider = DoubleCheck.provider(SessionFactory.create(userDataStoreProvider, persistentStorageProvider));
    // The download manager goes in as a provider, so building a ComponentViewFactory does not
    // build the manager.
    componentViewFactoryProvider = () -> new ComponentViewFactory(
        configRepositoryProvider.get(), contentRepositoryProvider.get(), userDataStoreProvider.get(), downloadManagerProvider);
    // Not cached; the bootstrap and player activities receive this provider and ask it for a view
    // model.
    castViewModelProvider = CastViewModel_Factory.create(
        applicationProvider, configRepositoryProvider, contentRepositoryProvider, () -> playbackRepositoryProvider.get(),
        userDataStoreProvider, serviceVariationProvider);
  }

  @Override
  public void inject(OneApplication application) {
    // Android classes using dagger-android ask the application for this injector, which dispatches
    // on the class of the object being injected; the second map, keyed by strings, is empty.
    application.androidInjector = DispatchingAndroidInjector_Factory.newInstance(injectorFactories(), Collections.emptyMap());
    // The session store is created here unless an earlier get already created it, and the
    // application receives that cached instance.
    OneApplicationInjector.injectDependency(application, userDataStoreProvider.get());
  }

  /** The members injection of each injectable class, keyed by class. */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories() {
    // Each call builds a new map; the dispatching injector needs an entry for the exact class it
    // injects and fails for a class that has none.
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> factories = new LinkedHashMap<>();
    // BootstrapActivity's members are set by the helper at the end of the class.
    factories.put(BootstrapActivity.class, factory(this::injectBootstrapActivity));
    factories.put(FireTvCapabilityRequestReceiver.class, factory((FireTvCapabilityRequestReceiver instance) -> {
      FireTvCapabilityRequestReceiverInjector.injectPrimaryDependency(instance, userDataStoreProvider.get());
      FireTvCapabilityRequestReceiverInjector.injectName(instance, deeplinkReceiverProvider.get());
      FireTvCapabilityRequestReceiverInjector.injectSecondaryDependency(instance, configRepositoryProvider.get());
    }));
    factories.put(PageFragment.class, factory((PageFragment instance) -> {
      PageFragment_MembersInjector.injectAnalytics(instance, oneAnalyticsProvider.get());
      PageFragment_MembersInjector.injectViewModelFactory(instance, configRepositoryProvider.get());
      instance.navigationListenerFactory = navigationListenerFactoryProvider.get();
      instance.viewFactory = componentViewFactoryProvider.get();
      // Page view models come from a provider made for each injection, over the application,
      // dynamic UI and content repositories.
      instance.viewModelProvider = PageDependencies_Factory.create(applicationProvider, dynamicUiRepositoryProvider, contentRepositoryProvider);
    }));
    factories.put(SearchFragment.class, factory((SearchFragment instance) -> {
      SearchFragmentMembersInjector.injectAnalytics(instance, oneAnalyticsProvider.get());
      instance.configRepository = configRepositoryProvider.get();
      instance.sessionRepository = contentRepositoryProvider.get();
      instance.viewFactory = componentViewFactoryProvider.get();
      instance.navigationListenerFactory = navigationListenerFactoryProvider.get();
      instance.provider = SearchComponentFactory.create(applicationProvider, configRepositoryProvider, dynamicUiRepositoryProvider, oneParserProvider);
    }));
    factories.put(SearchProvider.class, factory((SearchProvider instance) -> {
      SearchProviderMembersInjector.injectApplication(instance, applicationProvider.get());
      // SearchProvider receives the providers themselves, so neither repository is built until it
      // first asks for one.
      instance.contentRepository = contentRepositoryProvider;
      instance.configRepository = configRepositoryProvider;
    }));
    factories.put(ProgramListFragment.class, factory((ProgramListFragment instance) -> {
      instance.analytics = oneAnalyticsProvider.get();
      instance.configRepository = configRepositoryProvider.get();
      instance.navigationListenerFactory = navigationListenerFactoryProvider.get();
      // Makes a new ProgramListViewModel on each call, over the cached content repository.
      instance.provider = () -> new ProgramListViewModel(contentRepositoryProvider.get());
    }));
    factories.put(MoreFragment.class, factory((MoreFragment instance) -> {
      MoreFragmentInjector.injectAnalytics(instance, oneAnalyticsProvider.get());
      MoreFragmentInjector.injectConfigRepository(instance, configRepositoryProvider.get());
      MoreFragmentInjector.injectImageLoader(instance, consentManagementFactoryProvider.get());
      MoreFragmentInjector.injectSessionState(instance, navigationListenerFactoryProvider.get());
      MoreFragmentInjector.injectSettings(instance, settingsStoreProvider.get());
      MoreFragmentInjector.injectPreferences(instance, userDataStoreProvider.get());
    }));
    factories.put(MoreItemsFragment.class, factory((MoreItemsFragment instance) -> {
      MoreItemsFragmentInjector.injectAnalytics(instance, oneAnalyticsProvider.get());
      MoreItemsFragmentInjector.injectConfigRepository(instance, configRepositoryProvider.get());
      MoreItemsFragmentInjector.injectImageLoader(instance, consentManagementFactoryProvider.get());
      MoreItemsFragmentInjector.injectSettings(instance, settingsStoreProvider.get());
      MoreItemsFragmentInjector.injectPreferences(instance, userDataStoreProvider.get());
    }));
    factories.put(UserAssetsFragment.class, factory((UserAssetsFragment instance) -> {
      UserAssetsFragmentMembersInjector.injectAnalytics(instance, oneAnalyticsProvider.get());
      UserAssetsFragmentMembersInjector.injectAppConfig(instance, configRepositoryProvider.get());
      UserAssetsFragmentMembersInjector.injectAssetHelper(instance, componentViewFactoryProvider.get());
      UserAssetsFragmentMembersInjector.injectItemFactory(instance, navigationListenerFactoryProvider.get());
      // The view model factory is made for each injection, from the application, config, dynamic
      // UI repository and parser.
      UserAssetsFragmentMembersInjector.injectViewModel(instance, UserAssetsViewModelFactory.create(
          applicationProvider, configRepositoryProvider, dynamicUiRepositoryProvider, oneParserProvider));
    }));
    factories.put(DownloadsFragment.class, factory((DownloadsFragment instance) -> {
      instance.configRepository = configRepositoryProvider.get();
      instance.userDataStore = userDataStoreProvider.get();
      instance.navigationListenerFactory = navigationListenerFactoryProvider.get();
      instance.downloadManager = downloadManagerProvider;
      instance.analytics = oneAnalyticsProvider.get();
    }));
    factories.put(ErrorDialog.class, factory((ErrorDialog instance) ->
        MessageDialogFragmentInjector.injectConfigRepository(instance, configRepositoryProvider.get())));
    // An empty entry is still needed: without it the dispatching injector cannot inject a
    // LinkDialog, and factory() still hands the dialog a child injector if it extends one of the
    // Dagger base types.
    factories.put(LinkDialog.class, factory((LinkDialog instance) -> { }));
    factories.put(UiTestFragment.class, factory((UiTestFragment instance) -> { }));
    factories.put(app.dialog.StillWatchingDialog.class, factory((app.dialog.StillWatchingDialog instance) -> { }));
    factories.put(OneLegalDialogFragment.class, factory((OneLegalDialogFragment instance) -> {
      OneLegalDialogFragmentInjector.injectListener(instance, settingsStoreProvider.get());
      OneLegalDialogFragmentInjector.injectConfigRepository(instance, configRepositoryProvider.get());
    }));
    factories.put(AuthenticationActivity.class, factory((AuthenticationActivity instance) -> {
      AuthenticationActivityInjector.injectAnalytics(instance, oneAnalyticsProvider.get());
      AuthenticationActivityInjector.injectFactory(instance, configRepositoryProvider.get());
    }));
    factories.put(AuthWelcomeFragment.class, factory((AuthWelcomeFragment instance) -> { }));
    factories.put(LoginFragment.class, factory((LoginFragment instance) -> {
      // The shared auth fields are set first, then the provider for the login presenter.
      injectBaseAuthFragment(instance);
      LoginFragmentMembersInjector.injectPresenter(instance, LoginPresenterFactory.create(authRepositoryProvider, authUiRepositoryProvider));
    }));
    factories.put(RegistrationFragment.class, factory((RegistrationFragment instance) -> {
      injectBaseAuthFragment(instance);
      RegistrationFragment_MembersInjector.injectField(instance, settingsStoreProvider.get());
      RegistrationFragment_MembersInjector.injectViewModelProvider(instance, RegistrationViewModel_Factory.create(authRepositoryProvider, authUiRepositoryProvider));
    }));
    factories.put(ForgotPasswordFragment.class, factory((ForgotPasswordFragment instance) -> {
      injectBaseAuthFragment(instance);
      ForgotPasswordFragment_MembersInjector.injectFactory(instance, ForgotPasswordViewModel_Factory.create(authRepositoryProvider, authUiRepositoryProvider));
    }));
    factories.put(SecondScreenLoginFragment.class, factory((SecondScreenLoginFragment instance) -> {
      instance.configRepository = configRepositoryProvider.get();
      // Makes a new SecondScreenLoginViewModel on every call, sharing the cached auth repository.
      instance.viewModelProvider = () -> new SecondScreenLoginViewModel(authRepositoryProvider.get(), LongValueFactory.create());
    }));
    factories.put(TveDelegatedLoginFragment.class, factory((TveDelegatedLoginFragment instance) -> {
      instance.configRepository = configRepositoryProvider.get();
      instance.viewModelProvider = () -> new TveDelegatedLoginViewModel(configRepositoryProvider.get(), authTveRepositoryProvider.get());
    }));
    factories.put(TveIntegratedLoginProvidersFragment.class, factory((TveIntegratedLoginProvidersFragment instance) -> {
      instance.configRepository = configRepositoryProvider.get();
      instance.viewModelProvider = TveIntegratedLoginProvidersViewModel_Factory.create(authTveRepositoryProvider, userDataStoreProvider);
    }));
    factories.put(TveIntegratedLoginTabsFragment.class, factory((TveIntegratedLoginTabsFragment instance) -> {
      instance.configRepository = configRepositoryProvider.get();
      instance.viewModelProvider = TveIntegratedLoginTabsViewModel_Factory.create(authTveRepositoryProvider, configRepositoryProvider);
    }));
    factories.put(TveIntegratedLoginWebViewFragment.class, factory((TveIntegratedLoginWebViewFragment instance) -> {
      instance.configRepository = configRepositoryProvider.get();
      instance.viewModelProvider = TveIntegratedLoginWebViewViewModel_Factory.create(authTveRepositoryProvider);
    }));
    factories.put(IAPFragment.class, factory((IAPFragment instance) -> {
      IAPFragmentInjector.injectAnalytics(instance, oneAnalyticsProvider.get());
      IAPFragmentInjector.injectDependency(instance, configRepositoryProvider.get());
      // The billing view model provider holds eight providers, so nothing behind them is built
      // until the fragment asks for a view model.
      IAPFragmentInjector.injectBillingViewModelProvider(instance, BillingViewModelFactory.create(
          configRepositoryProvider, applicationProvider, iapPluginProvider, userDataStoreProvider, userRepositoryProvider,
          billingRepositoryProvider, orderStoreProvider, oneAnalyticsProvider));
    }));
    factories.put(IAPDialogFragment.class, factory((IAPDialogFragment instance) -> { }));
    factories.put(IAPValidationService.class, factory((IAPValidationService instance) -> {
      IAPValidationServiceInjector.injectPrimaryDependency(instance, orderStoreProvider.get());
      IAPValidationServiceInjector.injectSecondaryDependency(instance, billingRepositoryProvider.get());
      IAPValidationServiceInjector.injectTertiaryDependency(instance, configRepositoryProvider.get());
      // The IAP plugin goes in as a provider, which the service asks when it needs the plugin.
      IAPValidationServiceInjector.injectIapPluginProvider(instance, iapPluginProvider);
      IAPValidationServiceInjector.injectAnalytics(instance, userDataStoreProvider.get());
      IAPValidationServiceInjector.injectQuaternaryDependency(instance, userRepositoryProvider.get());
    }));
    factories.put(VideoPlayerActivity.class, factory((VideoPlayerActivity instance) -> {
      // The activity receives the cast view model provider, not a view model.
      instance.castViewModelProvider = castViewModelProvider;
      instance.userDataStore = userDataStoreProvider.get();
      instance.configRepository = configRepositoryProvider.get();
    }));
    factories.put(VideoPlayerFragment.class, factory((VideoPlayerFragment instance) -> {
      instance.analytics = oneAnalyticsProvider.get();
      instance.consentManagementFactory = consentManagementFactoryProvider.get();
      instance.pluginFactory = pluginLoaderProvider.get();
      instance.preferencesDataStore = settingsStoreProvider.get();
      instance.configRepository = configRepositoryProvider.get();
      // Playback view models come from a provider made for each injection; the download manager is
      // again passed as a provider.
      instance.provider = PlaybackViewModelFactory.create(applicationProvider, playbackRepositoryProvider, contentRepositoryProvider,
          userDataStoreProvider, downloadManagerProvider, beaconRepositoryProvider);
    }));
    factories.put(BeaconWorker.class, factory((BeaconWorker instance) -> {
      BeaconWorkerMembersInjector.injectBeaconRepository(instance, beaconRepositoryProvider.get());
      BeaconWorkerMembersInjector.injectConfigRepository(instance, configRepositoryProvider.get());
      instance.playbackRepository = playbackRepositoryProvider.get();
    }));
    return factories;
  }

  /** Also gives each Dagger activity or fragment the injector of its own fragments. */
  private <T> Provider<AndroidInjector.Factory<?>> factory(AndroidInjector<T> injector) {
    // Three layers: the Provider gives a Factory, and the Factory's create returns the injector
    // that does the work. The Factory ignores its argument; dagger-android calls create and then
    // inject on the same object, so target is that object. Each injection builds a fresh map of
    // every class registered here, so any of them can be injected as a child of any target.
    return () -> (AndroidInjector.Factory<T>) instance -> target -> {
      DispatchingAndroidInjector<Object> androidInjector =
          DispatchingAndroidInjector_Factory.newInstance(injectorFactories(), Collections.emptyMap());
      // The checks run in this order; a target that extends none of these four types gets only its
      // members, and its fragments cannot be injected through it.
      if (target instanceof DaggerAppCompatActivity) {
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector((DaggerAppCompatActivity) target, androidInjector);
      } else if (target instanceof DaggerFragment) {
        DaggerFragment_MembersInjector.injectAndroidInjector((DaggerFragment) target, androidInjector);
      } else if (target instanceof DaggerAppCompatDialogFragment) {
        DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector((DaggerAppCompatDialogFragment) target, androidInjector);
      } else if (target instanceof DaggerDialogFragment) {
        DaggerDialogFragment_MembersInjector.injectAndroidInjector((DaggerDialogFragment) target, androidInjector);
      }
      // The entry's own lambda runs last, on the same target, after the child injector is in
      // place.
      injector.inject(target);
    };
  }

  /**
   * Sets the fields shared by the login, registration and forgot-password fragments.
   */
  private void injectBaseAuthFragment(BaseAuthFragment instance) {
    instance.configRepository = configRepositoryProvider.get();
    instance.analytics = oneAnalyticsProvider.get();
    instance.navigationListenerFactory = navigationListenerFactoryProvider.get();
  }

  /**
   * The download manager, view model and cast view model go in as providers; the rest go in as
   * instances, and the cached ones are created on first injection if no earlier get made them.
   */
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
