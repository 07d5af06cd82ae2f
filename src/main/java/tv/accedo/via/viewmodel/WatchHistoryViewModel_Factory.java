/*
 * Builds WatchHistoryViewModel objects for Dagger, either through two stored providers or from
 * ready values; each get call asks both providers again, so sharing depends on their scoping.
 */
package tv.accedo.via.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import tv.accedo.via.repository.RepositoryHolder;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class WatchHistoryViewModel_Factory implements Factory<WatchHistoryViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<RepositoryHolder> repositoryHolderProvider;

  public WatchHistoryViewModel_Factory(Provider<Application> appProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    this.appProvider = appProvider;
    this.repositoryHolderProvider = repositoryHolderProvider;
  }

  @Override
  public WatchHistoryViewModel get() {
    // Resolves the application before the repository holder and returns a fresh view model every
    // call; nothing is cached here.
    return new WatchHistoryViewModel(appProvider.get(), repositoryHolderProvider.get());
  }

  public static WatchHistoryViewModel_Factory create(Provider<Application> appProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    return new WatchHistoryViewModel_Factory(appProvider, repositoryHolderProvider);
  }

  // Skips providers for callers already holding both dependencies.
  public static WatchHistoryViewModel newInstance(Application app,
      RepositoryHolder repositoryHolder) {
    return new WatchHistoryViewModel(app, repositoryHolder);
  }
}
