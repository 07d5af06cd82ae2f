/*
 * Records playback bookmarks through the bookmarks repository and exposes its LiveData of
 * ViaException for the caller to observe.
 */
package tv.accedo.via.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData

import javax.inject.Inject

import tv.accedo.via.base.BaseViewModel
import tv.accedo.via.exceptions.ViaException
import tv.accedo.via.model.Item
import tv.accedo.via.repository.RepositoryHolder

class BingeWatcherViewModel @Inject constructor(private val app: Application, private val repositoryHolder: RepositoryHolder) :
        BaseViewModel(app) {

    /**
     * Takes the content id and type id as strings, for callers that have no Item, and goes through
     * addBookmarkWithMetadata.
     */
    fun addBookmark(bookmarkPosition: Int, isCompleted: Boolean, id: String, typeId: String) : LiveData<ViaException> {
        return repositoryHolder.bookmarksRepo.addBookmarkWithMetadata(bookmarkPosition, isCompleted, id, typeId)
    }

    /**
     * Passes the whole Item to addBookmark instead.
     */
    fun addBookmark(bookmarkPosition: Int, isCompleted: Boolean, item: Item) : LiveData<ViaException> {
        return repositoryHolder.bookmarksRepo.addBookmark(bookmarkPosition, isCompleted, item)
    }
}
