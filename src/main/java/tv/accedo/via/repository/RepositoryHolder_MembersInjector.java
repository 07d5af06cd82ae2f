/*
 * Fills the six repository fields of an existing RepositoryHolder. injectMembers wraps each stored
 * provider in a DoubleCheck Lazy and hands it to a matching static setter that assigns the field
 * directly. The static setters are also called by RepositoryHolder_Factory, so both ways of
 * building a holder set the same fields in the same order. Because every repository sits behind a
 * Lazy, injecting does no repository work; construction waits until a field's get() is first
 * called.
 */
package tv.accedo.via.repository;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class RepositoryHolder_MembersInjector implements MembersInjector<RepositoryHolder> {
  /**
   * Each provider is kept as passed and only wrapped at injection time, never called here.
   */
  private final Provider<FavoritesRepository> favoritesRepositoryProvider;

  private final Provider<ContentRepository> contentRepositoryProvider;

  private final Provider<BookmarksRepository> bookmarksRepositoryProvider;

  private final Provider<ConsentRepository> consentRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<ConfigurationsRepository> configurationsRepositoryProvider;

  public RepositoryHolder_MembersInjector(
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

  /**
   * Returns the interface type, so callers depend only on injectMembers and not on this class.
   */
  public static MembersInjector<RepositoryHolder> create(
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<BookmarksRepository> bookmarksRepositoryProvider,
      Provider<ConsentRepository> consentRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<ConfigurationsRepository> configurationsRepositoryProvider) {
    return new RepositoryHolder_MembersInjector(favoritesRepositoryProvider, contentRepositoryProvider, bookmarksRepositoryProvider, consentRepositoryProvider, accountRepositoryProvider, configurationsRepositoryProvider);
  }

  @Override
  public void injectMembers(RepositoryHolder instance) {
    // Each call creates new Lazy wrappers and overwrites the fields, so injecting the same holder
    // twice discards any repository the earlier Lazy had already memoized. Within one wrapper, the
    // provider runs at most once.
    injectFavoritesRepository(instance, DoubleCheck.lazy(favoritesRepositoryProvider));
    injectContentRepository(instance, DoubleCheck.lazy(contentRepositoryProvider));
    injectBookmarksRepository(instance, DoubleCheck.lazy(bookmarksRepositoryProvider));
    injectConsentRepository(instance, DoubleCheck.lazy(consentRepositoryProvider));
    injectAccountRepository(instance, DoubleCheck.lazy(accountRepositoryProvider));
    injectConfigurationsRepository(instance, DoubleCheck.lazy(configurationsRepositoryProvider));
  }

  /**
   * The six static setters assign without checks; a null Lazy is stored as is and fails only when
   * the holder reads it. Direct assignment requires these RepositoryHolder fields to be visible to
   * this package, so they cannot be private.
   */
  public static void injectFavoritesRepository(RepositoryHolder instance,
      Lazy<FavoritesRepository> favoritesRepository) {
    instance.favoritesRepository = favoritesRepository;
  }

  public static void injectContentRepository(RepositoryHolder instance,
      Lazy<ContentRepository> contentRepository) {
    instance.contentRepository = contentRepository;
  }

  public static void injectBookmarksRepository(RepositoryHolder instance,
      Lazy<BookmarksRepository> bookmarksRepository) {
    instance.bookmarksRepository = bookmarksRepository;
  }

  public static void injectConsentRepository(RepositoryHolder instance,
      Lazy<ConsentRepository> consentRepository) {
    instance.consentRepository = consentRepository;
  }

  public static void injectAccountRepository(RepositoryHolder instance,
      Lazy<AccountRepository> accountRepository) {
    instance.accountRepository = accountRepository;
  }

  public static void injectConfigurationsRepository(RepositoryHolder instance,
      Lazy<ConfigurationsRepository> configurationsRepository) {
    // Last of the six setters; it only assigns the field, and nothing is called on the Lazy, so no
    // repository is built here.
    instance.configurationsRepository = configurationsRepository;
  }
}
