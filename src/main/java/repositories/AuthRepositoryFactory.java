/*
 * Dagger factory for AuthUiRepository. get resolves the ResponseHandler provider and then the
 * AuthService provider, and hands both to newInstance, which constructs a fresh repository on each
 * call. create only wraps the two providers.
 */
package repositories;

import app.api.service.AuthService;
import app.api.service.ResponseHandler;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AuthRepositoryFactory implements Factory<AuthUiRepository> {
  public final Provider<ResponseHandler> storeProvider;

  public final Provider<AuthService> optionsProvider;

  public AuthRepositoryFactory(Provider<ResponseHandler> store, Provider<AuthService> options) {
    this.storeProvider = store;
    this.optionsProvider = options;
  }

  public static AuthRepositoryFactory create(Provider<ResponseHandler> store,
      Provider<AuthService> options) {
    return new AuthRepositoryFactory(store, options);
  }

  public static AuthUiRepository newInstance(ResponseHandler store, AuthService options) {
    return new AuthUiRepository(store, options);
  }

  @Override
  public AuthUiRepository get() {
    return newInstance(storeProvider.get(), optionsProvider.get());
  }
}
