/*
 * Reads, clears and edits the user's watch history by delegating each call to the bookmarks
 * repository.
 */
package tv.accedo.via.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData

import javax.inject.Inject

import tv.accedo.via.base.BaseViewModel
import tv.accedo.via.exceptions.ViaException
import tv.accedo.via.model.Item
import tv.accedo.via.model.search.SearchResult
import tv.accedo.via.repository.RepositoryHolder
import tv.accedo.via.repository.Resource

class WatchHistoryViewModel @Inject constructor(private val app: Application, private val repositoryHolder: RepositoryHolder)
    : BaseViewModel(app){

    /**
     * resultCount is passed to the repository unchanged.
     */
    fun getWatchHistory(resultCount:Int):LiveData<Resource<SearchResult>> =
            repositoryHolder.bookmarksRepo.getWatchHistory(loadingEvent,resultCount)

    /**
     * History is cleared by deleting all bookmarks, and one entry is removed by deleting that
     * item's bookmark.
     */
    fun  deleteWatchHistory(): LiveData<ViaException> =
            repositoryHolder.bookmarksRepo.deleteAllBookmarks(loadingEvent)

    fun  deleteWatchHistoryById(item: Item): LiveData<ViaException> =
            repositoryHolder.bookmarksRepo.deleteBookmark(loadingEvent, item)

    /**
     * Unlike the other calls here, this one is not handed loadingEvent.
     */
    fun addBookmark(item: Item): LiveData<ViaException> =
            repositoryHolder.bookmarksRepo.addBookmark(item)
}
