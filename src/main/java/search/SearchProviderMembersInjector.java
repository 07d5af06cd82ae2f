/*
 * Static setters that fill a SearchProvider's fields. The Application is injected as a value,
 * while both repositories are injected as providers and are resolved only when the SearchProvider
 * calls get.
 */
package search;

import android.app.Application;


import repositories.ConfigRepository;
import repositories.ContentRepository;

import tv.accedo.one.app.search.SearchProvider;

public final class SearchProviderMembersInjector {
  public static void injectApplication(SearchProvider instance, Application application) {
    instance.application = application;
  }

  public static void injectConfigRepository(SearchProvider instance,
      javax.inject.Provider<ConfigRepository> configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectContentRepository(SearchProvider instance,
      javax.inject.Provider<ContentRepository> contentRepository) {
    instance.contentRepository = contentRepository;
  }
}
