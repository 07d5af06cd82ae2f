package search;

import android.app.Application;

import api.OneParser;

import cf.a_2;

import dagger.internal.d_2;

import repositories.ConfigRepository;
import repositories.DynamicUiRepository;

public final class SearchComponentFactory implements d_2<SearchViewModel> {
  public final a_2<Application> application;

  public final a_2<ConfigRepository> configRepositoryProvider;

  public final a_2<DynamicUiRepository> dynamicUiRepositoryProvider;

  public final a_2<OneParser> oneParserProvider;

  public SearchComponentFactory(a_2<Application> application,
      a_2<ConfigRepository> configRepositoryProvider,
      a_2<DynamicUiRepository> dynamicUiRepositoryProvider,
      a_2<OneParser> oneParserProvider) {
    this.application = application;
    this.configRepositoryProvider = configRepositoryProvider;
    this.dynamicUiRepositoryProvider = dynamicUiRepositoryProvider;
    this.oneParserProvider = oneParserProvider;
  }

  @Override
  public SearchViewModel get() {
    // Every call asks each provider again and builds a new SearchViewModel. Nothing is cached
    // here.
    return newInstance(application.get(), configRepositoryProvider.get(), dynamicUiRepositoryProvider.get(), oneParserProvider.get());
  }

  /**
   * Static form of the constructor, with the same argument order.
   */
  public static SearchComponentFactory create(a_2<Application> application,
      a_2<ConfigRepository> configRepositoryProvider,
      a_2<DynamicUiRepository> dynamicUiRepositoryProvider,
      a_2<OneParser> oneParserProvider) {
    return new SearchComponentFactory(application, configRepositoryProvider, dynamicUiRepositoryProvider, oneParserProvider);
  }

  /**
   * Builds the view model directly for callers that already hold the dependencies.
   */
  public static SearchViewModel newInstance(Application application,
      ConfigRepository configRepository, DynamicUiRepository dynamicUiRepository,
      OneParser oneParser) {
    return new SearchViewModel(application, configRepository, dynamicUiRepository, oneParser);
  }
}
