/*
 * Supplies the OkHttpClient for injection. Each get() resolves the application, the custom
 * interceptor and the logging interceptor, then has AppModule build a client with 30-second read
 * and connect timeouts. It calls the timeout variant, not AppModule's plain client method, so
 * timeout changes belong in provideHttpClientWithTimeouts. The logging interceptor is resolved
 * even when the app is not debuggable, though it is not attached then. Each call builds a new
 * client from a fresh Builder, which gets its own connection pool and dispatcher.
 */
package app.di;

import android.app.Application;

import app.network.AccedoOneInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  public final Provider<Application> applicationProvider;

  public final Provider<AccedoOneInterceptor> accedoOneInterceptorProvider;

  public final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public OkHttpClientFactory(Provider<Application> applicationProvider,
      Provider<AccedoOneInterceptor> accedoOneInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.applicationProvider = applicationProvider;
    this.accedoOneInterceptorProvider = accedoOneInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return proxyProvideOkHttpClient(applicationProvider.get(), accedoOneInterceptorProvider.get(), loggingInterceptorProvider.get());
  }

  public static OkHttpClientFactory create(Provider<Application> applicationProvider,
      Provider<AccedoOneInterceptor> accedoOneInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new OkHttpClientFactory(applicationProvider, accedoOneInterceptorProvider, loggingInterceptorProvider);
  }

  public static OkHttpClient proxyProvideOkHttpClient(Application application,
      AccedoOneInterceptor accedoOneInterceptor, HttpLoggingInterceptor loggingInterceptor) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideHttpClientWithTimeouts(application, accedoOneInterceptor, loggingInterceptor));
  }
}
