package tv.accedo.via.repository

import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds dagger.Lazy providers, so a repository is only built the first time its getter is called.
 * Later calls return the same instance.
 */
@Singleton
class RepositoryHolder @Inject constructor(){

    @Inject lateinit var accountRepository: Lazy<AccountRepository>
    @Inject lateinit var bookmarksRepository: Lazy<BookmarksRepository>
    @Inject lateinit var consentRepository: Lazy<ConsentRepository>
    @Inject lateinit var contentRepository: Lazy<ContentRepository>
    @Inject lateinit var favoritesRepository: Lazy<FavoritesRepository>
    @Inject lateinit var configurationsRepository: Lazy<ConfigurationsRepository>

    /**
     * Each getter calls get() on the provider, which builds the repository on first use.
     */
    fun getBookmarksRepo() = bookmarksRepository.get()
    fun getFavoritesRepo() = favoritesRepository.get()
    fun getContentRepo() = contentRepository.get()
    fun getConsentRepo() = consentRepository.get()
    fun getAccountRepo() = accountRepository.get()
    fun getConfigurationsRepo() = configurationsRepository.get()

}
