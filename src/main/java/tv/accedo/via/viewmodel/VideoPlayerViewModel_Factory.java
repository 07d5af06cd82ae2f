/*
 * Dagger factory producing VideoPlayerViewModel instances, holding Providers for the Application
 * and RepositoryHolder and deferring their resolution until get() is called.
 */
package tv.accedo.via.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import tv.accedo.via.repository.RepositoryHolder;

public final class VideoPlayerViewModel_Factory implements Factory<VideoPlayerViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<RepositoryHolder> repositoryHolderProvider;

  public VideoPlayerViewModel_Factory(Provider<Application> appProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    this.appProvider = appProvider;
    this.repositoryHolderProvider = repositoryHolderProvider;
  }

  /**
   * Resolves the Application and RepositoryHolder anew on every call and returns a new view model,
   * never a cached one.
   */
  @Override
  public VideoPlayerViewModel get() {
    return new VideoPlayerViewModel(appProvider.get(), repositoryHolderProvider.get());
  }

  public static VideoPlayerViewModel_Factory create(Provider<Application> appProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    return new VideoPlayerViewModel_Factory(appProvider, repositoryHolderProvider);
  }

  /**
   * Constructs directly from the given Application and RepositoryHolder, bypassing both providers.
   */
  public static VideoPlayerViewModel newInstance(Application app,
      RepositoryHolder repositoryHolder) {
    return new VideoPlayerViewModel(app, repositoryHolder);
  }
}
