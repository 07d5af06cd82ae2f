package app.di;

import okhttp3.logging.HttpLoggingInterceptor;

import config.LoggingConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory for the HTTP logging interceptor, derived from the current LoggingConfig.
 */
public final class HttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  public final Provider<LoggingConfig> configProvider;

  public HttpLoggingInterceptorFactory(Provider<LoggingConfig> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideHttpLoggingInterceptor(configProvider.get());
  }

  public static HttpLoggingInterceptorFactory create(Provider<LoggingConfig> configProvider) {
    return new HttpLoggingInterceptorFactory(configProvider);
  }

  public static HttpLoggingInterceptor provideHttpLoggingInterceptor(LoggingConfig config) {
    // Preconditions.d guards the module result, so a null interceptor fails here instead of inside
    // the HTTP client.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLoggingInterceptor(config));
  }
}
