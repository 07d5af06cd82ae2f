/*
 * Wraps the middleware's bookmark and watch-history calls for the signed-in user. Each public
 * method reads the user id and auth token from UserUtils and builds a request with
 * MiddlewareService. It sends the request through a new NetworkClient and returns a LiveData at
 * once, before any response arrives. Add and delete calls post null for success and a ViaException
 * for failure. Read calls post a Resource that is either a success with data or an error wrapping
 * a ViaError. Methods that take a SingleLiveEvent set it to loading before sending and to finished
 * from the callbacks.
 */
package tv.accedo.via.repository

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import tv.accedo.via.base.LoadingEvent
import tv.accedo.via.exceptions.ViaException
import tv.accedo.via.model.Item
import tv.accedo.via.model.bookmarks.Bookmark
import tv.accedo.via.model.search.SearchResult
import tv.accedo.via.network.client.NetworkClient
import tv.accedo.via.network.client.NetworkListener
import tv.accedo.via.service.middleware.MiddlewareService
import tv.accedo.via.service.parser.implementations.SearchResultProtoParser
import tv.accedo.via.util.SingleLiveEvent
import tv.accedo.via.util.UserUtils

/**
 * The repository for bookmarks
 */
@Singleton
class BookmarksRepository @Inject constructor(private val app: Application) : BaseRepository(app) {

    /**
     * Add bookmarks
     *
     * @param item The bookmark item
     */
    fun addBookmark(item: Item): LiveData<ViaException> {

        // The lazy wrapper creates the MutableLiveData on first access of .value, either in the
        // catch block or at the return below. Both reach the same instance, so an error posted
        // here arrives at the caller.
        val bookmarkRequestLD = lazy { MutableLiveData<ViaException>() }
        // Stays an empty string if building the JSON fails.
        var bookmarkData = ""

        try {
            // With id "a1" and typeId "movie", the payload is {"id":"a1","type":"movie"}.
            val jsonObject = JSONObject()
            jsonObject.put("id", item.id)
            jsonObject.put("type", item.typeId)
            bookmarkData = jsonObject.toString()
        } catch (e: JSONException) {
            bookmarkRequestLD.value.value =
                    ViaException("21", "005", e.message)
        }

        // Delegates the network call to the three-argument overload, which posts into this same
        // LiveData and returns it.
        return addBookmark(bookmarkRequestLD.value, item.id, bookmarkData)
    }

    /**
     * Add bookmarks with bookmark position
     *
     * @param item The bookmark item
     */
    fun addBookmark(bookmarkPosition: Int, isCompleted: Boolean, item: Item): LiveData<ViaException> {
        // Only the item's id and typeId are forwarded; the rest of the Item is not sent.
        return addBookmarkWithMetadata(bookmarkPosition, isCompleted, item.id, item.typeId)
    }

    /**
     * Like the single-argument add, but the payload also carries the playback position and
     * completion flag. For example, position 120 and not completed gives
     * {"id":"a1","type":"movie","bookmark":120,"completed":false}.
     */
    fun addBookmarkWithMetadata(bookmarkPosition: Int, isCompleted: Boolean, id: String,
                                typeId: String): LiveData<ViaException> {

        val bookmarkRequestLD = lazy { MutableLiveData<ViaException>() }
        var bookmarkData = ""

        try {
            val jsonObject = JSONObject()
            jsonObject.put("id", id)
            jsonObject.put("type", typeId)
            jsonObject.put("bookmark", bookmarkPosition)
            jsonObject.put("completed", isCompleted)
            bookmarkData = jsonObject.toString()
        } catch (e: JSONException) {
            bookmarkRequestLD.value.value =
                    ViaException("21", "005", e.message)
        }

        return addBookmark(bookmarkRequestLD.value, id, bookmarkData)
    }

