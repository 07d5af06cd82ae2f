/*
 * Serves the video detail screen by handing out LiveData from the repository holder's content,
 * account, bookmark and favorites repositories, passing the base class's loading event to most
 * loads. Both related-content methods fill the single relatedItems field. Whichever runs first
 * decides what later calls of either method return. Errors are logged first and then shown to the
 * user through the base class helpers.
 */
package tv.accedo.via.videodetail

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import tv.accedo.via.base.BaseViewModel
import tv.accedo.via.configuration.translation.Translations
import tv.accedo.via.exceptions.ViaException
import tv.accedo.via.model.Item
import tv.accedo.via.model.PlaybackInfo
import tv.accedo.via.model.account.UserOffer
import tv.accedo.via.repository.BookmarkStatus
import tv.accedo.via.repository.RepositoryHolder
import tv.accedo.via.repository.Resource
import tv.accedo.via.repository.ViaError
import tv.accedo.via.util.UserUtils

class VideoDetailViewModel @Inject constructor(private val app: Application, private val repositoryHolder: RepositoryHolder) : BaseViewModel(app) {
    private lateinit var relatedItems: MutableLiveData<Resource<List<Item>>>
    private lateinit var userOffer: LiveData<Resource<List<UserOffer>>>
    fun getRelatedContent(assetId: String): MutableLiveData<Resource<List<Item>>> {
        // The request is made only once per view model, so a later call with a different assetId
        // still returns the first LiveData.
        if (!::relatedItems.isInitialized) {
            relatedItems = repositoryHolder.contentRepo.getRelatedContent(assetId, getLoadingEvent())
        }
        return relatedItems
    }

    /**
     * Loads the related items by container id
     */
    fun getCuratedRelatedContent(assetId: String): MutableLiveData<Resource<List<Item>>> {
        if (!this::relatedItems.isInitialized) {
            relatedItems = repositoryHolder.contentRepo.getRelatedContentByContainerId(assetId, getLoadingEvent())
        }
        return relatedItems
    }

    /**
     * Each call while logged in starts a new account request and replaces the stored LiveData. A
     * logged-out call keeps the earlier one.
     */
    fun getUserOffers(): LiveData<Resource<List<UserOffer>>> {
        if (UserUtils.isLoggedIn()) {
            userOffer = repositoryHolder.accountRepo.getOffers(loadingEvent)
        }
        return userOffer
    }

    fun getPlaybackInfo(item: Item): LiveData<Resource<PlaybackInfo>> {
        // The item must hold a String under "assetId". A missing key or a value of another type
        // throws here.
        return repositoryHolder.accountRepo.getPlaybackInfo(loadingEvent, item.attributes["assetId"]!! as String)
    }

    fun onError(exception: ViaException) {
        // Only code "911" is rewritten, to "002", and this happens before logging. The user always
        // sees the network error text, whatever the code.
        if (exception.errorCode == "911") {
            exception.errorCode = "002"
        }
        val message = Translations.getErrorMessageNetwork()
        logAndDisplayError(exception, message)
    }

    //Bookmarks
    fun addBookmark(bookmarkPosition: Int, isCompleted: Boolean, item: Item): LiveData<ViaException> {
        // Unlike the reads, this write passes no loading event.
        return repositoryHolder.bookmarksRepo.addBookmark(bookmarkPosition, isCompleted, item)
    }

    fun getBookmark(item: Item): LiveData<Resource<BookmarkStatus?>> {
        return repositoryHolder.bookmarksRepo.getBookmark(item.id, loadingEvent)
    }

    //Favorites
    fun removeItemFromFavorites(item: Item): LiveData<Resource<Boolean>> {
        return repositoryHolder.favoritesRepo.removeItemFromFavorites(item.id)
    }

    fun addItemToFavorites(item: Item): LiveData<Resource<Boolean>> {
        return repositoryHolder.favoritesRepo.addItemToFavorites(item)
    }

    fun checkFavoriteStatus(item: Item): LiveData<Resource<Boolean>> {
        return repositoryHolder.favoritesRepo.checkFavoriteStatus(item.id, loadingEvent)
    }

    /**
     * checking whether item is able to play in the current country or not
     */
    fun checkGeoRestriction(item: Item): LiveData<Resource<Item>> {
        return repositoryHolder.contentRepo.getItem(item, loadingEvent)
    }

    private fun logAndDisplayError(exception: ViaException, messageToUser: String) {
        logErrorToConnect(exception)
        userMessage(exception, messageToUser)
    }

    fun logAndDisplayError(exception: ViaException, messageToUser: String, source: String, view: String) {
        logErrorToConnect(exception, source, view)
        userMessage(exception, messageToUser)
    }

    /**
     * A null error does nothing at all. An error without a message is still logged, but nothing is
     * shown to the user.
     */
    fun logAndDisplayError(viaError: ViaError?) {
        if (viaError != null) {
            logErrorToConnect(viaError.viaException)
            if (viaError.message != null) {
                userMessage(viaError.viaException, viaError.message)
            }
        }
    }

    /**
     * Function to return correct Play/Resume button text
     * based on bookmark value
     * @param bookmarkPosition : bookmark position
     */
    fun getPlayResumeButtonText(bookmarkPosition: Long): String {
        // Any position above zero picks Resume. For example, 1500 gives Resume, while 0 or a
        // negative value gives Play.
        return if (bookmarkPosition > 0) Translations.getResume() else Translations.getPlayButton()
    }
}
