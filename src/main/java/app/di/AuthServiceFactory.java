/*
 * Supplies AuthService instances. Each get() takes the current ApiServiceFactory from its provider
 * and has AppModule create the AuthService interface from it. Nothing is cached here, and a null
 * result throws instead of being returned.
 */
package app.di;

import app.api.service.ApiServiceFactory;
import app.api.service.AuthService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AuthServiceFactory implements Factory<AuthService> {
  public final Provider<ApiServiceFactory> serviceFactoryProvider;

  public AuthServiceFactory(Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public AuthService get() {
    return proxyProvideAuthService(serviceFactoryProvider.get());
  }

  public static AuthServiceFactory create(Provider<ApiServiceFactory> serviceFactoryProvider) {
    return new AuthServiceFactory(serviceFactoryProvider);
  }

  public static AuthService proxyProvideAuthService(ApiServiceFactory serviceFactory) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAuthService(serviceFactory));
  }
}
