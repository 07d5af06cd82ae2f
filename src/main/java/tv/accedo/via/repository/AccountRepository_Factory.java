/*
 * Builds an AccountRepository from the Application supplied by a Provider; each get() asks the
 * provider again and constructs a new repository.
 */
package tv.accedo.via.repository;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountRepository_Factory implements Factory<AccountRepository> {
  private final Provider<Application> appProvider;

  public AccountRepository_Factory(Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public AccountRepository get() {
    // No instance is cached here, so two calls give two separate repositories.
    return new AccountRepository(appProvider.get());
  }

  public static AccountRepository_Factory create(Provider<Application> appProvider) {
    return new AccountRepository_Factory(appProvider);
  }

  public static AccountRepository newInstance(Application app) {
    return new AccountRepository(app);
  }
}