    /**
     * Shared sender for both add paths. The caller owns the LiveData and the already-serialized
     * payload. If UserUtils returns no user info, null id and token are passed to the request
     * builder.
     */
    fun addBookmark(bookmarkRequestLD: MutableLiveData<ViaException>, id: String,
                    bookmarkData: String): LiveData<ViaException> {

        val userInfo = UserUtils.getUserInfo()

        val bookmarkRequest = MiddlewareService.createPostAddBookmarkRequest(app.applicationContext, userInfo?.id, bookmarkData, userInfo?.authToken)

        NetworkClient().executeAsynchronously(bookmarkRequest,
                object : NetworkListener<ByteArray> {
                    override fun onResponse(response: ByteArray) {

                        // An empty body is treated as a failure with code 005. The return stops
                        // the parse below from running on no data.
                        if (response.size == 0) {
                            onFailure(ViaException("21",
                                    "005",
                                    "Add bookmark for $id failed: response length is 0"))
                            return
                        }

                        try {
                            val content = String(response, Charsets.UTF_8)
                            val jsonObject = JSONObject(content)
                            // A missing "result" key, or one that cannot be read as a boolean,
                            // counts as false and so as a failure.
                            val result = jsonObject.optBoolean("result", false)

                            if (result) {
                                // Null is the success signal, so observers must treat a null value
                                // as "added" rather than as "no data".
                                bookmarkRequestLD.value = null
                            } else {
                                // A well-formed reply that reports false uses code 911, so it can
                                // be told apart from transport and parse failures (005).
                                onFailure(ViaException("21",
                                        "911",
                                        "Add bookmark for $id failed: response returned is FALSE"))
                            }
                        } catch (e: JSONException) {
                            onFailure(ViaException("21",
                                    "005",
                                    e.message))
                        }
                    }

                    // Parse errors and false results in onResponse are routed here too, so every
                    // failure reaches the LiveData through this one method.
                    override fun onFailure(exception: ViaException) {

                        bookmarkRequestLD.value = exception
                    }
                })

        // Returned before the request completes; the value is set later by one of the callbacks
        // above.
        return bookmarkRequestLD
    }

    /**
     * Get the bookmark for an item
     */
    fun getBookmark(id: String, loadingEvent: SingleLiveEvent<LoadingEvent>):
            LiveData<Resource<BookmarkStatus?>> {

        // Set loading state

        loadingEvent.value = LoadingEvent(isLoading = true)

        // Created eagerly, unlike the add and history paths; the returned instance is the one the
        // callbacks post to.
        val bookmarksLD = MutableLiveData<Resource<BookmarkStatus?>>()
        val userInfo = UserUtils.getUserInfo()

        // The by-ids request is given the single id, so at most one matching entry is expected
        // back.
        val bookmarkRequest = MiddlewareService.createGetBookmarksByIdsRequest(app.applicationContext, userInfo?.id, id, userInfo?.authToken)

        NetworkClient().executeAsynchronously(bookmarkRequest,
                object : NetworkListener<ByteArray> {
                    override fun onResponse(response: ByteArray) {

                        //Check for unlikely response length

                        if (response.size == 0) {
                            onFailure(ViaException("21",
                                    "005",
                                    "GetBookmarksById for $id failed: response length is 0"))
                            return
                        }

                        //Parse response further

                        try {
                            val content = String(response, Charsets.UTF_8)
                            val jsonArray = JSONArray(content)

                            // Only the first array element is examined; any further entries are
                            // ignored.
                            if (jsonArray.length() > 0) {
                                val jsonObject = jsonArray.getJSONObject(0)

                                // The id check ignores case, so a requested "ABC" matches a
                                // returned "abc". A missing id becomes "" and fails the check.
                                if (id.equals(jsonObject.optString("id", ""), ignoreCase = true)) {
                                    // A missing "bookmark" key defaults to "0", giving position 0.
                                    val bookmarkStr = jsonObject.optString("bookmark", "0")
                                    // The server may send the position as a decimal string, so it
                                    // is parsed as a float and rounded to the nearest whole unit,
                                    // e.g. "12.6" gives 13. A non-numeric value throws
                                    // NumberFormatException, which is reported as a failure.
                                    val bookmark = Math.round(bookmarkStr.toFloat())
                                    val completed = jsonObject.optBoolean("completed", false)
                                    // Math.round on a Float yields an Int, which is widened to
                                    // Long for BookmarkStatus.
                                    bookmarksLD.value = Resource.success(BookmarkStatus(bookmark.toLong(), completed))
                                } else {
                                    // onFailure also marks loading as finished; the loading update
                                    // after this if/else then sets the same finished state again.
                                    onFailure(ViaException("21",
                                            "005",
                                            "(json) id.equals(jsonObject.optString(id)) check failed)"))
                                }
                            } else {
                                onFailure(ViaException("21",
                                        "005",
                                        "(json) array.length() > 0 check failed"))
                            }

                            // Set loading to finished

                            loadingEvent.value = LoadingEvent(false, true)
                        } catch (jsonException: JSONException) {
                            // Any JSON error, including a body that is not an array, is reported
                            // with code 005 and the parser's message.
                            onFailure(ViaException("21", "005", jsonException.message))
                        } catch (numberException: NumberFormatException) {
                            // Raised by toFloat when the bookmark field is not numeric.
                            onFailure(ViaException("21", "005", numberException.message))
                        }
                    }

                    override fun onFailure(exception: ViaException) {
                        // The error Resource carries null data. Observers must check the status
                        // before reading a BookmarkStatus.
                        bookmarksLD.value = Resource.error(ViaError(exception), null)

                        // Set loading to finished

                        loadingEvent.value = LoadingEvent(false, true)
                    }
                })


        return bookmarksLD
    }

