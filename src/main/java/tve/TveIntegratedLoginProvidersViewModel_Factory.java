/*
 * Dagger factory for TveIntegratedLoginProvidersViewModel that keeps providers for an
 * AuthTveRepository and a UserDataStore. The constructor and create only store them. get()
 * resolves both and passes them to newInstance, which calls the view model constructor with the
 * repository first.
 */
package tve;

import app.storage.UserDataStore;
import javax.inject.Provider;
import dagger.internal.Factory;
import repositories.AuthTveRepository;

import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginProvidersViewModel;

public final class TveIntegratedLoginProvidersViewModel_Factory implements Factory<TveIntegratedLoginProvidersViewModel> {
	public final Provider<AuthTveRepository> repositoryProvider;

	/**
	 * Supplies the UserDataStore that becomes the view model's second constructor argument.
	 */
	public final Provider<UserDataStore> navigatorProvider;

	public TveIntegratedLoginProvidersViewModel_Factory(Provider<AuthTveRepository> repositoryProvider,
			Provider<UserDataStore> navigatorProvider) {
		this.repositoryProvider = repositoryProvider;
		this.navigatorProvider = navigatorProvider;
	}

	@Override
	public TveIntegratedLoginProvidersViewModel get() {
		// Both providers are asked again on every call, so sharing between instances depends on
		// their scopes.
		return newInstance(repositoryProvider.get(), navigatorProvider.get());
	}

	public static TveIntegratedLoginProvidersViewModel_Factory create(
			Provider<AuthTveRepository> repositoryProvider, Provider<UserDataStore> navigatorProvider) {
		return new TveIntegratedLoginProvidersViewModel_Factory(repositoryProvider, navigatorProvider);
	}

	public static TveIntegratedLoginProvidersViewModel newInstance(AuthTveRepository repository,
			UserDataStore userStore) {
		return new TveIntegratedLoginProvidersViewModel(repository, userStore);
	}
}
