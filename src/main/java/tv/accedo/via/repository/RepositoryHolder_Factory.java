/*
 * Builds a RepositoryHolder in two steps: the no-argument constructor, then six field assignments
 * through the static setters of RepositoryHolder_MembersInjector. Each field gets a Lazy wrapping
 * one repository provider, so no repository is created while the holder is built; each is made
 * only when its Lazy is first read. The six providers are kept from construction and reused on
 * every get().
 */
package tv.accedo.via.repository;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 *  Blueprint which constructs a {@link RepositoryHolder}
 */
public final class RepositoryHolder_Factory implements Factory<RepositoryHolder> {
  /**
   * Each of the six providers is held unread until get() wraps it; none is called here.
   */
  private final Provider<FavoritesRepository> favoritesRepositoryProvider;

  private final Provider<ContentRepository> contentRepositoryProvider;

  private final Provider<BookmarksRepository> bookmarksRepositoryProvider;

  private final Provider<ConsentRepository> consentRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<ConfigurationsRepository> configurationsRepositoryProvider;

  public RepositoryHolder_Factory(
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<BookmarksRepository> bookmarksRepositoryProvider,
      Provider<ConsentRepository> consentRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<ConfigurationsRepository> configurationsRepositoryProvider) {
    this.favoritesRepositoryProvider = favoritesRepositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.bookmarksRepositoryProvider = bookmarksRepositoryProvider;
    this.consentRepositoryProvider = consentRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.configurationsRepositoryProvider = configurationsRepositoryProvider;
  }

  @Override
  public RepositoryHolder get() {
    // The holder comes from newInstance, so its repository fields are unset until the six
    // injections below run.
    RepositoryHolder instance = newInstance();
    // DoubleCheck.lazy builds nothing now; on the first Lazy.get() it calls the provider once,
    // under a lock, and returns that same object after. A fresh wrapper per get() means two
    // holders from this factory never share a Lazy, so each can end up with its own repository if
    // the underlying provider does not cache.
    RepositoryHolder_MembersInjector.injectFavoritesRepository(instance, DoubleCheck.lazy(favoritesRepositoryProvider));
    RepositoryHolder_MembersInjector.injectContentRepository(instance, DoubleCheck.lazy(contentRepositoryProvider));
    RepositoryHolder_MembersInjector.injectBookmarksRepository(instance, DoubleCheck.lazy(bookmarksRepositoryProvider));
    RepositoryHolder_MembersInjector.injectConsentRepository(instance, DoubleCheck.lazy(consentRepositoryProvider));
    RepositoryHolder_MembersInjector.injectAccountRepository(instance, DoubleCheck.lazy(accountRepositoryProvider));
    RepositoryHolder_MembersInjector.injectConfigurationsRepository(instance, DoubleCheck.lazy(configurationsRepositoryProvider));
    return instance;
  }

  /**
   * Equivalent to the constructor; the static form lets callers build the factory without naming
   * it in a new expression.
   */
  public static RepositoryHolder_Factory create(
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<BookmarksRepository> bookmarksRepositoryProvider,
      Provider<ConsentRepository> consentRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<ConfigurationsRepository> configurationsRepositoryProvider) {
    return new RepositoryHolder_Factory(favoritesRepositoryProvider, contentRepositoryProvider, bookmarksRepositoryProvider, consentRepositoryProvider, accountRepositoryProvider, configurationsRepositoryProvider);
  }

  /**
   * Only constructs; callers of this method must set the six Lazy fields themselves or they stay
   * at their initial values.
   */
  public static RepositoryHolder newInstance() {
    return new RepositoryHolder();
  }
}
