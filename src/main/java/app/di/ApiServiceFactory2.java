/*
 * Supplies an OkHttpClient to Dagger by resolving three dependencies and passing them to
 * AppModule.provideHttpClient. get() pulls a fresh value from each Provider on every call, in the
 * order application, interceptor, logging interceptor. It then hands them to the static
 * provideApiService, which other generated code can also call directly with values it already
 * holds.
 */
package app.di;

import android.app.Application;

import okhttp3.logging.HttpLoggingInterceptor;

import app.network.AccedoOneInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * Dagger factory for OkHttpClient, built from the application, client config and logging
 * interceptor.
 */
public final class ApiServiceFactory2 implements Factory<OkHttpClient> {
  public final Provider<Application> applicationProvider;

  public final Provider<AccedoOneInterceptor> clientConfigProvider;

  public final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public ApiServiceFactory2(
      Provider<Application> applicationProvider, Provider<AccedoOneInterceptor> clientConfigProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.applicationProvider = applicationProvider;
    this.clientConfigProvider = clientConfigProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideApiService(applicationProvider.get(), clientConfigProvider.get(), loggingInterceptorProvider.get());
  }

  /**
   * create only wraps the three providers; nothing is resolved until get() runs.
   */
  public static ApiServiceFactory2 create(Provider<Application> applicationProvider,
      Provider<AccedoOneInterceptor> clientConfigProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new ApiServiceFactory2(applicationProvider, clientConfigProvider, loggingInterceptorProvider);
  }

  public static OkHttpClient provideApiService(Application application, AccedoOneInterceptor clientConfig,
      HttpLoggingInterceptor loggingInterceptor) {
    // checkNotNullFromProvides throws a NullPointerException if AppModule returns null, so get()
    // never hands out a null client.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideHttpClient(application, clientConfig, loggingInterceptor));
  }
}
