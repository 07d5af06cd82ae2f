/*
 * Backs a collection page by forwarding related-content, favorite and bookmark requests to the
 * repositories in RepositoryHolder and returning their LiveData. Related content is cached in a
 * field after the first request, while the other methods ask the repository anew on each call.
 */
package tv.accedo.via.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import javax.inject.Inject

import tv.accedo.via.base.BaseViewModel
import tv.accedo.via.model.Item
import tv.accedo.via.model.Page
import tv.accedo.via.model.bookmarks.Bookmark
import tv.accedo.via.repository.BookmarkStatus
import tv.accedo.via.repository.RepositoryHolder
import tv.accedo.via.repository.Resource

class CollectionPageViewModel @Inject constructor(private val app: Application, private val repositoryHolder: RepositoryHolder) : BaseViewModel(app) {
    /**
     * Stays unset until the first getRelatedContentByContainerId call, then holds that call's
     * result for the rest of the view model's life, so later container ids are not used.
     */
    private lateinit var relatedItems : MutableLiveData<Resource<List<Item>>>

 fun getRelatedContentByContainerId(containerId : String) : MutableLiveData<Resource<List<Item>>>{
     if (!::relatedItems.isInitialized) {
         relatedItems = repositoryHolder.contentRepo.getRelatedContentByContainerId(containerId,loadingEvent)
     }
     return relatedItems
}

    /**
     * The page is turned into an Item by Item.getFavoriteItemFromCollection before saving, while
     * removal and status checks key on page.id alone.
     */
    fun addItemToFavorites(page : Page): LiveData<Resource<Boolean>> {
        return repositoryHolder.favoritesRepo.addItemToFavorites( Item.getFavoriteItemFromCollection(page))
    }

    fun removeItemFromFavorites(page : Page) : LiveData<Resource<Boolean>>{
        return repositoryHolder.favoritesRepo.removeItemFromFavorites(page.id)
    }

    fun checkFavoriteStatus(page : Page): LiveData<Resource<Boolean>> {
        return repositoryHolder.favoritesRepo.checkFavoriteStatus(page.id,loadingEvent)
    }

    fun getBookmarks(): LiveData<Resource<List<Bookmark>>> {
        return repositoryHolder.bookmarksRepo.getBookmarks(loadingEvent)
    }

    fun getBookmark(itemId: String) : LiveData<Resource<BookmarkStatus?>> {
        return repositoryHolder.bookmarksRepo.getBookmark(itemId,loadingEvent)
    }

}
