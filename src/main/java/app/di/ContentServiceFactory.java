/*
 * Supplies PlaybackService instances. Each get() takes the current ApiServiceFactory from its
 * provider and has AppModule create the PlaybackService interface from it. Nothing is cached here,
 * so how long a service lives depends on how this factory is bound. A null service throws.
 */
package app.di;

import app.api.service.ApiServiceFactory;
import app.api.service.PlaybackService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContentServiceFactory implements Factory<PlaybackService> {
  public final Provider<ApiServiceFactory> serviceFactoryProvider;

  public ContentServiceFactory(Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public PlaybackService get() {
    return proxyProvideContentService(serviceFactoryProvider.get());
  }

  public static ContentServiceFactory create(Provider<ApiServiceFactory> serviceFactoryProvider) {
    return new ContentServiceFactory(serviceFactoryProvider);
  }

  public static PlaybackService proxyProvideContentService(ApiServiceFactory serviceFactory) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideContentService(serviceFactory));
  }
}
