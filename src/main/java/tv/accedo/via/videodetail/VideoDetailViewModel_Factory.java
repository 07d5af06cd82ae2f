/*
 * Dagger factory that builds a VideoDetailViewModel from an Application and a RepositoryHolder.
 * Both are fetched from their Providers on every get call, so each call returns a new view model.
 */
package tv.accedo.via.videodetail;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import tv.accedo.via.repository.RepositoryHolder;

public final class VideoDetailViewModel_Factory implements Factory<VideoDetailViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<RepositoryHolder> repositoryHolderProvider;

  public VideoDetailViewModel_Factory(Provider<Application> appProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    this.appProvider = appProvider;
    this.repositoryHolderProvider = repositoryHolderProvider;
  }

  @Override
  public VideoDetailViewModel get() {
    // Both providers are queried at call time rather than at construction, so dependencies are
    // resolved lazily.
    return newInstance(appProvider.get(), repositoryHolderProvider.get());
  }

  public static VideoDetailViewModel_Factory create(Provider<Application> appProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    return new VideoDetailViewModel_Factory(appProvider, repositoryHolderProvider);
  }

  /**
   * Direct construction path for callers that already hold both dependencies.
   */
  public static VideoDetailViewModel newInstance(Application app, RepositoryHolder repositoryHolder) {
    return new VideoDetailViewModel(app, repositoryHolder);
  }
}
