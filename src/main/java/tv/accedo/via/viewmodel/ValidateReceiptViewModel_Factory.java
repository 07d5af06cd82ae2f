/*
 * Creates ValidateReceiptViewModel objects for Dagger, keeping Providers for the Application and
 * RepositoryHolder and resolving them lazily whenever an instance is requested.
 */
package tv.accedo.via.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import tv.accedo.via.repository.RepositoryHolder;

public final class ValidateReceiptViewModel_Factory implements Factory<ValidateReceiptViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<RepositoryHolder> repositoryHolderProvider;

  public ValidateReceiptViewModel_Factory(Provider<Application> appProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    this.appProvider = appProvider;
    this.repositoryHolderProvider = repositoryHolderProvider;
  }

  /**
   * Reads both providers on every call and builds a new view model each time, so no instance is
   * reused; the dependencies themselves may still be shared.
   */
  @Override
  public ValidateReceiptViewModel get() {
    return new ValidateReceiptViewModel(appProvider.get(), repositoryHolderProvider.get());
  }

  public static ValidateReceiptViewModel_Factory create(Provider<Application> appProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    return new ValidateReceiptViewModel_Factory(appProvider, repositoryHolderProvider);
  }

  /**
   * Builds an instance from supplied dependencies directly, with no provider lookup.
   */
  public static ValidateReceiptViewModel newInstance(Application app,
      RepositoryHolder repositoryHolder) {
    return new ValidateReceiptViewModel(app, repositoryHolder);
  }
}
