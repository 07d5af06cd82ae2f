/*
 * Resolves the AccedoLogger from its Provider on each get() and passes it to
 * AppModule.provideLoggingInterceptor, so the interceptor is built from whatever logger the graph
 * yields at that moment.
 */
package app.di;

import okhttp3.logging.HttpLoggingInterceptor;

import app.network.AccedoLogger;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory for the HTTP logging interceptor, derived from the current AccedoLogger.
 */
public final class HttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  public final Provider<AccedoLogger> configProvider;

  public HttpLoggingInterceptorFactory(Provider<AccedoLogger> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideHttpLoggingInterceptor(configProvider.get());
  }

  public static HttpLoggingInterceptorFactory create(Provider<AccedoLogger> configProvider) {
    return new HttpLoggingInterceptorFactory(configProvider);
  }

  public static HttpLoggingInterceptor provideHttpLoggingInterceptor(AccedoLogger config) {
    // A null result from AppModule is turned into a NullPointerException here instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLoggingInterceptor(config));
  }
}
