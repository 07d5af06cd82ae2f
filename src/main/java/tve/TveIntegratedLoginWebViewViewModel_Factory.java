/*
 * Dagger factory for TveIntegratedLoginWebViewViewModel whose only dependency is an
 * AuthTveRepository. The constructor and create store the provider; get() resolves it on each call
 * and passes it through newInstance to the view model constructor.
 */
package tve;

import javax.inject.Provider;
import dagger.internal.Factory;
import repositories.AuthTveRepository;

import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginWebViewViewModel;

public final class TveIntegratedLoginWebViewViewModel_Factory implements Factory<TveIntegratedLoginWebViewViewModel> {
	public final Provider<AuthTveRepository> providerProvider;

	public TveIntegratedLoginWebViewViewModel_Factory(Provider<AuthTveRepository> providerProvider) {
		this.providerProvider = providerProvider;
	}

	@Override
	public TveIntegratedLoginWebViewViewModel get() {
		// The provider is asked again on every call, so whether view models share one repository
		// depends on its scope.
		return newInstance(providerProvider.get());
	}

	public static TveIntegratedLoginWebViewViewModel_Factory create(
			Provider<AuthTveRepository> providerProvider) {
		return new TveIntegratedLoginWebViewViewModel_Factory(providerProvider);
	}

	public static TveIntegratedLoginWebViewViewModel newInstance(AuthTveRepository provider) {
		return new TveIntegratedLoginWebViewViewModel(provider);
	}
}
