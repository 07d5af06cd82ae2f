/*
 * Dagger factory that builds a BillingRepository from the Application, a PurchaseService, an
 * IapPlugin, an OrderStore, an AuthRepository, a UserRepository, a UserDataStore and a
 * ResponseHandler. get resolves seven of the eight providers at call time, including the
 * AuthRepository. It passes the IapPlugin provider on unresolved, so this factory never obtains an
 * IapPlugin itself. Each call constructs a new BillingRepository.
 */
package repositories;

import android.app.Application;

import app.api.service.PurchaseService;
import app.api.service.ResponseHandler;
import app.storage.OrderStore;
import app.storage.UserDataStore;

import javax.inject.Provider;

import dagger.internal.Factory;

import tv.accedo.one.core.plugins.interfaces.IapPlugin;

public final class IapControllerFactory implements Factory<BillingRepository> {
  public final Provider<Application> applicationProvider;

  public final Provider<PurchaseService> playerProvider;

  public final Provider<IapPlugin> iapPluginProvider;

  public final Provider<OrderStore> authProvider;

  /**
   * Resolved eagerly in get, so every BillingRepository built here needs an AuthRepository first.
   * DownloadControllerFactory, in turn, passes its BillingRepository provider on unresolved.
   */
  public final Provider<AuthRepository> downloadProvider;

  public final Provider<UserRepository> analyticsProvider;

  public final Provider<UserDataStore> preferencesProvider;

  public final Provider<ResponseHandler> storeProvider;

  public IapControllerFactory(Provider<Application> application, Provider<PurchaseService> player,
      Provider<IapPlugin> iapPlugin, Provider<OrderStore> auth, Provider<AuthRepository> download,
      Provider<UserRepository> analytics, Provider<UserDataStore> preferences,
      Provider<ResponseHandler> store) {
    this.applicationProvider = application;
    this.playerProvider = player;
    this.iapPluginProvider = iapPlugin;
    this.authProvider = auth;
    this.downloadProvider = download;
    this.analyticsProvider = analytics;
    this.preferencesProvider = preferences;
    this.storeProvider = store;
  }

  public static IapControllerFactory create(Provider<Application> application,
      Provider<PurchaseService> player, Provider<IapPlugin> iapPlugin, Provider<OrderStore> auth,
      Provider<AuthRepository> download, Provider<UserRepository> analytics,
      Provider<UserDataStore> preferences, Provider<ResponseHandler> store) {
    return new IapControllerFactory(application, player, iapPlugin, auth, download, analytics, preferences, store);
  }

  public static BillingRepository newInstance(Application application, PurchaseService player,
      Provider<IapPlugin> iapPlugin, OrderStore auth, AuthRepository download,
      UserRepository analytics, UserDataStore preferences, ResponseHandler store) {
    return new BillingRepository(application, player, iapPlugin, auth, download, analytics, preferences, store);
  }

  @Override
  public BillingRepository get() {
    // iapPluginProvider is the only argument passed without get(), matching the Provider parameter
    // of newInstance.
    return newInstance(applicationProvider.get(), playerProvider.get(), iapPluginProvider, authProvider.get(), downloadProvider.get(), analyticsProvider.get(), preferencesProvider.get(), storeProvider.get());
  }
}
