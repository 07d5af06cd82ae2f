/*
 * Serves an article screen's data by forwarding to the repositories held in RepositoryHolder.
 * Related content comes from the content repository and is cached after the first request.
 * Favorite add, remove and status calls go to the favorites repository, and each method returns
 * the repository's LiveData for the view to observe.
 */
package tv.accedo.via.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData

import javax.inject.Inject

import tv.accedo.via.base.BaseViewModel
import tv.accedo.via.model.Item
import tv.accedo.via.repository.RepositoryHolder
import tv.accedo.via.repository.Resource

class ArticleViewModel @Inject constructor(private val app: Application, private val repositoryHolder: RepositoryHolder) :
    BaseViewModel(app) {
    private lateinit var relatedItems: LiveData<Resource<List<Item>>>

    /**
     * Only the first call reaches the repository; later calls return that same LiveData, whatever
     * assetId they pass.
     */
    fun getRelatedContent(assetId: String): LiveData<Resource<List<Item>>> {
        if (!::relatedItems.isInitialized) {
            relatedItems =
                repositoryHolder.contentRepo.getRelatedContentByContainerId(assetId, loadingEvent)
        }
        return relatedItems
    }

    fun addItemToFavorites(item: Item): LiveData<Resource<Boolean>> {
        return repositoryHolder.favoritesRepo.addItemToFavorites(item)
    }

    fun removeItemFromFavorites(item: Item): LiveData<Resource<Boolean>> {
        return repositoryHolder.favoritesRepo.removeItemFromFavorites(item.id)
    }

    fun checkFavoriteStatus(item: Item): LiveData<Resource<Boolean>> {
        return repositoryHolder.favoritesRepo.checkFavoriteStatus(item.id, loadingEvent)
    }
}
