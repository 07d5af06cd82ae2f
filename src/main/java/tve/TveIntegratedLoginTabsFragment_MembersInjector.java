/*
 * Static setters that inject a TveIntegratedLoginTabsFragment. A ConfigRepository goes into
 * configRepository, and the view model provider is stored unresolved in viewModelProvider for the
 * fragment to call later.
 */
package tve;

import javax.inject.Provider;
import repositories.ConfigRepository;

import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginTabsFragment;
import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginTabsViewModel;

public final class TveIntegratedLoginTabsFragment_MembersInjector {
	public static void injectViewModelFactory(TveIntegratedLoginTabsFragment instance,
			ConfigRepository page) {
		instance.configRepository = page;
	}

	public static void injectViewModel(TveIntegratedLoginTabsFragment instance,
			Provider<TveIntegratedLoginTabsViewModel> viewModel) {
		instance.viewModelProvider = viewModel;
	}
}
