/*
 * Builds PageViewModel instances for Dagger from three providers: an Application, a
 * DynamicUiRepository and a ContentRepository. The constructor and create only store the
 * providers, so no dependency is resolved until get() runs. get() pulls one value from each
 * provider and hands them to newInstance, which passes them to the PageViewModel constructor in
 * that order.
 */
package app.page;

import android.app.Application;

import javax.inject.Provider;

import dagger.internal.Factory;

import repositories.ContentRepository;
import repositories.DynamicUiRepository;

public final class PageDependencies_Factory implements Factory<PageViewModel> {
	public final Provider<Application> applicationProvider;

	public final Provider<DynamicUiRepository> dependencyProvider;

	public final Provider<ContentRepository> configProvider;

	public PageDependencies_Factory(Provider<Application> applicationProvider,
			Provider<DynamicUiRepository> dependencyProvider,
			Provider<ContentRepository> configProvider) {
		this.applicationProvider = applicationProvider;
		this.dependencyProvider = dependencyProvider;
		this.configProvider = configProvider;
	}

	@Override
	public PageViewModel get() {
		// Each call asks every provider again, so whether the arguments are shared between view
		// models depends on how those providers are scoped.
		return newInstance(applicationProvider.get(), dependencyProvider.get(), configProvider.get());
	}

	public static PageDependencies_Factory create(Provider<Application> applicationProvider,
			Provider<DynamicUiRepository> dependencyProvider,
			Provider<ContentRepository> configProvider) {
		return new PageDependencies_Factory(applicationProvider, dependencyProvider, configProvider);
	}

	public static PageViewModel newInstance(Application application, DynamicUiRepository configRepository,
			ContentRepository configs) {
		return new PageViewModel(application, configRepository, configs);
	}
}
