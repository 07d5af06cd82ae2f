package search;

import android.app.Application;

import fd.a_2;

import repositories.ConfigRepository;
import repositories.ContentRepository;

import tv.accedo.one.app.search.SearchProvider;

/**
 * The application is stored as an instance. The two repositories are stored as wrappers, not
 * instances.
 */
public final class SearchProviderMembersInjector implements a_2<SearchProvider> {
  public static void injectApplication(SearchProvider instance, Application application) {
    instance.application = application;
  }

  public static void injectConfigRepository(SearchProvider instance,
      cf.a_2<ConfigRepository> configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectContentRepository(SearchProvider instance,
      cf.a_2<ContentRepository> contentRepository) {
    instance.contentRepository = contentRepository;
  }
}
