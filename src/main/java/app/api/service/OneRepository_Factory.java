/*
 * Dagger factory that builds a ResponseHandler from an Application and providers of UserRepository
 * and AuthRepository. get() resolves only the Application. It hands the two repository providers
 * over as they are, so the repositories are looked up inside ResponseHandler rather than here.
 */
package app.api.service;

import android.app.Application;

import javax.inject.Provider;

import dagger.internal.Factory;

import repositories.AuthRepository;
import repositories.UserRepository;

public final class OneRepository_Factory implements Factory<ResponseHandler> {

  public final Provider<AuthRepository> authRepositoryProvider;
  public final Provider<Application> applicationProvider;
  public final Provider<UserRepository> secondaryProvider;

  /**
   * Argument order is application, UserRepository, AuthRepository, matching create and
   * newInstance; callers must keep this order, since field declaration order differs.
   */
  public OneRepository_Factory(Provider<Application> provider, Provider<UserRepository> provider2, Provider<AuthRepository> provider3) {
    this.applicationProvider = provider;
    this.secondaryProvider = provider2;
    this.authRepositoryProvider = provider3;
  }

  @Override
  public ResponseHandler get() {
    return newInstance(this.applicationProvider.get(), this.secondaryProvider, this.authRepositoryProvider);
  }

  public static OneRepository_Factory create(Provider<Application> applicationProvider, Provider<UserRepository> secondaryProvider, Provider<AuthRepository> authRepositoryProvider) {
    return new OneRepository_Factory(applicationProvider, secondaryProvider, authRepositoryProvider);
  }

  public static ResponseHandler newInstance(Application application, Provider<UserRepository> provider, Provider<AuthRepository> provider2) {
    return new ResponseHandler(application, provider, provider2);
  }
}
