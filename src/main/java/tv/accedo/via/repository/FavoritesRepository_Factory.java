/*
 * Builds a FavoritesRepository from the Application supplied by a Provider; nothing is cached, so
 * every get() asks the provider again and constructs a new repository.
 */
package tv.accedo.via.repository;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoritesRepository_Factory implements Factory<FavoritesRepository> {
  private final Provider<Application> appProvider;

  public FavoritesRepository_Factory(Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public FavoritesRepository get() {
    return new FavoritesRepository(appProvider.get());
  }

  public static FavoritesRepository_Factory create(Provider<Application> appProvider) {
    return new FavoritesRepository_Factory(appProvider);
  }

  /**
   * Skips the provider and builds directly from an Application the caller already holds.
   */
  public static FavoritesRepository newInstance(Application app) {
    return new FavoritesRepository(app);
  }
}
