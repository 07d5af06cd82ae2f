/*
 * Supplies PurchaseService instances. Each get() resolves the ApiServiceFactory and an
 * OkHttpClient, then AppModule builds the service over that explicit client instead of going
 * through createService. The OkHttpClient binding wired into this factory therefore decides the
 * timeouts and interceptors used by purchase calls. Both providers are resolved on every call, and
 * a null service throws.
 */
package app.di;

import app.api.service.ApiServiceFactory;
import app.api.service.PurchaseService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class PurchaseServiceFactory implements Factory<PurchaseService> {
  public final Provider<ApiServiceFactory> serviceFactoryProvider;

  public final Provider<OkHttpClient> okHttpClientProvider;

  public PurchaseServiceFactory(Provider<ApiServiceFactory> serviceFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public PurchaseService get() {
    return proxyProvideApiService(serviceFactoryProvider.get(), okHttpClientProvider.get());
  }

  public static PurchaseServiceFactory create(Provider<ApiServiceFactory> serviceFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new PurchaseServiceFactory(serviceFactoryProvider, okHttpClientProvider);
  }

  public static PurchaseService proxyProvideApiService(ApiServiceFactory serviceFactory,
      OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideApiService(serviceFactory, okHttpClient));
  }
}
