/*
 * Builds a BookmarksRepository from the Application supplied by a Provider; nothing is cached, so
 * every get() asks the provider again and constructs a new repository.
 */
package tv.accedo.via.repository;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookmarksRepository_Factory implements Factory<BookmarksRepository> {
  private final Provider<Application> appProvider;

  public BookmarksRepository_Factory(Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public BookmarksRepository get() {
    return new BookmarksRepository(appProvider.get());
  }

  public static BookmarksRepository_Factory create(Provider<Application> appProvider) {
    return new BookmarksRepository_Factory(appProvider);
  }

  /**
   * Skips the provider and builds directly from an Application the caller already holds.
   */
  public static BookmarksRepository newInstance(Application app) {
    return new BookmarksRepository(app);
  }
}
