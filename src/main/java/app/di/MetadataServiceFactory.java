/*
 * Supplies CatalogService instances. Each get() takes the current ApiServiceFactory from its
 * provider and has AppModule create the CatalogService interface from it. Nothing is cached here,
 * so how long a service lives depends on how this factory is bound. A null service throws.
 */
package app.di;

import app.api.service.ApiServiceFactory;
import app.api.service.CatalogService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MetadataServiceFactory implements Factory<CatalogService> {
  public final Provider<ApiServiceFactory> serviceFactoryProvider;

  public MetadataServiceFactory(Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public CatalogService get() {
    return proxyProvideMetadataService(serviceFactoryProvider.get());
  }

  public static MetadataServiceFactory create(Provider<ApiServiceFactory> serviceFactoryProvider) {
    return new MetadataServiceFactory(serviceFactoryProvider);
  }

  public static CatalogService proxyProvideMetadataService(ApiServiceFactory serviceFactory) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMetadataService(serviceFactory));
  }
}
