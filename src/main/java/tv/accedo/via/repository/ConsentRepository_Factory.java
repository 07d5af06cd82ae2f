/*
 * Builds a ConsentRepository from the Application supplied by a Provider; each get() asks the
 * provider again and constructs a new repository.
 */
package tv.accedo.via.repository;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConsentRepository_Factory implements Factory<ConsentRepository> {
  private final Provider<Application> appProvider;

  public ConsentRepository_Factory(Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public ConsentRepository get() {
    // No instance is cached here, so two calls give two separate repositories.
    return new ConsentRepository(appProvider.get());
  }

  public static ConsentRepository_Factory create(Provider<Application> appProvider) {
    return new ConsentRepository_Factory(appProvider);
  }

  public static ConsentRepository newInstance(Application app) {
    return new ConsentRepository(app);
  }
}
