/*
 * Dagger factory that builds an AuthTveRepository from the Application, a String, an AuthService,
 * a UserDataStore, a UserRepository provider and a ResponseHandler. get resolves five providers at
 * call time but passes the UserRepository provider itself. Building the repository here therefore
 * never builds a UserRepository; when one is obtained is left to AuthTveRepository.
 */
package repositories;

import android.app.Application;

import app.api.service.AuthService;
import app.api.service.ResponseHandler;
import app.storage.UserDataStore;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ContentLoaderFactory implements Factory<AuthTveRepository> {
  public final Provider<Application> applicationProvider;

  public final Provider<String> stringProvider;

  public final Provider<AuthService> optionsProvider;

  public final Provider<UserDataStore> preferencesProvider;

  public final Provider<UserRepository> analyticsProvider;

  public final Provider<ResponseHandler> storeProvider;

  public ContentLoaderFactory(Provider<Application> application, Provider<String> string,
      Provider<AuthService> options, Provider<UserDataStore> preferences,
      Provider<UserRepository> analytics, Provider<ResponseHandler> store) {
    this.applicationProvider = application;
    this.stringProvider = string;
    this.optionsProvider = options;
    this.preferencesProvider = preferences;
    this.analyticsProvider = analytics;
    this.storeProvider = store;
  }

  public static ContentLoaderFactory create(Provider<Application> application,
      Provider<String> string, Provider<AuthService> options, Provider<UserDataStore> preferences,
      Provider<UserRepository> analytics, Provider<ResponseHandler> store) {
    return new ContentLoaderFactory(application, string, options, preferences, analytics, store);
  }

  /**
   * Takes the UserRepository as a Provider, so generated code can hand in a deferred source
   * instead of an instance.
   */
  public static AuthTveRepository newInstance(Application application, String string,
      AuthService options, UserDataStore preferences, Provider<UserRepository> analytics,
      ResponseHandler store) {
    return new AuthTveRepository(application, string, options, preferences, analytics, store);
  }

  @Override
  public AuthTveRepository get() {
    // analyticsProvider is passed without get(), matching the Provider parameter of newInstance.
    return newInstance(applicationProvider.get(), stringProvider.get(), optionsProvider.get(), preferencesProvider.get(), analyticsProvider, storeProvider.get());
  }
}
