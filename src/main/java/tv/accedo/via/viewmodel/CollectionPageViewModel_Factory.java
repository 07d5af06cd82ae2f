/*
 * Creates CollectionPageViewModel objects on demand for Dagger, holding a Provider for the
 * Application and another for the RepositoryHolder and asking them only when an instance is
 * wanted.
 */
package tv.accedo.via.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import tv.accedo.via.repository.RepositoryHolder;

public final class CollectionPageViewModel_Factory implements Factory<CollectionPageViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<RepositoryHolder> repositoryHolderProvider;

  public CollectionPageViewModel_Factory(Provider<Application> appProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    this.appProvider = appProvider;
    this.repositoryHolderProvider = repositoryHolderProvider;
  }

  /**
   * A new view model is built on every call from freshly resolved provider values, so repeated
   * calls never share an instance.
   */
  @Override
  public CollectionPageViewModel get() {
    return new CollectionPageViewModel(appProvider.get(), repositoryHolderProvider.get());
  }

  public static CollectionPageViewModel_Factory create(Provider<Application> appProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    return new CollectionPageViewModel_Factory(appProvider, repositoryHolderProvider);
  }

  /**
   * Static path that skips the providers and passes the given Application and RepositoryHolder
   * straight to the constructor.
   */
  public static CollectionPageViewModel newInstance(Application app,
      RepositoryHolder repositoryHolder) {
    return new CollectionPageViewModel(app, repositoryHolder);
  }
}
