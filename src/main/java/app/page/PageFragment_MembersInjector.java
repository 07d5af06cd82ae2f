/*
 * Fills the injected members of a PageFragment. injectMembers first hands the Android injector to
 * DaggerFragment_MembersInjector, then assigns analytics, the component view factory, the
 * navigation listener factory, the PageViewModel provider and the ConfigRepository, in that order.
 * Each assignment goes through a static helper that writes one field and can also be called on its
 * own. The constructor and create only keep the providers; their values are taken when
 * injectMembers runs.
 */
package app.page;

import javax.inject.Provider;
import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import repositories.ConfigRepository;

import tv.accedo.one.app.page.PageFragment;
import tv.accedo.one.core.analytics.OneAnalytics;

import navigation.NavigationListener;
import components.ComponentViewFactory;

public final class PageFragment_MembersInjector implements MembersInjector<PageFragment> {
	private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
	private final Provider<OneAnalytics> analyticsProvider;
	private final Provider<ComponentViewFactory> viewFactoryProvider;
	private final Provider<NavigationListener.Factory> navigationListenerFactoryProvider;
	private final Provider<PageViewModel> viewModelProvider;
	private final Provider<ConfigRepository> configRepositoryProvider;

	public PageFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
			Provider<OneAnalytics> analyticsProvider, Provider<ComponentViewFactory> viewFactoryProvider,
			Provider<NavigationListener.Factory> navigationListenerFactoryProvider,
			Provider<PageViewModel> viewModelProvider, Provider<ConfigRepository> configRepositoryProvider) {
		this.androidInjectorProvider = androidInjectorProvider;
		this.analyticsProvider = analyticsProvider;
		this.viewFactoryProvider = viewFactoryProvider;
		this.navigationListenerFactoryProvider = navigationListenerFactoryProvider;
		this.viewModelProvider = viewModelProvider;
		this.configRepositoryProvider = configRepositoryProvider;
	}

	public static MembersInjector<PageFragment> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
			Provider<OneAnalytics> analyticsProvider, Provider<ComponentViewFactory> viewFactoryProvider,
			Provider<NavigationListener.Factory> navigationListenerFactoryProvider,
			Provider<PageViewModel> viewModelProvider, Provider<ConfigRepository> configRepositoryProvider) {
		return new PageFragment_MembersInjector(androidInjectorProvider, analyticsProvider, viewFactoryProvider,
				navigationListenerFactoryProvider, viewModelProvider, configRepositoryProvider);
	}

	@Override
	public void injectMembers(PageFragment instance) {
		DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
		injectAnalytics(instance, analyticsProvider.get());
		// injectNavigator fills the fragment's viewFactory field, and injectSessionProvider on the
		// next line fills navigationListenerFactory.
		injectNavigator(instance, viewFactoryProvider.get());
		injectSessionProvider(instance, navigationListenerFactoryProvider.get());
		// Passes the provider itself rather than calling get(), so no PageViewModel is built
		// during injection; the fragment decides when to ask for one.
		injectViewModel(instance, viewModelProvider);
		injectViewModelFactory(instance, configRepositoryProvider.get());
	}

	public static void injectAnalytics(PageFragment instance, OneAnalytics analytics) {
		instance.analytics = analytics;
	}

	/**
	 * Writes the fragment's configRepository field; the parameter named page holds the
	 * ConfigRepository.
	 */
	public static void injectViewModelFactory(PageFragment instance, ConfigRepository page) {
		instance.configRepository = page;
	}

	public static void injectSessionProvider(PageFragment instance,
			NavigationListener.Factory factory) {
		instance.navigationListenerFactory = factory;
	}

	public static void injectNavigator(PageFragment instance,
			ComponentViewFactory componentViewFactory) {
		instance.viewFactory = componentViewFactory;
	}

	public static void injectViewModel(PageFragment instance,
			Provider<PageViewModel> viewModelProvider) {
		// Stores the provider unresolved, unlike the other helpers, which receive ready values.
		instance.viewModelProvider = viewModelProvider;
	}
}
