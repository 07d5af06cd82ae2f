/*
 * Supplies the core ConfigService. Each get() resolves the Application, OneParser and
 * ApiServiceFactory providers, in that order, and hands them to AppModule. Depending on
 * AppConstants, the result is either the plain network service or a ConfigServiceImpl wrapper that
 * also holds the bundled raw config and the parser. All three providers are resolved on every
 * call, even when the bundled path is off and the application and parser go unused. A null result
 * throws.
 */
package app.di;

import android.app.Application;

import app.api.service.ApiServiceFactory;
import app.api.service.ConfigService;
import api.OneParser;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CoreConfigServiceFactory implements Factory<ConfigService> {
  public final Provider<Application> applicationProvider;

  public final Provider<OneParser> oneParserProvider;

  public final Provider<ApiServiceFactory> serviceFactoryProvider;

  public CoreConfigServiceFactory(Provider<Application> applicationProvider,
      Provider<OneParser> oneParserProvider, Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.applicationProvider = applicationProvider;
    this.oneParserProvider = oneParserProvider;
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public ConfigService get() {
    return proxyProvideCoreConfigService(applicationProvider.get(), oneParserProvider.get(), serviceFactoryProvider.get());
  }

  public static CoreConfigServiceFactory create(Provider<Application> applicationProvider,
      Provider<OneParser> oneParserProvider, Provider<ApiServiceFactory> serviceFactoryProvider) {
    return new CoreConfigServiceFactory(applicationProvider, oneParserProvider, serviceFactoryProvider);
  }

  public static ConfigService proxyProvideCoreConfigService(Application application,
      OneParser oneParser, ApiServiceFactory serviceFactory) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCoreConfigService(application, oneParser, serviceFactory));
  }
}
