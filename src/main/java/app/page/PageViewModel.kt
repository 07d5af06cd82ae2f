/*
 * Loads a page layout together with an optional content item and, for collections, the first entry
 * of that collection's authorized list, and exposes the combined outcome as LiveData. loadPage
 * pushes arguments into argsLiveData, and pageLiveData rebuilds on each new value, running every
 * fetch on the IO dispatcher and emitting at most one result. Observers receive nothing until
 * loadPage has accepted a non-blank pageId.
 */
package app.page

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import kotlinx.coroutines.Dispatchers
import app.logging.Logger
import app.device.isNetworkValidated
import app.api.service.ApiResult
import tv.accedo.one.core.model.components.complex.PageResponse
import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.network.NetworkErrorCodes
import repositories.ContentRepository
import repositories.DynamicUiRepository

class PageViewModel(
    application: Application,
    private val dynamicUiRepository: DynamicUiRepository,
    private val contentRepository: ContentRepository
) : AndroidViewModel(application) {
    /**
     * Holds the latest accepted arguments; every new value makes switchMap drop the previous
     * loader and start a fresh one.
     */
    private val argsLiveData = MutableLiveData<PageFragmentArgs>()

    val pageLiveData: LiveData<ApiResult<Triple<PageResponse, ContentItem?, ContentItem?>>> =
        argsLiveData.switchMap { args ->
            liveData(context = Dispatchers.IO) {
                // Fail fast when there is no network connection
                if (!application.isNetworkValidated()) {
                    emit(ApiResult.Error(NetworkErrorCodes.NO_CONNECTION))
                    return@liveData
                }

                val pageData =
                    dynamicUiRepository.getPage(args.pageId, 3)
                // Stays null when args.itemId is null; otherwise fetches the item, falling back to
                // type "item" when itemType is null.
                val adjustedContentItem = args.itemId?.let {
                    contentRepository.getContentItem(it, args.itemType ?: "item")
                }
                // A contentItem passed in args takes precedence over the fetched one, and is used
                // only to decide whether to load a collection list.
                val adjustContentItem =
                    args.contentItem ?: (adjustedContentItem as? ApiResult.Success)?.data
                val adjustedContentItemList =
                    if (adjustContentItem != null && adjustContentItem.type.equals("COLLECTION", ignoreCase = true))
                        (contentRepository.getAuthorizedList(adjustContentItem.id) as? ApiResult.Success)?.data
                    else
                        null
                // An item fetch error is reported even if the page loaded, so item errors win over
                // page errors; a failed list fetch only leaves the third Triple slot null.
                if (adjustedContentItem is ApiResult.Error<*>) {
                    emit(ApiResult.Error(adjustedContentItem.code))
                } else {
                    if (pageData is ApiResult.Error<*>) {
                        emit(ApiResult.Error(pageData.code))
                    } else if (pageData is ApiResult.Success<PageResponse>) {
                        emit(
                            ApiResult.Success(
                                Triple(
                                    pageData.data,
                                    (adjustedContentItem as? ApiResult.Success)?.data,
                                    adjustedContentItemList?.firstOrNull()
                                )
                            )
                        )
                    }
                }

            }
        }

    fun loadPage(args: PageFragmentArgs, force: Boolean) {
        if (args.pageId.isBlank()) {
            Logger.error("The pageId is empty.")
            return
        }
        val currentValue = argsLiveData.value

        // Identical arguments are ignored unless force is set, so re-delivering the same args does
        // not restart the fetches.
        if (force || currentValue == null || currentValue != args) {
            argsLiveData.value = args
        }
    }
}
