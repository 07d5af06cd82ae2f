/*
 * Dagger factory for SignupViewModel, holding Providers for the Application and RepositoryHolder
 * and resolving them lazily, only when an instance is requested.
 */
package tv.accedo.via.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import tv.accedo.via.repository.RepositoryHolder;

public final class SignupViewModel_Factory implements Factory<SignupViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<RepositoryHolder> repositoryHolderProvider;

  public SignupViewModel_Factory(Provider<Application> appProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    this.appProvider = appProvider;
    this.repositoryHolderProvider = repositoryHolderProvider;
  }

  /**
   * Resolves both providers on each call and returns a new SignupViewModel, so repeated calls
   * yield distinct objects.
   */
  @Override
  public SignupViewModel get() {
    return new SignupViewModel(appProvider.get(), repositoryHolderProvider.get());
  }

  public static SignupViewModel_Factory create(Provider<Application> appProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    return new SignupViewModel_Factory(appProvider, repositoryHolderProvider);
  }

  /**
   * Passes already resolved dependencies straight to the constructor without consulting any
   * provider.
   */
  public static SignupViewModel newInstance(Application app, RepositoryHolder repositoryHolder) {
    return new SignupViewModel(app, repositoryHolder);
  }
}
