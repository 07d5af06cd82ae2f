/*
 * Static setters that inject a TveIntegratedLoginWebViewFragment. The ConfigRepository is assigned
 * to configRepository, and the view model provider is kept unresolved in viewModelProvider, so no
 * view model exists until the fragment asks for one.
 */
package tve;

import javax.inject.Provider;
import repositories.ConfigRepository;

import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginWebViewFragment;
import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginWebViewViewModel;

public final class TveIntegratedLoginWebViewFragment_MembersInjector {
	public static void injectViewModelFactory(TveIntegratedLoginWebViewFragment instance,
			ConfigRepository page) {
		instance.configRepository = page;
	}

	public static void injectViewModel(TveIntegratedLoginWebViewFragment instance,
			Provider<TveIntegratedLoginWebViewViewModel> viewModel) {
		instance.viewModelProvider = viewModel;
	}
}
