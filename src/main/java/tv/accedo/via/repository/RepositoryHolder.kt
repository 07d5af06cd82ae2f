/*
 * Gives one shared place to reach six repositories, each injected as a dagger.Lazy so it is only
 * built when its property is first read; later reads get the same instance back from that Lazy.
 */
package tv.accedo.via.repository

import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RepositoryHolder @Inject constructor(){

    /**
     * These lateinit fields are filled by field injection after construction; reading any property
     * before that throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var accountRepository: Lazy<AccountRepository>
    @Inject lateinit var bookmarksRepository: Lazy<BookmarksRepository>
    @Inject lateinit var consentRepository: Lazy<ConsentRepository>
    @Inject lateinit var contentRepository: Lazy<ContentRepository>
    @Inject lateinit var favoritesRepository: Lazy<FavoritesRepository>
    @Inject lateinit var configurationsRepository: Lazy<ConfigurationsRepository>

    /**
     * Each property calls get() on the provider, which builds the repository on first use.
     */
    val bookmarksRepo: BookmarksRepository get() = bookmarksRepository.get()
    val favoritesRepo: FavoritesRepository get() = favoritesRepository.get()
    val contentRepo: ContentRepository get() = contentRepository.get()
    val consentRepo: ConsentRepository get() = consentRepository.get()
    val accountRepo: AccountRepository get() = accountRepository.get()
    val configurationsRepo: ConfigurationsRepository get() = configurationsRepository.get()

}
