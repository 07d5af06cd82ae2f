/*
 * Hands ProfileViewModel objects to Dagger, keeping one Provider for the Application and one for
 * the RepositoryHolder and reading them only when asked for an instance.
 */
package tv.accedo.via.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import tv.accedo.via.repository.RepositoryHolder;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<RepositoryHolder> repositoryHolderProvider;

  public ProfileViewModel_Factory(Provider<Application> appProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    this.appProvider = appProvider;
    this.repositoryHolderProvider = repositoryHolderProvider;
  }

  /**
   * Builds a separate view model per call from the values the two providers return at that moment;
   * nothing is cached here.
   */
  @Override
  public ProfileViewModel get() {
    return new ProfileViewModel(appProvider.get(), repositoryHolderProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<Application> appProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    return new ProfileViewModel_Factory(appProvider, repositoryHolderProvider);
  }

  /**
   * Constructs from given values directly, for callers that skip provider lookup.
   */
  public static ProfileViewModel newInstance(Application app, RepositoryHolder repositoryHolder) {
    return new ProfileViewModel(app, repositoryHolder);
  }
}
