/*
 * Supplies SubscriptionsViewModel instances to Dagger, storing Providers for the Application and
 * RepositoryHolder and asking them for values only at request time.
 */
package tv.accedo.via.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import tv.accedo.via.repository.RepositoryHolder;

public final class SubscriptionsViewModel_Factory implements Factory<SubscriptionsViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<RepositoryHolder> repositoryHolderProvider;

  public SubscriptionsViewModel_Factory(Provider<Application> appProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    this.appProvider = appProvider;
    this.repositoryHolderProvider = repositoryHolderProvider;
  }

  /**
   * Each call constructs a new view model from freshly resolved provider values, so callers never
   * receive a shared instance from this factory.
   */
  @Override
  public SubscriptionsViewModel get() {
    return new SubscriptionsViewModel(appProvider.get(), repositoryHolderProvider.get());
  }

  public static SubscriptionsViewModel_Factory create(Provider<Application> appProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    return new SubscriptionsViewModel_Factory(appProvider, repositoryHolderProvider);
  }

  /**
   * Static construction for callers that already have the Application and RepositoryHolder in
   * hand.
   */
  public static SubscriptionsViewModel newInstance(Application app,
      RepositoryHolder repositoryHolder) {
    return new SubscriptionsViewModel(app, repositoryHolder);
  }
}
