/*
 * Builds a ContentRepository from the Application supplied by a Provider; each get() asks the
 * provider again and constructs a new repository.
 */
package tv.accedo.via.repository;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentRepository_Factory implements Factory<ContentRepository> {
  private final Provider<Application> appProvider;

  public ContentRepository_Factory(Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public ContentRepository get() {
    // No instance is cached here, so two calls give two separate repositories.
    return new ContentRepository(appProvider.get());
  }

  public static ContentRepository_Factory create(Provider<Application> appProvider) {
    return new ContentRepository_Factory(appProvider);
  }

  public static ContentRepository newInstance(Application app) {
    return new ContentRepository(app);
  }
}
