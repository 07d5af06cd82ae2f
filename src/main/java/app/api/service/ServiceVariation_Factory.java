/*
 * Dagger factory that builds a new ServiceVariation on each get() from an Application provider and
 * three String providers for org hash, api hash and base URL, in that constructor order.
 */
package app.api.service;

import android.app.Application;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ServiceVariation_Factory implements Factory<ServiceVariation> {

  public final Provider<String> apiHashProvider;
  public final Provider<Application> applicationProvider;

  public final Provider<String> baseUrlProvider;

  public final Provider<String> orgHashProvider;

  /**
   * The three String providers share one type, so only their position tells them apart; swapping
   * two would pass the wrong value without any error.
   */
  public ServiceVariation_Factory(Provider<Application> provider, Provider<String> provider2, Provider<String> provider3, Provider<String> provider4) {
    this.applicationProvider = provider;
    this.orgHashProvider = provider2;
    this.apiHashProvider = provider3;
    this.baseUrlProvider = provider4;
  }

  @Override
  public ServiceVariation get() {
    return newInstance(this.applicationProvider.get(), this.orgHashProvider.get(), this.apiHashProvider.get(), this.baseUrlProvider.get());
  }

  public static ServiceVariation_Factory create(Provider<Application> provider, Provider<String> provider2, Provider<String> provider3, Provider<String> provider4) {
    return new ServiceVariation_Factory(provider, provider2, provider3, provider4);
  }

  public static ServiceVariation newInstance(Application application, String str, String str2, String str3) {
    return new ServiceVariation(application, str, str2, str3);
  }
}
