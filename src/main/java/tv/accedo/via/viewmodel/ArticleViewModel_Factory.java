/*
 * Builds ArticleViewModel instances for Dagger from an Application and a RepositoryHolder, each
 * supplied through its own Provider and resolved only when an instance is requested.
 */
package tv.accedo.via.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import tv.accedo.via.repository.RepositoryHolder;

public final class ArticleViewModel_Factory implements Factory<ArticleViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<RepositoryHolder> repositoryHolderProvider;

  public ArticleViewModel_Factory(Provider<Application> appProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    this.appProvider = appProvider;
    this.repositoryHolderProvider = repositoryHolderProvider;
  }

  /**
   * Asks both providers again on each call and constructs a new view model, so every call returns
   * a distinct instance while the inputs may be shared.
   */
  @Override
  public ArticleViewModel get() {
    return new ArticleViewModel(appProvider.get(), repositoryHolderProvider.get());
  }

  public static ArticleViewModel_Factory create(Provider<Application> appProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    return new ArticleViewModel_Factory(appProvider, repositoryHolderProvider);
  }

  /**
   * Constructs directly from values the caller already holds, without going through any provider.
   */
  public static ArticleViewModel newInstance(Application app, RepositoryHolder repositoryHolder) {
    return new ArticleViewModel(app, repositoryHolder);
  }
}
