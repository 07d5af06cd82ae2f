/*
 * Supplies PageService instances. Each get() takes the current ApiServiceFactory from its provider
 * and has AppModule create the PageService interface from it. Nothing is cached here, so how long
 * a service lives depends on how this factory is bound. A null service throws.
 */
package app.di;

import app.api.service.ApiServiceFactory;
import app.api.service.PageService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PlaylistServiceFactory implements Factory<PageService> {
  public final Provider<ApiServiceFactory> serviceFactoryProvider;

  public PlaylistServiceFactory(Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public PageService get() {
    return proxyProvidePlaylistService(serviceFactoryProvider.get());
  }

  public static PlaylistServiceFactory create(Provider<ApiServiceFactory> serviceFactoryProvider) {
    return new PlaylistServiceFactory(serviceFactoryProvider);
  }

  public static PageService proxyProvidePlaylistService(ApiServiceFactory serviceFactory) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePlaylistService(serviceFactory));
  }
}