    /**
     * Get the user's watch history
     */
    fun getWatchHistory(loadingEvent: SingleLiveEvent<LoadingEvent>, resultCount: Int):
            LiveData<Resource<SearchResult>> {

        // Lazy so that the callbacks and the return all reach one MutableLiveData, created on
        // first access.
        val history = lazy { MutableLiveData<Resource<SearchResult>>() }

        // Set loading state

        loadingEvent.value = LoadingEvent(isLoading = true)

        val userInfo = UserUtils.getUserInfo()

        // This overload passes true and resultCount, which distinguishes the history request from
        // the plain bookmark-list request in getBookmarks.
        val request = MiddlewareService.createNewGetAllBookmarksRequest(
                app.applicationContext, userInfo?.id, true, resultCount, userInfo?.authToken)

        NetworkClient().executeAsynchronously(request,
                object : NetworkListener<ByteArray> {
                    // The body is handed straight to a protobuf parser with no empty-length check.
                    // Any problem the parser reports comes back as a ViaException.
                    override fun onResponse(result: ByteArray) {

                        try {
                            // parseData must run before parsedData is read. The run block keeps
                            // that order and yields the parsed result.
                            val parser = SearchResultProtoParser(result)
                            val searchResult = parser.run {
                                parseData()
                                parsedData
                            }

                            history.value.value = Resource.success(searchResult)

                            // Set loading to finished

                            loadingEvent.value = LoadingEvent(false, true)
                        } catch (e: ViaException) {
                            // The parser's exception is re-wrapped with code 21/005, keeping only
                            // its message.
                            onFailure(ViaException("21", "005", e.message))
                        }
                    }

                    // Here loading is marked finished before the error is posted, which is the
                    // reverse of the success path's order.
                    override fun onFailure(exception: ViaException) {
                        // Set loading to finished

                        loadingEvent.value = LoadingEvent(false, true)
                        history.value.value = Resource.error(ViaError(exception), null)
                    }
                })

        // Reading .value creates the LiveData now if no callback has already done so.
        return history.value
    }


    /**
     * Get the user's bookmarks
     */
    fun getBookmarks(loadingEvent: SingleLiveEvent<LoadingEvent>): LiveData<Resource<List<Bookmark>>> {

        // Same lazy pattern as the history call, so a callback and the return share one instance.
        val bookmarks = lazy { MutableLiveData<Resource<List<Bookmark>>>() }

        // Set loading state

        loadingEvent.value = LoadingEvent(isLoading = true)

        val userInfo = UserUtils.getUserInfo()
        // The overload without the history flag and count is used, which returns a JSON array
        // rather than protobuf data.
        val request = MiddlewareService.createNewGetAllBookmarksRequest(app.applicationContext, userInfo?.id, userInfo?.authToken)

        NetworkClient().executeAsynchronously(request,
                object : NetworkListener<ByteArray> {
                    override fun onResponse(result: ByteArray) {

                        try {
                            val content = String(result, Charsets.UTF_8)
                            val jsonArray = JSONArray(content)
                            // Bookmark.createList turns the array into model objects; its own
                            // rules for skipping or rejecting entries apply here.
                            val list = Bookmark.createList(jsonArray)

                            bookmarks.value.value = Resource.success(list)

                            loadingEvent.value = LoadingEvent(false, true)
                        } catch (jsonException: JSONException) {
                            // Only JSONException is caught here. Other exceptions thrown while
                            // building the list are not converted into an error Resource.
                            onFailure(ViaException("21", "005", jsonException.message))
                        }
                    }

                    override fun onFailure(exception: ViaException) {
                        loadingEvent.value = LoadingEvent(false, true)

                        // Errors carry an empty list rather than null, so observers can read the
                        // data field without a null check.
                        bookmarks.value.value = Resource.error(ViaError(exception), emptyList())
                    }
                })

        return bookmarks.value
    }

