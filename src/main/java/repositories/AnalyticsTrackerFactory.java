/*
 * Dagger factory that builds a ContentRepository from a CatalogService, an AuthRepository and a
 * ResponseHandler. get resolves all three providers at call time and passes the results to
 * newInstance, which constructs a new repository on every call. create and newInstance let
 * generated code build either the factory or the repository directly.
 */
package repositories;

import app.api.service.CatalogService;
import app.api.service.ResponseHandler;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AnalyticsTrackerFactory implements Factory<ContentRepository> {
  public final Provider<CatalogService> databaseProvider;

  public final Provider<AuthRepository> downloadProvider;

  public final Provider<ResponseHandler> storeProvider;

  public AnalyticsTrackerFactory(Provider<CatalogService> database,
      Provider<AuthRepository> download, Provider<ResponseHandler> store) {
    this.databaseProvider = database;
    this.downloadProvider = download;
    this.storeProvider = store;
  }

  public static AnalyticsTrackerFactory create(Provider<CatalogService> database,
      Provider<AuthRepository> download, Provider<ResponseHandler> store) {
    return new AnalyticsTrackerFactory(database, download, store);
  }

  public static ContentRepository newInstance(CatalogService database, AuthRepository download,
      ResponseHandler store) {
    return new ContentRepository(database, download, store);
  }

  @Override
  public ContentRepository get() {
    return newInstance(databaseProvider.get(), downloadProvider.get(), storeProvider.get());
  }
}
