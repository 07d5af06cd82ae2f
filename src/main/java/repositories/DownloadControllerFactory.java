/*
 * Dagger factory that builds an AuthRepository from twelve inputs. Eight are resolved when get
 * runs; four are passed on as Provider objects: the Long timeout, UserRepository,
 * BillingRepository and DownloadManager. Passing a Provider leaves it to the AuthRepository to
 * decide when to obtain each of those objects. IapControllerFactory's get resolves an
 * AuthRepository while building a BillingRepository. Because the BillingRepository provider stays
 * unresolved here, this factory can build an AuthRepository without first needing a finished
 * BillingRepository.
 */
package repositories;

import android.app.Application;

import app.api.service.AuthService;
import app.api.service.ResponseHandler;
import app.storage.OrderStore;
import app.storage.UserDataStore;

import javax.inject.Provider;

import dagger.internal.Factory;

import api.OneParser;

import tv.accedo.one.core.plugins.interfaces.DownloadManager;

public final class DownloadControllerFactory implements Factory<AuthRepository> {
  public final Provider<Application> applicationProvider;

  public final Provider<ResponseHandler> storeProvider;

  /**
   * Passed through unresolved, so the Long is read whenever AuthRepository asks for it rather than
   * being fixed when this factory runs.
   */
  public final Provider<Long> timeoutProvider;

  public final Provider<String> stringProvider;

  public final Provider<AuthService> optionsProvider;

  public final Provider<ConfigRepository> configRepositoryProvider;

  public final Provider<UserDataStore> preferencesProvider;

  public final Provider<UserRepository> analyticsProvider;

  public final Provider<OrderStore> authProvider;

  /**
   * Never resolved in this factory; it is handed to AuthRepository as is.
   */
  public final Provider<BillingRepository> controllerProvider;

  public final Provider<DownloadManager> downloadManagerProvider;

  public final Provider<OneParser> sessionProvider;

  public DownloadControllerFactory(Provider<Application> application,
      Provider<ResponseHandler> store, Provider<Long> timeout, Provider<String> string,
      Provider<AuthService> options, Provider<ConfigRepository> configRepository,
      Provider<UserDataStore> preferences, Provider<UserRepository> analytics,
      Provider<OrderStore> auth, Provider<BillingRepository> controller,
      Provider<DownloadManager> downloadManager, Provider<OneParser> session) {
    this.applicationProvider = application;
    this.storeProvider = store;
    this.timeoutProvider = timeout;
    this.stringProvider = string;
    this.optionsProvider = options;
    this.configRepositoryProvider = configRepository;
    this.preferencesProvider = preferences;
    this.analyticsProvider = analytics;
    this.authProvider = auth;
    this.controllerProvider = controller;
    this.downloadManagerProvider = downloadManager;
    this.sessionProvider = session;
  }

  public static DownloadControllerFactory create(Provider<Application> application,
      Provider<ResponseHandler> store, Provider<Long> timeout, Provider<String> string,
      Provider<AuthService> options, Provider<ConfigRepository> configRepository,
      Provider<UserDataStore> preferences, Provider<UserRepository> analytics,
      Provider<OrderStore> auth, Provider<BillingRepository> controller,
      Provider<DownloadManager> downloadManager, Provider<OneParser> session) {
    return new DownloadControllerFactory(application, store, timeout, string, options, configRepository, preferences, analytics, auth, controller, downloadManager, session);
  }

  public static AuthRepository newInstance(Application application, ResponseHandler store,
      Provider<Long> timeout, String string, AuthService options, ConfigRepository configRepository,
      UserDataStore preferences, Provider<UserRepository> analytics, OrderStore auth,
      Provider<BillingRepository> controller, Provider<DownloadManager> downloadManager,
      OneParser session) {
    return new AuthRepository(application, store, timeout, string, options, configRepository, preferences, analytics, auth, controller, downloadManager, session);
  }

  @Override
  public AuthRepository get() {
    // Four arguments here are provider fields, not their get() results, and their positions must
    // line up with the Provider parameters of newInstance.
    return newInstance(applicationProvider.get(), storeProvider.get(), timeoutProvider, stringProvider.get(), optionsProvider.get(), configRepositoryProvider.get(), preferencesProvider.get(), analyticsProvider, authProvider.get(), controllerProvider, downloadManagerProvider, sessionProvider.get());
  }
}
