/*
 * Supplies BingeWatcherViewModel objects to Dagger, resolving the Application and RepositoryHolder
 * providers only at request time rather than when the factory itself is created.
 */
package tv.accedo.via.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import tv.accedo.via.repository.RepositoryHolder;

public final class BingeWatcherViewModel_Factory implements Factory<BingeWatcherViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<RepositoryHolder> repositoryHolderProvider;

  public BingeWatcherViewModel_Factory(Provider<Application> appProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    this.appProvider = appProvider;
    this.repositoryHolderProvider = repositoryHolderProvider;
  }

  /**
   * Each call reads both providers and calls the constructor afresh, so two calls never return the
   * same view model, though the dependencies passed in may be shared.
   */
  @Override
  public BingeWatcherViewModel get() {
    return new BingeWatcherViewModel(appProvider.get(), repositoryHolderProvider.get());
  }

  public static BingeWatcherViewModel_Factory create(Provider<Application> appProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    return new BingeWatcherViewModel_Factory(appProvider, repositoryHolderProvider);
  }

  /**
   * Same construction as get(), for callers that hold the two dependencies directly.
   */
  public static BingeWatcherViewModel newInstance(Application app,
      RepositoryHolder repositoryHolder) {
    return new BingeWatcherViewModel(app, repositoryHolder);
  }
}
