/*
 * Builds a ConfigurationsRepository from the Application supplied by a Provider; nothing is
 * cached, so every get() asks the provider again and constructs a new repository instance.
 */
package tv.accedo.via.repository;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigurationsRepository_Factory implements Factory<ConfigurationsRepository> {
  private final Provider<Application> appProvider;

  public ConfigurationsRepository_Factory(Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public ConfigurationsRepository get() {
    return new ConfigurationsRepository(appProvider.get());
  }

  public static ConfigurationsRepository_Factory create(Provider<Application> appProvider) {
    return new ConfigurationsRepository_Factory(appProvider);
  }

  /**
   * Skips the provider and builds directly from an Application that the caller already holds.
   */
  public static ConfigurationsRepository newInstance(Application app) {
    return new ConfigurationsRepository(app);
  }
}
