/*
 * Supplies UserService instances. Each get() takes the current ApiServiceFactory from its provider
 * and has AppModule create the UserService interface from it. Nothing is cached here, so how long
 * a service lives depends on how this factory is bound. A null service throws.
 */
package app.di;

import app.api.service.ApiServiceFactory;
import app.api.service.UserService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReferenceServiceFactory implements Factory<UserService> {
  public final Provider<ApiServiceFactory> serviceFactoryProvider;

  public ReferenceServiceFactory(Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public UserService get() {
    return proxyProvideReferenceService(serviceFactoryProvider.get());
  }

  public static ReferenceServiceFactory create(
      Provider<ApiServiceFactory> serviceFactoryProvider) {
    return new ReferenceServiceFactory(serviceFactoryProvider);
  }

  public static UserService proxyProvideReferenceService(ApiServiceFactory serviceFactory) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideReferenceService(serviceFactory));
  }
}
