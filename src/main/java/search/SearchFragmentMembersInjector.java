/*
 * Static setters that the injector calls to assign a SearchFragment's analytics, repositories,
 * navigation listener factory, view model provider and view factory. Each call writes one field
 * and has no ordering requirement.
 */
package search;

import components.ComponentViewFactory;


import navigation.NavigationListener;

import repositories.ConfigRepository;
import repositories.ContentRepository;

import tv.accedo.one.app.search.SearchFragment;
import tv.accedo.one.core.analytics.OneAnalytics;

public final class SearchFragmentMembersInjector {
  public static void injectAnalytics(SearchFragment instance, OneAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectConfigRepository(SearchFragment instance,
      ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectSessionRepository(SearchFragment instance,
      ContentRepository sessionRepository) {
    // The field named sessionRepository receives a ContentRepository.
    instance.sessionRepository = sessionRepository;
  }

  public static void injectNavigationListenerFactory(SearchFragment instance,
      NavigationListener.Factory navigationListenerFactory) {
    instance.navigationListenerFactory = navigationListenerFactory;
  }

  public static void injectProvider(SearchFragment instance,
      javax.inject.Provider<SearchViewModel> provider) {
    // The provider itself is stored rather than a view model, so the fragment decides when get
    // builds the SearchViewModel.
    instance.provider = provider;
  }

  public static void injectViewFactory(SearchFragment instance,
      ComponentViewFactory viewFactory) {
    instance.viewFactory = viewFactory;
  }
}
