/*
 * Builds SearchViewModel instances for the dependency injector. It holds four providers, one each
 * for the Application, ConfigRepository, DynamicUiRepository and OneParser. get resolves each
 * provider at call time and passes the four values to newInstance, which calls the constructor.
 * create builds a factory over a given set of providers without resolving them.
 */
package search;

import android.app.Application;

import api.OneParser;

import javax.inject.Provider;

import dagger.internal.Factory;

import repositories.ConfigRepository;
import repositories.DynamicUiRepository;

public final class SearchComponentFactory implements Factory<SearchViewModel> {
  public final Provider<Application> application;

  public final Provider<ConfigRepository> configRepositoryProvider;

  public final Provider<DynamicUiRepository> dynamicUiRepositoryProvider;

  public final Provider<OneParser> oneParserProvider;

  public SearchComponentFactory(Provider<Application> application,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<DynamicUiRepository> dynamicUiRepositoryProvider,
      Provider<OneParser> oneParserProvider) {
    this.application = application;
    this.configRepositoryProvider = configRepositoryProvider;
    this.dynamicUiRepositoryProvider = dynamicUiRepositoryProvider;
    this.oneParserProvider = oneParserProvider;
  }

  @Override
  public SearchViewModel get() {
    // Each call resolves all four providers again and returns a new view model. The providers' own
    // scoping decides whether their values are shared between calls.
    return newInstance(application.get(), configRepositoryProvider.get(), dynamicUiRepositoryProvider.get(), oneParserProvider.get());
  }

  public static SearchComponentFactory create(Provider<Application> application,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<DynamicUiRepository> dynamicUiRepositoryProvider,
      Provider<OneParser> oneParserProvider) {
    // Only stores the providers; nothing is resolved until get is called.
    return new SearchComponentFactory(application, configRepositoryProvider, dynamicUiRepositoryProvider, oneParserProvider);
  }

  public static SearchViewModel newInstance(Application application,
      ConfigRepository configRepository, DynamicUiRepository dynamicUiRepository,
      OneParser oneParser) {
    // Constructor argument order is application, configuration, dynamic UI, parser; it must match
    // the SearchViewModel constructor.
    return new SearchViewModel(application, configRepository, dynamicUiRepository, oneParser);
  }
}
