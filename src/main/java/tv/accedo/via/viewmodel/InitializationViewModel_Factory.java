/*
 * Produces InitializationViewModel instances for Dagger; the constructor keeps only the two
 * providers, and the Application and RepositoryHolder are fetched from them lazily when get()
 * runs.
 */
package tv.accedo.via.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import tv.accedo.via.repository.RepositoryHolder;

public final class InitializationViewModel_Factory implements Factory<InitializationViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<RepositoryHolder> repositoryHolderProvider;

  public InitializationViewModel_Factory(Provider<Application> appProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    this.appProvider = appProvider;
    this.repositoryHolderProvider = repositoryHolderProvider;
  }

  /**
   * Resolves the Application first, then the RepositoryHolder, matching constructor order, and
   * returns a new view model each time rather than caching one.
   */
  @Override
  public InitializationViewModel get() {
    return new InitializationViewModel(appProvider.get(), repositoryHolderProvider.get());
  }

  public static InitializationViewModel_Factory create(Provider<Application> appProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    return new InitializationViewModel_Factory(appProvider, repositoryHolderProvider);
  }

  /**
   * Direct construction from already resolved dependencies, with no Provider lookup involved.
   */
  public static InitializationViewModel newInstance(Application app,
      RepositoryHolder repositoryHolder) {
    return new InitializationViewModel(app, repositoryHolder);
  }
}
