/*
 * Wires the application's object graph: one component, built from an Application through the
 * nested builder, owns shared repositories, a view-model factory, a config manager and receipt
 * utilities, and hands them to the application, thirteen activities and one service. The
 * constructor runs initialize, which assigns every provider field in dependency order.
 * inject(BaseApplication) gives the application two dispatching injectors backed by a 14-entry
 * class-to-factory map. When an activity or the service is injected, the dispatcher picks its
 * factory, which builds a subcomponent that sets that object's members from the shared providers.
 */
package tv.accedo.via.di;

import android.app.Activity;
import android.app.Application;
import android.app.Service;

import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import tv.accedo.via.activity.ArticleActivity;
import tv.accedo.via.activity.BaseActivity_MembersInjector;
import tv.accedo.via.activity.InitializationActivity;
import tv.accedo.via.activity.VideoDetailsActivity;
import tv.accedo.via.activity.VideoPlayerActivity;
import tv.accedo.via.activity.collection.BingeWatcherActivity;
import tv.accedo.via.activity.collection.CollectionPageActivity;
import tv.accedo.via.activity.history.WatchHistoryActivity;
import tv.accedo.via.activity.user.LoginActivity;
import tv.accedo.via.activity.user.ProfileActivity;
import tv.accedo.via.activity.user.ProfileActivity_MembersInjector;
import tv.accedo.via.activity.user.SignupActivity;
import tv.accedo.via.activity.user.SubscriptionsActivity;
import tv.accedo.via.activity.user.SubscriptionsActivity_MembersInjector;
import tv.accedo.via.activity.user.UserPrivacyTermsActivity;
import tv.accedo.via.activity.user.ValidateReceiptActivity;
import tv.accedo.via.activity.user.ValidateReceiptActivity_MembersInjector;
import tv.accedo.via.activity.user.ValidateReceiptService;
import tv.accedo.via.activity.user.ValidateReceiptService_MembersInjector;
import tv.accedo.via.base.AbstractAppCompatActivity_MembersInjector;
import tv.accedo.via.base.BaseApplication;
import tv.accedo.via.base.BaseApplication_MembersInjector;
import tv.accedo.via.configuration.ConfigManager;
import tv.accedo.via.repository.AccountRepository;
import tv.accedo.via.repository.AccountRepository_Factory;
import tv.accedo.via.repository.BookmarksRepository;
import tv.accedo.via.repository.BookmarksRepository_Factory;
import tv.accedo.via.repository.ConfigurationsRepository;
import tv.accedo.via.repository.ConfigurationsRepository_Factory;
import tv.accedo.via.repository.ConsentRepository;
import tv.accedo.via.repository.ConsentRepository_Factory;
import tv.accedo.via.repository.ContentRepository;
import tv.accedo.via.repository.ContentRepository_Factory;
import tv.accedo.via.repository.FavoritesRepository;
import tv.accedo.via.repository.FavoritesRepository_Factory;
import tv.accedo.via.repository.RepositoryHolder;
import tv.accedo.via.repository.RepositoryHolder_Factory;
import tv.accedo.via.util.ReceiptUtils;
import tv.accedo.via.videodetail.VideoDetailViewModel;
import tv.accedo.via.videodetail.VideoDetailViewModel_Factory;
import tv.accedo.via.viewmodel.ArticleViewModel;
import tv.accedo.via.viewmodel.ArticleViewModel_Factory;
import tv.accedo.via.viewmodel.BingeWatcherViewModel;
import tv.accedo.via.viewmodel.BingeWatcherViewModel_Factory;
import tv.accedo.via.viewmodel.CollectionPageViewModel;
import tv.accedo.via.viewmodel.CollectionPageViewModel_Factory;
import tv.accedo.via.viewmodel.InitializationViewModel;
import tv.accedo.via.viewmodel.InitializationViewModel_Factory;
import tv.accedo.via.viewmodel.LoginViewModel;
import tv.accedo.via.viewmodel.LoginViewModel_Factory;
import tv.accedo.via.viewmodel.ProfileViewModel;
import tv.accedo.via.viewmodel.ProfileViewModel_Factory;
import tv.accedo.via.viewmodel.SignupViewModel;
import tv.accedo.via.viewmodel.SignupViewModel_Factory;
import tv.accedo.via.viewmodel.SubscriptionsViewModel;
import tv.accedo.via.viewmodel.SubscriptionsViewModel_Factory;
import tv.accedo.via.viewmodel.ValidateReceiptViewModel;
import tv.accedo.via.viewmodel.ValidateReceiptViewModel_Factory;
import tv.accedo.via.viewmodel.VideoPlayerViewModel;
import tv.accedo.via.viewmodel.VideoPlayerViewModel_Factory;
import tv.accedo.via.viewmodel.ViewModelFactory;
import tv.accedo.via.viewmodel.ViewModelFactory_Factory;
import tv.accedo.via.viewmodel.WatchHistoryViewModel;
import tv.accedo.via.viewmodel.WatchHistoryViewModel_Factory;

