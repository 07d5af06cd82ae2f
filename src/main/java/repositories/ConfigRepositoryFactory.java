/*
 * Dagger factory that builds a ConfigRepository from seven inputs: the Application, a
 * ResponseHandler, a ConfigService, a PersistentStorage, a SettingsStore, a ServiceVariation and a
 * base URL string. get resolves every provider each time it runs and passes the values, in
 * constructor order, to newInstance. Each call therefore yields a new ConfigRepository built from
 * whatever the providers return at that moment.
 */
package repositories;

import android.app.Application;

import app.api.service.ConfigService;
import app.api.service.ResponseHandler;
import app.api.service.ServiceVariation;
import app.storage.SettingsStore;
import securestorage.PersistentStorage;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ConfigRepositoryFactory implements Factory<ConfigRepository> {
  public final Provider<Application> applicationProvider;

  public final Provider<ResponseHandler> storeProvider;

  public final Provider<ConfigService> cacheProvider;

  public final Provider<PersistentStorage> clientProvider;

  public final Provider<SettingsStore> settingsProvider;

  public final Provider<ServiceVariation> localeProvider;

  public final Provider<String> baseUrlProvider;

  public ConfigRepositoryFactory(Provider<Application> application,
      Provider<ResponseHandler> store, Provider<ConfigService> cache,
      Provider<PersistentStorage> client, Provider<SettingsStore> settings,
      Provider<ServiceVariation> locale, Provider<String> baseUrl) {
    this.applicationProvider = application;
    this.storeProvider = store;
    this.cacheProvider = cache;
    this.clientProvider = client;
    this.settingsProvider = settings;
    this.localeProvider = locale;
    this.baseUrlProvider = baseUrl;
  }

  public static ConfigRepositoryFactory create(Provider<Application> application,
      Provider<ResponseHandler> store, Provider<ConfigService> cache,
      Provider<PersistentStorage> client, Provider<SettingsStore> settings,
      Provider<ServiceVariation> locale, Provider<String> baseUrl) {
    return new ConfigRepositoryFactory(application, store, cache, client, settings, locale, baseUrl);
  }

  public static ConfigRepository newInstance(Application application, ResponseHandler store,
      ConfigService cache, PersistentStorage client, SettingsStore settings,
      ServiceVariation locale, String baseUrl) {
    // The constructor receives every dependency already resolved; none arrives as a Provider.
    return new ConfigRepository(application, store, cache, client, settings, locale, baseUrl);
  }

  @Override
  public ConfigRepository get() {
    // All seven providers are resolved eagerly, so building the repository first builds each of
    // its dependencies.
    return newInstance(applicationProvider.get(), storeProvider.get(), cacheProvider.get(), clientProvider.get(), settingsProvider.get(), localeProvider.get(), baseUrlProvider.get());
  }
}
