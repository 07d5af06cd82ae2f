/*
 * Dagger factory for TveIntegratedLoginTabsViewModel holding providers for an AuthTveRepository
 * and a ConfigRepository. The constructor and create only keep the providers. get() takes one
 * value from each on every call and passes them to newInstance, AuthTveRepository first.
 */
package tve;

import javax.inject.Provider;
import dagger.internal.Factory;
import repositories.AuthTveRepository;
import repositories.ConfigRepository;

import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginTabsViewModel;

public final class TveIntegratedLoginTabsViewModel_Factory implements Factory<TveIntegratedLoginTabsViewModel> {
	public final Provider<AuthTveRepository> apiProvider;

	/**
	 * Supplies the ConfigRepository that becomes the view model's second constructor argument.
	 */
	public final Provider<ConfigRepository> factoryProvider;

	public TveIntegratedLoginTabsViewModel_Factory(Provider<AuthTveRepository> apiProvider,
			Provider<ConfigRepository> factoryProvider) {
		this.apiProvider = apiProvider;
		this.factoryProvider = factoryProvider;
	}

	@Override
	public TveIntegratedLoginTabsViewModel get() {
		return newInstance(apiProvider.get(), factoryProvider.get());
	}

	public static TveIntegratedLoginTabsViewModel_Factory create(Provider<AuthTveRepository> apiProvider,
			Provider<ConfigRepository> factoryProvider) {
		return new TveIntegratedLoginTabsViewModel_Factory(apiProvider, factoryProvider);
	}

	public static TveIntegratedLoginTabsViewModel newInstance(AuthTveRepository api,
			ConfigRepository configRepository) {
		return new TveIntegratedLoginTabsViewModel(api, configRepository);
	}
}
