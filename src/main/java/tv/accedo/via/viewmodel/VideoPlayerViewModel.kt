/*
 * Saves an item's playback position through the bookmarks repository, unless
 * bookmarksNotApplicable rules the item out.
 */
package tv.accedo.via.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import javax.inject.Inject

import tv.accedo.via.base.BaseViewModel
import tv.accedo.via.exceptions.ViaException
import tv.accedo.via.model.Item
import tv.accedo.via.repository.RepositoryHolder

class VideoPlayerViewModel @Inject constructor(private val app: Application, private val repositoryHolder: RepositoryHolder) : BaseViewModel(app) {

    fun addBookmark(bookmarkPosition: Int, isCompleted: Boolean, item: Item): LiveData<ViaException> {
        // When bookmarks do not apply, no repository call is made and the caller gets a LiveData
        // already set to null, so observers still receive one value.
        return if (bookmarksNotApplicable(item)) {
            MutableLiveData<ViaException>().apply {
                value = null
            }
        } else {
            repositoryHolder.bookmarksRepo.addBookmark(bookmarkPosition, isCompleted, item)
        }
    }
}
