/*
 * Dagger factory that creates a new ApiServiceFactory on each get() from providers of a converter
 * factory, a ServiceVariation and an OkHttpClient. create wraps the providers, and newInstance is
 * the plain constructor call used by get().
 */
package app.api.service;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

import dagger.internal.Factory;

import retrofit2.Converter;

public final class ApiServiceFactory_Factory implements Factory<ApiServiceFactory> {

  public final Provider<Converter.Factory> converterFactoryProvider;
  public final Provider<ServiceVariation> serviceVariationProvider;
  public final Provider<OkHttpClient> okHttpClientProvider;

  public ApiServiceFactory_Factory(Provider<Converter.Factory> provider, Provider<ServiceVariation> provider2, Provider<OkHttpClient> provider3) {
    this.converterFactoryProvider = provider;
    this.serviceVariationProvider = provider2;
    this.okHttpClientProvider = provider3;
  }

  @Override
  public ApiServiceFactory get() {
    // Each call queries every provider and builds a fresh instance; whether the dependencies are
    // shared depends on the providers.
    return newInstance(this.converterFactoryProvider.get(), this.serviceVariationProvider.get(), this.okHttpClientProvider.get());
  }

  public static ApiServiceFactory_Factory create(Provider<Converter.Factory> provider, Provider<ServiceVariation> provider2, Provider<OkHttpClient> provider3) {
    return new ApiServiceFactory_Factory(provider, provider2, provider3);
  }

  public static ApiServiceFactory newInstance(Converter.Factory converterFactory, ServiceVariation serviceVariation, OkHttpClient okHttpClient) {
    return new ApiServiceFactory(converterFactory, serviceVariation, okHttpClient);
  }
}
