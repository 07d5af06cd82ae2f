/*
 * Dagger factory for LoginViewModel that stores Providers for the Application and RepositoryHolder
 * and defers resolving them until an instance is requested.
 */
package tv.accedo.via.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import tv.accedo.via.repository.RepositoryHolder;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<RepositoryHolder> repositoryHolderProvider;

  public LoginViewModel_Factory(Provider<Application> appProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    this.appProvider = appProvider;
    this.repositoryHolderProvider = repositoryHolderProvider;
  }

  /**
   * Every call pulls current values from both providers and constructs a new LoginViewModel, so no
   * instance is reused between calls.
   */
  @Override
  public LoginViewModel get() {
    return new LoginViewModel(appProvider.get(), repositoryHolderProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<Application> appProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    return new LoginViewModel_Factory(appProvider, repositoryHolderProvider);
  }

  /**
   * Builds a LoginViewModel straight from dependencies the caller supplies, bypassing the
   * providers.
   */
  public static LoginViewModel newInstance(Application app, RepositoryHolder repositoryHolder) {
    return new LoginViewModel(app, repositoryHolder);
  }
}