/**
 * The raw Provider casts below put specifically typed providers into maps whose value type is a
 * wider generic, which Java's invariant generics reject without a cast; these suppressions silence
 * the warnings that result.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerAppComponent implements AppComponent {
  // Providers of per-activity subcomponent factories. Each is assigned in initialize as an
  // anonymous Provider whose get() builds a new field-less factory object on every call, so no
  // factory instance is cached.
  private Provider<ActivityModule_ContributeWatchHistoryActivity$app_mobileRelease.WatchHistoryActivitySubcomponent.Factory> watchHistoryActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ContributeVideoDetailsActivity$app_mobileRelease.VideoDetailsActivitySubcomponent.Factory> videoDetailsActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ContributeBingeWatcherActivity$app_mobileRelease.BingeWatcherActivitySubcomponent.Factory> bingeWatcherActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ContributeUserPrivacyTermsActivity$app_mobileRelease.UserPrivacyTermsActivitySubcomponent.Factory> userPrivacyTermsActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ContributeSignupActivity$app_mobileRelease.SignupActivitySubcomponent.Factory> signupActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ContributeVideoPlayerActivity$app_mobileRelease.VideoPlayerActivitySubcomponent.Factory> videoPlayerActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ContributeInitializationActivity$app_mobileRelease.InitializationActivitySubcomponent.Factory> initializationActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ContributeProfileActivity$app_mobileRelease.ProfileActivitySubcomponent.Factory> profileActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ContributeCollectionPageActivity$app_mobileRelease.CollectionPageActivitySubcomponent.Factory> collectionPageActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ContributeSubscriptionsActivity$app_mobileRelease.SubscriptionsActivitySubcomponent.Factory> subscriptionsActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ContributeValidateReceiptActivity$app_mobileRelease.ValidateReceiptActivitySubcomponent.Factory> validateReceiptActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ContributeLoginActivity$app_mobileRelease.LoginActivitySubcomponent.Factory> loginActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ContributeArticleActivity$app_mobileRelease.ArticleActivitySubcomponent.Factory> articleActivitySubcomponentFactoryProvider;

  // The one service entry; it sits in the same map as the thirteen activity entries, and both
  // dispatching injectors see it.
  private Provider<ServiceModule_ContributeValidateReceiptService$app_mobileRelease.ValidateReceiptServiceSubcomponent.Factory> validateReceiptServiceSubcomponentFactoryProvider;

  // Wraps the Application passed to the builder; every get() returns that same instance, and each
  // repository and view-model factory is built from it.
  private Provider<Application> applicationProvider;

  // Repository providers are wrapped in DoubleCheck in initialize, so each repository is created
  // lazily on the first get() and the same object is returned for the life of this component.
  private Provider<FavoritesRepository> favoritesRepositoryProvider;

  private Provider<ContentRepository> contentRepositoryProvider;

  private Provider<BookmarksRepository> bookmarksRepositoryProvider;

  private Provider<ConsentRepository> consentRepositoryProvider;

  private Provider<AccountRepository> accountRepositoryProvider;

  private Provider<ConfigurationsRepository> configurationsRepositoryProvider;

  // Single holder of the six repositories; BaseApplication, ProfileActivity and
  // UserPrivacyTermsActivity receive it through get(), and every view-model factory is handed this
  // provider.
  private Provider<RepositoryHolder> repositoryHolderProvider;

  // View-model providers are plain factories with no DoubleCheck, so each get() constructs a new
  // view model from the shared Application and RepositoryHolder.
  private Provider<BingeWatcherViewModel> bingeWatcherViewModelProvider;

  private Provider<VideoDetailViewModel> videoDetailViewModelProvider;

  private Provider<VideoPlayerViewModel> videoPlayerViewModelProvider;

  private Provider<InitializationViewModel> initializationViewModelProvider;

  private Provider<CollectionPageViewModel> collectionPageViewModelProvider;

  private Provider<SubscriptionsViewModel> subscriptionsViewModelProvider;

  private Provider<ValidateReceiptViewModel> validateReceiptViewModelProvider;

  private Provider<LoginViewModel> loginViewModelProvider;

  private Provider<ProfileViewModel> profileViewModelProvider;

  private Provider<SignupViewModel> signupViewModelProvider;

  private Provider<ArticleViewModel> articleViewModelProvider;

  private Provider<WatchHistoryViewModel> watchHistoryViewModelProvider;

  // Class-to-provider map with 12 entries that ViewModelFactory is built from; it holds providers,
  // not instances, so reading the map creates no view model until a provider's get() is called.
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  // Memoized ViewModelFactory; every activity that receives one gets this same object.
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  // ConfigManager and ReceiptUtils come from the AppModule created in Builder.build; DoubleCheck
  // makes each of them a single instance per component.
  private Provider<ConfigManager> provideConfigManager$app_mobileReleaseProvider;

  private Provider<ReceiptUtils> provideReceiptUtils$app_mobileReleaseProvider;

  // Private, so the component is created only through Builder.build, which has already checked
  // that an Application was supplied; all wiring is finished in initialize before the constructor
  // returns.
  private DaggerAppComponent(AppModule appModuleParam, Application applicationParam) {
    initialize(appModuleParam, applicationParam);

  }

  // Callers set the Application on the returned builder and then call build(); each call returns a
  // fresh builder with nothing set.
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  // Builds a new immutable map from each activity and service class to the provider of its
  // subcomponent factory on every call; nothing is cached, so each dispatching injector gets its
  // own copy. Duplicate keys would make build() throw, and the 14 keys here are all distinct.
  // Example: injecting a LoginActivity finds loginActivitySubcomponentFactoryProvider, whose get()
  // yields a new LoginActivitySubcomponentFactory, whose create() yields a subcomponent whose
  // inject() sets the activity's members.
  @SuppressWarnings("rawtypes")
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    // Expected size 14 matches the entries below and only presizes the builder; the casts let each
    // specific Factory provider be stored as a Provider of AndroidInjector.Factory.
    return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(14)
        .put(WatchHistoryActivity.class, (Provider) watchHistoryActivitySubcomponentFactoryProvider)
        .put(VideoDetailsActivity.class, (Provider) videoDetailsActivitySubcomponentFactoryProvider)
        .put(BingeWatcherActivity.class, (Provider) bingeWatcherActivitySubcomponentFactoryProvider)
        .put(UserPrivacyTermsActivity.class, (Provider) userPrivacyTermsActivitySubcomponentFactoryProvider)
        .put(SignupActivity.class, (Provider) signupActivitySubcomponentFactoryProvider)
        .put(VideoPlayerActivity.class, (Provider) videoPlayerActivitySubcomponentFactoryProvider)
        .put(InitializationActivity.class, (Provider) initializationActivitySubcomponentFactoryProvider)
        .put(ProfileActivity.class, (Provider) profileActivitySubcomponentFactoryProvider)
        .put(CollectionPageActivity.class, (Provider) collectionPageActivitySubcomponentFactoryProvider)
        .put(SubscriptionsActivity.class, (Provider) subscriptionsActivitySubcomponentFactoryProvider)
        .put(ValidateReceiptActivity.class, (Provider) validateReceiptActivitySubcomponentFactoryProvider)
        .put(LoginActivity.class, (Provider) loginActivitySubcomponentFactoryProvider)
        .put(ArticleActivity.class, (Provider) articleActivitySubcomponentFactoryProvider)
        .put(ValidateReceiptService.class, (Provider) validateReceiptServiceSubcomponentFactoryProvider)
        .build();
  }

  // Injector the application uses for services. It is fed the full activity-and-service map, so it
  // can resolve ValidateReceiptService, and its second, string-keyed map is empty.
  @SuppressWarnings("rawtypes")
  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
    // A new injector and a new map are built per call; callers that need one dispatcher should
    // keep the returned object.
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
  }

  // Same entries as the service injector; the type parameter only narrows what may be passed to
  // inject, while the lookup still goes by the concrete class name of the object injected.
  @SuppressWarnings("rawtypes")
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
  }

  // Assigns every provider field once, in an order where each provider is set before any factory
  // that takes it as an argument: the Application first, then repositories, the holder, view
  // models, the view-model map and finally ViewModelFactory. The create calls capture the provider
  // references at that moment, so moving a line above its dependencies would hand over a null
  // provider.
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam, final Application applicationParam) {
    // Subcomponent factory providers are anonymous classes that read nothing at creation time, so
    // their position in this method does not matter; each get() returns a new factory.
    this.watchHistoryActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeWatchHistoryActivity$app_mobileRelease.WatchHistoryActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeWatchHistoryActivity$app_mobileRelease.WatchHistoryActivitySubcomponent.Factory get() {
        return new WatchHistoryActivitySubcomponentFactory();
      }
    };
    this.videoDetailsActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeVideoDetailsActivity$app_mobileRelease.VideoDetailsActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeVideoDetailsActivity$app_mobileRelease.VideoDetailsActivitySubcomponent.Factory get() {
        return new VideoDetailsActivitySubcomponentFactory();
      }
    };
    this.bingeWatcherActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeBingeWatcherActivity$app_mobileRelease.BingeWatcherActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeBingeWatcherActivity$app_mobileRelease.BingeWatcherActivitySubcomponent.Factory get() {
        return new BingeWatcherActivitySubcomponentFactory();
      }
    };
    this.userPrivacyTermsActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeUserPrivacyTermsActivity$app_mobileRelease.UserPrivacyTermsActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeUserPrivacyTermsActivity$app_mobileRelease.UserPrivacyTermsActivitySubcomponent.Factory get() {
        return new UserPrivacyTermsActivitySubcomponentFactory();
      }
    };
    this.signupActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeSignupActivity$app_mobileRelease.SignupActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeSignupActivity$app_mobileRelease.SignupActivitySubcomponent.Factory get() {
        return new SignupActivitySubcomponentFactory();
      }
    };
    this.videoPlayerActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeVideoPlayerActivity$app_mobileRelease.VideoPlayerActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeVideoPlayerActivity$app_mobileRelease.VideoPlayerActivitySubcomponent.Factory get() {
        return new VideoPlayerActivitySubcomponentFactory();
      }
    };
    this.initializationActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeInitializationActivity$app_mobileRelease.InitializationActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeInitializationActivity$app_mobileRelease.InitializationActivitySubcomponent.Factory get() {
        return new InitializationActivitySubcomponentFactory();
      }
    };
    this.profileActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeProfileActivity$app_mobileRelease.ProfileActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeProfileActivity$app_mobileRelease.ProfileActivitySubcomponent.Factory get() {
        return new ProfileActivitySubcomponentFactory();
      }
    };
    this.collectionPageActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeCollectionPageActivity$app_mobileRelease.CollectionPageActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeCollectionPageActivity$app_mobileRelease.CollectionPageActivitySubcomponent.Factory get() {
        return new CollectionPageActivitySubcomponentFactory();
      }
    };
    this.subscriptionsActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeSubscriptionsActivity$app_mobileRelease.SubscriptionsActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeSubscriptionsActivity$app_mobileRelease.SubscriptionsActivitySubcomponent.Factory get() {
        return new SubscriptionsActivitySubcomponentFactory();
      }
    };
    this.validateReceiptActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeValidateReceiptActivity$app_mobileRelease.ValidateReceiptActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeValidateReceiptActivity$app_mobileRelease.ValidateReceiptActivitySubcomponent.Factory get() {
        return new ValidateReceiptActivitySubcomponentFactory();
      }
    };
    this.loginActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeLoginActivity$app_mobileRelease.LoginActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeLoginActivity$app_mobileRelease.LoginActivitySubcomponent.Factory get() {
        return new LoginActivitySubcomponentFactory();
      }
    };
    this.articleActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeArticleActivity$app_mobileRelease.ArticleActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeArticleActivity$app_mobileRelease.ArticleActivitySubcomponent.Factory get() {
        return new ArticleActivitySubcomponentFactory();
      }
    };
    // The service factory is wired the same way as the activity ones and is looked up through the
    // same map.
    this.validateReceiptServiceSubcomponentFactoryProvider = new Provider<ServiceModule_ContributeValidateReceiptService$app_mobileRelease.ValidateReceiptServiceSubcomponent.Factory>() {
      @Override
      public ServiceModule_ContributeValidateReceiptService$app_mobileRelease.ValidateReceiptServiceSubcomponent.Factory get() {
        return new ValidateReceiptServiceSubcomponentFactory();
      }
    };
    // Adapts the builder's Application into a Provider that returns that exact instance on every
    // get().
    this.applicationProvider = InstanceFactory.create(applicationParam);
    // Each repository factory receives only the Application provider. DoubleCheck stores the first
    // result under a lock, so the first favoritesRepositoryProvider.get() runs
    // FavoritesRepository_Factory and later calls, even concurrent ones, return that stored
    // object.
    this.favoritesRepositoryProvider = DoubleCheck.provider(FavoritesRepository_Factory.create(applicationProvider));
    this.contentRepositoryProvider = DoubleCheck.provider(ContentRepository_Factory.create(applicationProvider));
    this.bookmarksRepositoryProvider = DoubleCheck.provider(BookmarksRepository_Factory.create(applicationProvider));
    this.consentRepositoryProvider = DoubleCheck.provider(ConsentRepository_Factory.create(applicationProvider));
    this.accountRepositoryProvider = DoubleCheck.provider(AccountRepository_Factory.create(applicationProvider));
    this.configurationsRepositoryProvider = DoubleCheck.provider(ConfigurationsRepository_Factory.create(applicationProvider));
    // The holder takes the six memoized repository providers, so it and any other user of those
    // providers share the same repository objects; the holder itself is memoized too.
    this.repositoryHolderProvider = DoubleCheck.provider(RepositoryHolder_Factory.create(favoritesRepositoryProvider, contentRepositoryProvider, bookmarksRepositoryProvider, consentRepositoryProvider, accountRepositoryProvider, configurationsRepositoryProvider));
    // Each view-model factory gets the Application and the holder provider; without DoubleCheck,
    // every get() runs the view model's constructor again.
    this.bingeWatcherViewModelProvider = BingeWatcherViewModel_Factory.create(applicationProvider, repositoryHolderProvider);
    this.videoDetailViewModelProvider = VideoDetailViewModel_Factory.create(applicationProvider, repositoryHolderProvider);
    this.videoPlayerViewModelProvider = VideoPlayerViewModel_Factory.create(applicationProvider, repositoryHolderProvider);
    this.initializationViewModelProvider = InitializationViewModel_Factory.create(applicationProvider, repositoryHolderProvider);
    this.collectionPageViewModelProvider = CollectionPageViewModel_Factory.create(applicationProvider, repositoryHolderProvider);
    this.subscriptionsViewModelProvider = SubscriptionsViewModel_Factory.create(applicationProvider, repositoryHolderProvider);
    this.validateReceiptViewModelProvider = ValidateReceiptViewModel_Factory.create(applicationProvider, repositoryHolderProvider);
    this.loginViewModelProvider = LoginViewModel_Factory.create(applicationProvider, repositoryHolderProvider);
    this.profileViewModelProvider = ProfileViewModel_Factory.create(applicationProvider, repositoryHolderProvider);
    this.signupViewModelProvider = SignupViewModel_Factory.create(applicationProvider, repositoryHolderProvider);
    this.articleViewModelProvider = ArticleViewModel_Factory.create(applicationProvider, repositoryHolderProvider);
    this.watchHistoryViewModelProvider = WatchHistoryViewModel_Factory.create(applicationProvider, repositoryHolderProvider);
    // Registers the 12 view-model providers under their classes, with builder(12) sized for
    // exactly these entries. A view-model class has to be both given a provider field and added
    // here to be reachable through this map.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(12).put(BingeWatcherViewModel.class, (Provider) bingeWatcherViewModelProvider).put(VideoDetailViewModel.class, (Provider) videoDetailViewModelProvider).put(VideoPlayerViewModel.class, (Provider) videoPlayerViewModelProvider).put(InitializationViewModel.class, (Provider) initializationViewModelProvider).put(CollectionPageViewModel.class, (Provider) collectionPageViewModelProvider).put(SubscriptionsViewModel.class, (Provider) subscriptionsViewModelProvider).put(ValidateReceiptViewModel.class, (Provider) validateReceiptViewModelProvider).put(LoginViewModel.class, (Provider) loginViewModelProvider).put(ProfileViewModel.class, (Provider) profileViewModelProvider).put(SignupViewModel.class, (Provider) signupViewModelProvider).put(ArticleViewModel.class, (Provider) articleViewModelProvider).put(WatchHistoryViewModel.class, (Provider) watchHistoryViewModelProvider).build();
    // The factory receives the provider of the map rather than the map itself, and is memoized so
    // all activities share one factory.
    this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
    // Both AppModule-provided objects are built through the module instance passed in, lazily on
    // the first get() and reused afterwards.
    this.provideConfigManager$app_mobileReleaseProvider = DoubleCheck.provider(AppModule_ProvideConfigManager$app_mobileReleaseFactory.create(appModuleParam));
    this.provideReceiptUtils$app_mobileReleaseProvider = DoubleCheck.provider(AppModule_ProvideReceiptUtils$app_mobileReleaseFactory.create(appModuleParam));
  }

  // Gives the application its injectors and repository holder. A repeated call builds new
  // dispatching injectors but hands over the same RepositoryHolder.
  @Override
  public void inject(BaseApplication app) {
    injectBaseApplication(app);
  }

  // Sets three members on the application, namely the service injector, the activity injector and
  // the shared RepositoryHolder, and returns the same instance it was given.
  private BaseApplication injectBaseApplication(BaseApplication instance) {
    // Each of the two getters builds its own map and injector, so the application holds two
    // separate dispatchers over identical entries.
    BaseApplication_MembersInjector.injectDispatchingServiceInjector(instance, getDispatchingAndroidInjectorOfService());
    BaseApplication_MembersInjector.injectActivityDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfActivity());
    // On the first call, get() creates the holder and, through it, any of the six repositories not
    // yet built.
    BaseApplication_MembersInjector.injectRepositoryHolder(instance, repositoryHolderProvider.get());
    return instance;
  }

  // Field-less factory the dispatcher reaches through the map when a WatchHistoryActivity is
  // injected; create rejects null with NullPointerException before building a subcomponent.
  private final class WatchHistoryActivitySubcomponentFactory implements ActivityModule_ContributeWatchHistoryActivity$app_mobileRelease.WatchHistoryActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeWatchHistoryActivity$app_mobileRelease.WatchHistoryActivitySubcomponent create(WatchHistoryActivity instance) {
      Preconditions.checkNotNull(instance);
      return new WatchHistoryActivitySubcomponentImpl(instance);
    }
  }

  // Per-activity subcomponent; the constructor keeps no reference to the activity, and every
  // member is read from the enclosing component's providers, so it adds no state of its own.
  private final class WatchHistoryActivitySubcomponentImpl implements ActivityModule_ContributeWatchHistoryActivity$app_mobileRelease.WatchHistoryActivitySubcomponent {
    private WatchHistoryActivitySubcomponentImpl(WatchHistoryActivity activity) {
    }

    /**
     * Injector handed to the activity, built from the same 14-entry map as the application's
     * injectors, so it resolves only those activity and service classes.
     */
    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    /**
     * Called by the dispatcher right after create; it delegates to the private method that sets
     * the members.
     */
    @Override
    public void inject(WatchHistoryActivity activity) {
      injectWatchHistoryActivity(activity);
    }

    /**
     * Sets the activity's android injector first, then its ViewModelFactory and ConfigManager, all
     * from memoized providers, so every activity wired this way sees the same factory and config
     * manager.
     */
    private WatchHistoryActivity injectWatchHistoryActivity(WatchHistoryActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      BaseActivity_MembersInjector.injectConfigManager(instance, provideConfigManager$app_mobileReleaseProvider.get());
      return instance;
    }
  }

  // Same pattern as the other activity factories: null is rejected, otherwise each injection gets
  // a new subcomponent.
  private final class VideoDetailsActivitySubcomponentFactory implements ActivityModule_ContributeVideoDetailsActivity$app_mobileRelease.VideoDetailsActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeVideoDetailsActivity$app_mobileRelease.VideoDetailsActivitySubcomponent create(VideoDetailsActivity instance) {
      Preconditions.checkNotNull(instance);
      return new VideoDetailsActivitySubcomponentImpl(instance);
    }
  }

  // Holds nothing from the VideoDetailsActivity it is created with; a new one exists per
  // injection.
  private final class VideoDetailsActivitySubcomponentImpl implements ActivityModule_ContributeVideoDetailsActivity$app_mobileRelease.VideoDetailsActivitySubcomponent {
    private VideoDetailsActivitySubcomponentImpl(VideoDetailsActivity activity) {
    }

    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    @Override
    public void inject(VideoDetailsActivity activity) {
      injectVideoDetailsActivity(activity);
    }

    /**
     * Same three members as the other BaseActivity-based screens, in the order android injector,
     * ViewModelFactory, ConfigManager.
     */
    private VideoDetailsActivity injectVideoDetailsActivity(VideoDetailsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      BaseActivity_MembersInjector.injectConfigManager(instance, provideConfigManager$app_mobileReleaseProvider.get());
      return instance;
    }
  }

  // Reached through bingeWatcherActivitySubcomponentFactoryProvider; create throws
  // NullPointerException for a null activity.
  private final class BingeWatcherActivitySubcomponentFactory implements ActivityModule_ContributeBingeWatcherActivity$app_mobileRelease.BingeWatcherActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeBingeWatcherActivity$app_mobileRelease.BingeWatcherActivitySubcomponent create(BingeWatcherActivity instance) {
      Preconditions.checkNotNull(instance);
      return new BingeWatcherActivitySubcomponentImpl(instance);
    }
  }

  private final class BingeWatcherActivitySubcomponentImpl implements ActivityModule_ContributeBingeWatcherActivity$app_mobileRelease.BingeWatcherActivitySubcomponent {
    private BingeWatcherActivitySubcomponentImpl(BingeWatcherActivity activity) {
    }

    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    @Override
    public void inject(BingeWatcherActivity activity) {
      injectBingeWatcherActivity(activity);
    }

    /**
     * BingeWatcherActivity gets the shared ViewModelFactory, so its view model comes from the
     * 12-entry map like every other BaseActivity screen.
     */
    private BingeWatcherActivity injectBingeWatcherActivity(BingeWatcherActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      BaseActivity_MembersInjector.injectConfigManager(instance, provideConfigManager$app_mobileReleaseProvider.get());
      return instance;
    }
  }

  // Factory for the privacy-terms screen; it follows the same null check and per-injection
  // subcomponent as the others.
  private final class UserPrivacyTermsActivitySubcomponentFactory implements ActivityModule_ContributeUserPrivacyTermsActivity$app_mobileRelease.UserPrivacyTermsActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeUserPrivacyTermsActivity$app_mobileRelease.UserPrivacyTermsActivitySubcomponent create(UserPrivacyTermsActivity instance) {
      Preconditions.checkNotNull(instance);
      return new UserPrivacyTermsActivitySubcomponentImpl(instance);
    }
  }

  private final class UserPrivacyTermsActivitySubcomponentImpl implements ActivityModule_ContributeUserPrivacyTermsActivity$app_mobileRelease.UserPrivacyTermsActivitySubcomponent {
    private UserPrivacyTermsActivitySubcomponentImpl(UserPrivacyTermsActivity activity) {
    }

    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    @Override
    public void inject(UserPrivacyTermsActivity activity) {
      injectUserPrivacyTermsActivity(activity);
    }

    /**
     * Unlike the BaseActivity screens, this one receives no ViewModelFactory or ConfigManager;
     * besides the android injector it gets only the shared RepositoryHolder, set through
     * AbstractAppCompatActivity's members injector.
     */
    private UserPrivacyTermsActivity injectUserPrivacyTermsActivity(UserPrivacyTermsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      AbstractAppCompatActivity_MembersInjector.injectRepositoryHolder(instance, repositoryHolderProvider.get());
      return instance;
    }
  }

  // Factory for SignupActivity; a new subcomponent is built for each activity instance injected.
  private final class SignupActivitySubcomponentFactory implements ActivityModule_ContributeSignupActivity$app_mobileRelease.SignupActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeSignupActivity$app_mobileRelease.SignupActivitySubcomponent create(SignupActivity instance) {
      Preconditions.checkNotNull(instance);
      return new SignupActivitySubcomponentImpl(instance);
    }
  }

  private final class SignupActivitySubcomponentImpl implements ActivityModule_ContributeSignupActivity$app_mobileRelease.SignupActivitySubcomponent {
    private SignupActivitySubcomponentImpl(SignupActivity activity) {
    }

    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    @Override
    public void inject(SignupActivity activity) {
      injectSignupActivity(activity);
    }

    /**
     * Sets the android injector, ViewModelFactory and ConfigManager, the same trio as the other
     * BaseActivity screens.
     */
    private SignupActivity injectSignupActivity(SignupActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      BaseActivity_MembersInjector.injectConfigManager(instance, provideConfigManager$app_mobileReleaseProvider.get());
      return instance;
    }
  }

  // Factory for VideoPlayerActivity; null input fails at create before any member is set.
  private final class VideoPlayerActivitySubcomponentFactory implements ActivityModule_ContributeVideoPlayerActivity$app_mobileRelease.VideoPlayerActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeVideoPlayerActivity$app_mobileRelease.VideoPlayerActivitySubcomponent create(VideoPlayerActivity instance) {
      Preconditions.checkNotNull(instance);
      return new VideoPlayerActivitySubcomponentImpl(instance);
    }
  }

  private final class VideoPlayerActivitySubcomponentImpl implements ActivityModule_ContributeVideoPlayerActivity$app_mobileRelease.VideoPlayerActivitySubcomponent {
    private VideoPlayerActivitySubcomponentImpl(VideoPlayerActivity activity) {
    }

    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    @Override
    public void inject(VideoPlayerActivity activity) {
      injectVideoPlayerActivity(activity);
    }

    /**
     * Same three members; the ConfigManager is the one instance built by AppModule for this
     * component.
     */
    private VideoPlayerActivity injectVideoPlayerActivity(VideoPlayerActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      BaseActivity_MembersInjector.injectConfigManager(instance, provideConfigManager$app_mobileReleaseProvider.get());
      return instance;
    }
  }

  // Factory for InitializationActivity, resolved by class name through the shared map.
  private final class InitializationActivitySubcomponentFactory implements ActivityModule_ContributeInitializationActivity$app_mobileRelease.InitializationActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeInitializationActivity$app_mobileRelease.InitializationActivitySubcomponent create(InitializationActivity instance) {
      Preconditions.checkNotNull(instance);
      return new InitializationActivitySubcomponentImpl(instance);
    }
  }

  private final class InitializationActivitySubcomponentImpl implements ActivityModule_ContributeInitializationActivity$app_mobileRelease.InitializationActivitySubcomponent {
    private InitializationActivitySubcomponentImpl(InitializationActivity activity) {
    }

    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    @Override
    public void inject(InitializationActivity activity) {
      injectInitializationActivity(activity);
    }

    /**
     * Sets the same three members; the ViewModelFactory handed over here is the shared one, not a
     * per-activity copy.
     */
    private InitializationActivity injectInitializationActivity(InitializationActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      BaseActivity_MembersInjector.injectConfigManager(instance, provideConfigManager$app_mobileReleaseProvider.get());
      return instance;
    }
  }

  // Factory for ProfileActivity; its subcomponent wires a different member set from the
  // BaseActivity screens.
  private final class ProfileActivitySubcomponentFactory implements ActivityModule_ContributeProfileActivity$app_mobileRelease.ProfileActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeProfileActivity$app_mobileRelease.ProfileActivitySubcomponent create(ProfileActivity instance) {
      Preconditions.checkNotNull(instance);
      return new ProfileActivitySubcomponentImpl(instance);
    }
  }

  private final class ProfileActivitySubcomponentImpl implements ActivityModule_ContributeProfileActivity$app_mobileRelease.ProfileActivitySubcomponent {
    private ProfileActivitySubcomponentImpl(ProfileActivity activity) {
    }

    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    @Override
    public void inject(ProfileActivity activity) {
      injectProfileActivity(activity);
    }

    /**
     * ProfileActivity gets the android injector and the shared RepositoryHolder through its own
     * members injector, and no ViewModelFactory or ConfigManager.
     */
    private ProfileActivity injectProfileActivity(ProfileActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ProfileActivity_MembersInjector.injectRepositoryHolder(instance, repositoryHolderProvider.get());
      return instance;
    }
  }

  // Factory for CollectionPageActivity, reached through
  // collectionPageActivitySubcomponentFactoryProvider.
  private final class CollectionPageActivitySubcomponentFactory implements ActivityModule_ContributeCollectionPageActivity$app_mobileRelease.CollectionPageActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeCollectionPageActivity$app_mobileRelease.CollectionPageActivitySubcomponent create(CollectionPageActivity instance) {
      Preconditions.checkNotNull(instance);
      return new CollectionPageActivitySubcomponentImpl(instance);
    }
  }

  private final class CollectionPageActivitySubcomponentImpl implements ActivityModule_ContributeCollectionPageActivity$app_mobileRelease.CollectionPageActivitySubcomponent {
    private CollectionPageActivitySubcomponentImpl(CollectionPageActivity activity) {
    }

    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    @Override
    public void inject(CollectionPageActivity activity) {
      injectCollectionPageActivity(activity);
    }

    /**
     * Same trio of members as the other BaseActivity screens.
     */
    private CollectionPageActivity injectCollectionPageActivity(CollectionPageActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      BaseActivity_MembersInjector.injectConfigManager(instance, provideConfigManager$app_mobileReleaseProvider.get());
      return instance;
    }
  }

  // Factory for SubscriptionsActivity; its subcomponent sets one more member than the plain
  // BaseActivity screens.
  private final class SubscriptionsActivitySubcomponentFactory implements ActivityModule_ContributeSubscriptionsActivity$app_mobileRelease.SubscriptionsActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeSubscriptionsActivity$app_mobileRelease.SubscriptionsActivitySubcomponent create(SubscriptionsActivity instance) {
      Preconditions.checkNotNull(instance);
      return new SubscriptionsActivitySubcomponentImpl(instance);
    }
  }

  private final class SubscriptionsActivitySubcomponentImpl implements ActivityModule_ContributeSubscriptionsActivity$app_mobileRelease.SubscriptionsActivitySubcomponent {
    private SubscriptionsActivitySubcomponentImpl(SubscriptionsActivity activity) {
    }

    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    @Override
    public void inject(SubscriptionsActivity activity) {
      injectSubscriptionsActivity(activity);
    }

    /**
     * Sets the three BaseActivity members first, then ReceiptUtils through the activity's own
     * members injector.
     */
    private SubscriptionsActivity injectSubscriptionsActivity(SubscriptionsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      BaseActivity_MembersInjector.injectConfigManager(instance, provideConfigManager$app_mobileReleaseProvider.get());
      // The same memoized ReceiptUtils instance is given to ValidateReceiptActivity and
      // ValidateReceiptService.
      SubscriptionsActivity_MembersInjector.injectReceiptUtils(instance, provideReceiptUtils$app_mobileReleaseProvider.get());
      return instance;
    }
  }

  // Factory for ValidateReceiptActivity; null is rejected and a new subcomponent is returned
  // otherwise.
  private final class ValidateReceiptActivitySubcomponentFactory implements ActivityModule_ContributeValidateReceiptActivity$app_mobileRelease.ValidateReceiptActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeValidateReceiptActivity$app_mobileRelease.ValidateReceiptActivitySubcomponent create(ValidateReceiptActivity instance) {
      Preconditions.checkNotNull(instance);
      return new ValidateReceiptActivitySubcomponentImpl(instance);
    }
  }

  private final class ValidateReceiptActivitySubcomponentImpl implements ActivityModule_ContributeValidateReceiptActivity$app_mobileRelease.ValidateReceiptActivitySubcomponent {
    private ValidateReceiptActivitySubcomponentImpl(ValidateReceiptActivity activity) {
    }

    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    @Override
    public void inject(ValidateReceiptActivity activity) {
      injectValidateReceiptActivity(activity);
    }

    /**
     * Same order as SubscriptionsActivity: android injector, ViewModelFactory, ConfigManager, then
     * ReceiptUtils.
     */
    private ValidateReceiptActivity injectValidateReceiptActivity(ValidateReceiptActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      BaseActivity_MembersInjector.injectConfigManager(instance, provideConfigManager$app_mobileReleaseProvider.get());
      ValidateReceiptActivity_MembersInjector.injectReceiptUtils(instance, provideReceiptUtils$app_mobileReleaseProvider.get());
      return instance;
    }
  }

  // Factory for LoginActivity, the example traced at the map builder above.
  private final class LoginActivitySubcomponentFactory implements ActivityModule_ContributeLoginActivity$app_mobileRelease.LoginActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeLoginActivity$app_mobileRelease.LoginActivitySubcomponent create(LoginActivity instance) {
      Preconditions.checkNotNull(instance);
      return new LoginActivitySubcomponentImpl(instance);
    }
  }

  private final class LoginActivitySubcomponentImpl implements ActivityModule_ContributeLoginActivity$app_mobileRelease.LoginActivitySubcomponent {
    private LoginActivitySubcomponentImpl(LoginActivity activity) {
    }

    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    @Override
    public void inject(LoginActivity activity) {
      injectLoginActivity(activity);
    }

    /**
     * Sets the same three members as the other BaseActivity screens.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      BaseActivity_MembersInjector.injectConfigManager(instance, provideConfigManager$app_mobileReleaseProvider.get());
      return instance;
    }
  }

  // Factory for ArticleActivity; create checks for null before building the subcomponent.
  private final class ArticleActivitySubcomponentFactory implements ActivityModule_ContributeArticleActivity$app_mobileRelease.ArticleActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeArticleActivity$app_mobileRelease.ArticleActivitySubcomponent create(ArticleActivity instance) {
      Preconditions.checkNotNull(instance);
      return new ArticleActivitySubcomponentImpl(instance);
    }
  }

  private final class ArticleActivitySubcomponentImpl implements ActivityModule_ContributeArticleActivity$app_mobileRelease.ArticleActivitySubcomponent {
    private ArticleActivitySubcomponentImpl(ArticleActivity activity) {
    }

    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    @Override
    public void inject(ArticleActivity activity) {
      injectArticleActivity(activity);
    }

    /**
     * Same three members; the ViewModelFactory lets the activity obtain an ArticleViewModel from
     * the registered providers.
     */
    private ArticleActivity injectArticleActivity(ArticleActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      BaseActivity_MembersInjector.injectConfigManager(instance, provideConfigManager$app_mobileReleaseProvider.get());
      return instance;
    }
  }

  // Factory the application's service injector reaches for ValidateReceiptService; create throws
  // NullPointerException on null.
  private final class ValidateReceiptServiceSubcomponentFactory implements ServiceModule_ContributeValidateReceiptService$app_mobileRelease.ValidateReceiptServiceSubcomponent.Factory {
    @Override
    public ServiceModule_ContributeValidateReceiptService$app_mobileRelease.ValidateReceiptServiceSubcomponent create(ValidateReceiptService instance) {
      Preconditions.checkNotNull(instance);
      return new ValidateReceiptServiceSubcomponentImpl(instance);
    }
  }

  // Service subcomponent. It builds no dispatching injector, since the method below sets
  // ReceiptUtils and nothing else.
  private final class ValidateReceiptServiceSubcomponentImpl implements ServiceModule_ContributeValidateReceiptService$app_mobileRelease.ValidateReceiptServiceSubcomponent {
    private ValidateReceiptServiceSubcomponentImpl(ValidateReceiptService service) {
    }

    @Override
    public void inject(ValidateReceiptService service) {
      injectValidateReceiptService(service);
    }

    /**
     * Sets the shared ReceiptUtils on the service and returns the same instance it was given.
     */
    private ValidateReceiptService injectValidateReceiptService(
        ValidateReceiptService instance) {
      ValidateReceiptService_MembersInjector.injectReceiptUtils(instance, provideReceiptUtils$app_mobileReleaseProvider.get());
      return instance;
    }
  }

  // Collects the one required input, the Application; the AppModule is created inside build, so
  // callers cannot supply their own module.
  private static final class Builder implements AppComponent.Builder {
    private Application application;

    /**
     * Null is rejected at once with NullPointerException; a second call replaces the stored value,
     * and returning this allows chaining.
     */
    @Override
    public Builder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException if application was never set. Each build creates a new
      // component with its own memoized objects, so two builds give two separate sets of
      // repositories, factories and config managers.
      Preconditions.checkBuilderRequirement(application, Application.class);
      return new DaggerAppComponent(new AppModule(), application);
    }
  }
}
