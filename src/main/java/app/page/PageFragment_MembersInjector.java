package app.page;

import javax.inject.Provider;
import dagger.MembersInjector;
import repositories.ConfigRepository;

import tv.accedo.one.app.page.PageFragment;
import tv.accedo.one.core.analytics.OneAnalytics;

import navigation.NavigationListener;
import components.ComponentViewFactory;

public final class PageFragment_MembersInjector implements MembersInjector<PageFragment> {
	public static void injectAnalytics(PageFragment instance, OneAnalytics analytics) {
		instance.analytics = analytics;
	}

	/**
	 * Despite the method name, this sets the config repository field.
	 */
	public static void injectViewModelFactory(PageFragment instance, ConfigRepository page) {
		instance.configRepository = page;
	}

	/**
	 * Despite the method name, this sets the navigation listener factory.
	 */
	public static void injectSessionProvider(PageFragment instance,
			NavigationListener.Factory factory) {
		instance.navigationListenerFactory = factory;
	}

	/**
	 * Despite the method name, this sets the component view factory.
	 */
	public static void injectNavigator(PageFragment instance,
			ComponentViewFactory componentViewFactory) {
		instance.viewFactory = componentViewFactory;
	}

	/**
	 * Stores a provider so the fragment obtains its view model on demand.
	 */
	public static void injectViewModel(PageFragment instance,
			Provider<PageViewModel> viewModelProvider) {
		instance.viewModelProvider = viewModelProvider;
	}
}
