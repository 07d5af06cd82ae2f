/*
 * Static setters that inject a TveIntegratedLoginProvidersFragment. One stores a ConfigRepository
 * in configRepository; the other stores the view model provider without calling it, so no view
 * model is created at injection time.
 */
package tve;

import javax.inject.Provider;
import repositories.ConfigRepository;

import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginProvidersFragment;
import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginProvidersViewModel;

public final class TveIntegratedLoginProvidersFragment_MembersInjector {
	public static void injectViewModelFactory(TveIntegratedLoginProvidersFragment instance,
			ConfigRepository page) {
		instance.configRepository = page;
	}

	public static void injectViewModel(TveIntegratedLoginProvidersFragment instance,
			Provider<TveIntegratedLoginProvidersViewModel> viewModel) {
		instance.viewModelProvider = viewModel;
	}
}