    /**
     * Delete all bookmarks
     */
    fun deleteAllBookmarks(loadingEvent: SingleLiveEvent<LoadingEvent>): LiveData<ViaException> {

        // The result is null on success and a ViaException on failure, as in the add and
        // single-delete calls.
        val bookmarkLD = MutableLiveData<ViaException>()

        // Set loading state

        loadingEvent.value = LoadingEvent(isLoading = true)

        val userInfo = UserUtils.getUserInfo()
        val deleteBookmarkRequest = MiddlewareService
                .createDeleteClearAllBookmarksRequest(
                        app.applicationContext,
                        userInfo?.id,
                        userInfo?.authToken)

        NetworkClient().executeAsynchronously(deleteBookmarkRequest,
                object : NetworkListener<ByteArray> {
                    override fun onResponse(response: ByteArray) {

                        // An empty body fails with code 005, and the return skips the JSON parse.
                        if (response.size == 0) {
                            onFailure(ViaException("21",
                                    "005",
                                    "Remove history for all items failed: response length is 0"))
                            return
                        }

                        try {
                            val content = String(response, Charsets.UTF_8)
                            val jsonObject = JSONObject(content)
                            // A missing or non-boolean "result" is read as false.
                            val result = jsonObject.optBoolean("result", false)

                            // A false result uses code 005 here, whereas deleteBookmark and
                            // addBookmark use 911 for the same condition.
                            if (!result) {
                                onFailure(ViaException("21",
                                        "005",
                                        "Remove history for all items failed: result returned is FALSE"))
                            } else {
                                // Null marks a successful clear, and loading is then set to
                                // finished after the value is posted.
                                bookmarkLD.value = null

                                loadingEvent.value = LoadingEvent(false, true)
                            }
                        } catch (e: JSONException) {
                            onFailure(ViaException("21",
                                    "005",
                                    e.message))
                        }
                    }

                    // Loading is finished first, then the exception is posted. Observers of both
                    // see the loading state end before the error arrives.
                    override fun onFailure(exception: ViaException) {
                        loadingEvent.value = LoadingEvent(false, true)

                        bookmarkLD.value = exception
                    }
                })

        return bookmarkLD
    }


    /**
     * The result LiveData receives null on success and a ViaException on failure. The loading
     * event ends as finished on every path.
     */
    fun deleteBookmark(loadingEvent: SingleLiveEvent<LoadingEvent>, item: Item): LiveData<ViaException> {

        val bookmarkLD = MutableLiveData<ViaException>()

        // Set loading state

        loadingEvent.value = LoadingEvent(isLoading = true)

        val userInfo = UserUtils.getUserInfo()
        // Only the item's id is sent, through the by-ids removal request.
        val deleteBookmarkRequest = MiddlewareService
                .createDeleteRemoveBookmarksByIdsRequest(
                        app.applicationContext,
                        userInfo?.id,
                        item.id,
                        userInfo?.authToken)

        NetworkClient().executeAsynchronously(deleteBookmarkRequest,
                object : NetworkListener<ByteArray> {
                    override fun onResponse(response: ByteArray) {

                        // With an empty body nothing can be parsed, so the request is reported as
                        // failed and the return skips parsing.
                        if (response.size == 0) {
                            onFailure(ViaException("21",
                                    "005",
                                    "Remove bookmark for ${item.id} failed: response length is 0"))
                            return
                        }

                        try {
                            val content = String(response, Charsets.UTF_8)
                            val jsonObject = JSONObject(content)
                            val result = jsonObject.optBoolean("result", false)

                            if (!result) {
                                // A false result gets code 911, which separates a server refusal
                                // from parse or transport errors (005).
                                onFailure(ViaException("21",
                                        "911",
                                        "Remove bookmark for ${item.id} failed: response returned is FALSE"))
                            } else {
                                // On success, loading ends before null is posted, so the finished
                                // loading state is seen first.
                                loadingEvent.value = LoadingEvent(false, true)

                                bookmarkLD.value = null
                            }

                        } catch (e: JSONException) {
                            onFailure(ViaException("21",
                                    "005",
                                    e.message))
                        }
                    }

                    // Parse errors and false results from onResponse also land here, which ends
                    // loading on those paths too.
                    override fun onFailure(exception: ViaException) {
                        loadingEvent.value = LoadingEvent(false, true)

                        bookmarkLD.value = exception
                    }

                })

        // Returned immediately; the outcome arrives asynchronously through the callbacks.
        return bookmarkLD
    }
}
