/*
 * Stores a user's favorites in one of two places: on a server through middleware requests, or as a
 * JSON map in the app's private SharedPreferences. ConfigManager's isRemoteFavoritesEnabled flag
 * picks the store again on every call. Each top-level operation (add, remove one, remove all,
 * check status, list) reads that flag and hands off to a local or remote variant. Local variants
 * finish before returning, while remote ones send an asynchronous NetworkClient request and report
 * from its listener. Local state is shared only through getLocalFavorites and saveLocalFavorites,
 * which read and rewrite the whole map under the "local_favorites" key.
 */
package tv.accedo.via.repository

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Collections
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import tv.accedo.via.base.LoadingEvent
import tv.accedo.via.configuration.ConfigManager
import tv.accedo.via.configuration.translation.Translations
import tv.accedo.via.dispatcher.DefaultMessageDispatcher
import tv.accedo.via.dispatcher.message.MessageFactory
import tv.accedo.via.exceptions.ViaException
import tv.accedo.via.model.Item
import tv.accedo.via.model.log.LogLevelFactory
import tv.accedo.via.model.search.SearchResult
import tv.accedo.via.network.client.NetworkClient
import tv.accedo.via.network.client.NetworkListener
import tv.accedo.via.network.request.NetworkRequest
import tv.accedo.via.service.middleware.MiddlewareService
import tv.accedo.via.service.parser.Parser
import tv.accedo.via.service.parser.implementations.SearchResultProtoParser
import tv.accedo.via.util.SingleLiveEvent
import tv.accedo.via.util.UserUtils

/**
 * Injected as a single instance. It holds only the Application, which supplies both the
 * SharedPreferences and the context for middleware requests.
 */
@Singleton
class FavoritesRepository @Inject constructor(private val app: Application) : BaseRepository(app) {

    /**
     * Returns a new LiveData on every call. In local mode its value is already set on return. In
     * remote mode the value arrives later from the network listener, so callers must observe it
     * rather than read it at once. The remote payload carries only the item's id and type, not the
     * whole Item.
     */
    fun addItemToFavorites(item: Item): LiveData<Resource<Boolean>> {
        val addToFavoriteItemResult = MutableLiveData<Resource<Boolean>>()

        if (ConfigManager.getInstance().isRemoteFavoritesEnabled) {
            val favoriteJson = JSONObject()
            favoriteJson.put("id", item.id)
            favoriteJson.put("type", item.typeId)
            addItemToRemoteFavorites(favoriteJson, addToFavoriteItemResult)
        } else {
            addItemToLocaleFavorites(item, addToFavoriteItemResult)
        }

        return addToFavoriteItemResult
    }

    fun addItemToLocaleFavorites(
        favoriteItem: Item,
        addToFavoriteItemResult: MutableLiveData<Resource<Boolean>>
    ) {
        // Reads the stored map, then wraps it in a type-checked view so the put below writes into
        // it. Adding an id that is already stored replaces the earlier Item, so a favorite never
        // appears twice.
        val localFavorites = Collections.checkedMap(getLocalFavorites(), String::class.java, Item::class.java)
        localFavorites[favoriteItem.id] = favoriteItem
        // Writes the whole map back as JSON. Success is reported straight after, without waiting
        // for the asynchronous disk write to finish.
        saveLocalFavorites(localFavorites)
        addToFavoriteItemResult.setValue(Resource.success(true))
    }

    /**
     * The user info may be null, in which case a null id and null token are passed to the request
     * builder. The JSON string built by addItemToFavorites is sent as is.
     */
    fun addItemToRemoteFavorites(
        favoriteJson: JSONObject,
        addToFavoriteItemResult: MutableLiveData<Resource<Boolean>>
    ) {
        val favoriteJsonString = favoriteJson.toString()
        val userInfo = UserUtils.getUserInfo()
        val request =
            MiddlewareService.createPostAddFavoriteRequest(
                app.applicationContext,
                userInfo?.id,
                favoriteJsonString,
                userInfo?.authToken
            )
        val client = NetworkClient()
        client.executeAsynchronously(
            request,
            object : NetworkListener<ByteArray> {
                // Success needs a non-empty body that parses as a JSON object whose "result" is
                // true. An empty body or a parse error becomes code 005, and a false or missing
                // "result" becomes code 911. All three routes reach onFailure, so the LiveData
                // always gets exactly one value.
                override fun onResponse(response: ByteArray) {
                    if (response.isEmpty()) {
                        onFailure(
                            ViaException(
                                "21",
                                "005",
                                "Add favorite for " + favoriteJson.optString("id") + " failed: response length is 0"
                            )
                        )
                    } else {
                        try {
                            val responseString = String(response)
                            val finalResponse = JSONObject(responseString)
                            // optBoolean defaults to false, so a response without a "result" field
                            // counts as a failure. For example, the body {} yields error 911.
                            if (finalResponse.optBoolean("result", false) == false) {
                                onFailure(
                                    ViaException(
                                        "21",
                                        "911",
                                        "Add favorite for " + favoriteJson.optString("id") + " failed: response returned is FALSE"
                                    )
                                )
                            } else {
                                addToFavoriteItemResult.setValue(Resource.success(true))
                            }
                        } catch (e: JSONException) {
                            onFailure(
                                ViaException(
                                    "21",
                                    "005",
                                    e.message
                                )
                            )
                        }
                    }
                }

                // The error Resource carries the translated add-failure text for display and false
                // as its data.
                override fun onFailure(exception: ViaException) {
                    addToFavoriteItemResult.setValue(
                        Resource.error(
                            ViaError(exception, Translations.getFavoriteAddFailure()),
                            false
                        )
                    )
                }
            })
    }

    /**
     * Unlike the other operations, this one has no LiveData. Its outcome goes only through the
     * nullable callback, so a null callback means the caller hears nothing back.
     */
    fun removeAllItemFromFavorites(callback: RemoveFavoriteCallback?) {
        if (ConfigManager.getInstance().isRemoteFavoritesEnabled) {
            removeAllItemFromRemoteFavorites(callback)
        } else {
            removeIAlltemFromLocalFavorites(callback)
        }
    }

    /**
     * Drops the whole "local_favorites" key, so the next getLocalFavorites returns an empty map.
     * commit writes synchronously, unlike the apply in saveLocalFavorites. Its boolean result is
     * ignored, so onSuccess is called either way.
     */
    fun removeIAlltemFromLocalFavorites(callback: RemoveFavoriteCallback?) {
        val preferences: SharedPreferences =
            app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.remove("local_favorites")
        editor.commit()
        callback?.onSuccess()
    }

    /**
     * Sends a delete request with only the user id and token; no item ids are involved.
     */
    fun removeAllItemFromRemoteFavorites(callback: RemoveFavoriteCallback?) {
        val userInfo = UserUtils.getUserInfo()
        val request =
            MiddlewareService.createDeleteClearAllFavoritesRequest(
                app.applicationContext,
                userInfo?.id,
                userInfo?.authToken
            )
        val client = NetworkClient()
        client.executeAsynchronously(
            request,
            object : NetworkListener<ByteArray> {
                override fun onResponse(response: ByteArray) {
                    if (response.isEmpty()) {
                        onFailure(
                            ViaException(
                                "21",
                                "005",
                                "Remove all favorites failed"
                            )
                        )
                    } else {
                        try {
                            val responseString = String(response)
                            val finalResponse = JSONObject(responseString)
                            // Here the success test is positive: only an explicit true calls
                            // onSuccess. A false or missing "result" goes to onFailure with code
                            // 911.
                            if (finalResponse.optBoolean("result", false) == true) {
                                callback?.onSuccess()
                            } else {
                                onFailure(ViaException("21", "911", "Remove all favorites failed: response returned is FALSE"))
                            }
                        } catch (e: JSONException) {
                            onFailure(ViaException("21", "005", e.message))
                        }
                    }
                }

                // Dispatches two messages. The first is a detailed one with the exception's code,
                // message and correlation id, tagged "service-mw" and "favorites-page". The second
                // is a user-facing one with the translated remove-failure text, both at error
                // level. The callback hears about the error only after both have been dispatched.
                override fun onFailure(exception: ViaException?) {
                    val dispatcher = DefaultMessageDispatcher.getInstance()
                    val userMessage = MessageFactory.createUserMessage(
                        exception!!.errorCode,
                        Translations.getFavoriteRemoveFailure(),
                        LogLevelFactory.createLogLevel("error")
                    )
                    val detailedMessage = MessageFactory.createAppGridMessage(
                        exception.code,
                        exception.message,
                        LogLevelFactory.createLogLevel("error"),
                        exception,
                        exception.correlationId,
                        "service-mw",
                        "favorites-page"
                    )
                    dispatcher.dispatch(detailedMessage)
                    dispatcher.dispatch(userMessage)
                    callback?.onError(exception)
                }
            })
    }

    /**
     * Reports through both the returned LiveData and the optional callback. Both variants set the
     * LiveData before calling the callback.
     */
    fun removeItemFromFavorites(
        id: String,
        callback: RemoveFavoriteCallback?
    ): LiveData<Resource<Boolean>> {

        val removeItemFromFavorite = MutableLiveData<Resource<Boolean>>()
        if (ConfigManager.getInstance().isRemoteFavoritesEnabled) {
            removeItemFromRemoteFavorites(id, removeItemFromFavorite, callback)
        } else {
            removeItemFromLocalFavorites(id, removeItemFromFavorite, callback)
        }
        return removeItemFromFavorite
    }

    /**
     * Same as above with no callback, so the LiveData is the only way to learn the result.
     */
    fun removeItemFromFavorites(id: String): LiveData<Resource<Boolean>> {
        return removeItemFromFavorites(id, null)
    }

    fun removeItemFromLocalFavorites(
        id: String,
        removeItemFromFavorite: MutableLiveData<Resource<Boolean>>,
        callback: RemoveFavoriteCallback?
    ) {
        // Removing an id that is not stored changes nothing, but the map is still saved and
        // success is still reported.
        val localFavorites = Collections.checkedMap(getLocalFavorites(), String::class.java, Item::class.java)
        localFavorites.remove(id)
        saveLocalFavorites(localFavorites)
        removeItemFromFavorite.setValue(Resource.success(true))
        callback?.onSuccess()
    }

    fun removeItemFromRemoteFavorites(
        id: String,
        removeItemFromFavorite: MutableLiveData<Resource<Boolean>>,
        callback: RemoveFavoriteCallback?
    ) {
        // The request names the single id passed in, along with the user's id and token, which may
        // be null.
        val userInfo = UserUtils.getUserInfo()
        val request =
            MiddlewareService.createDeleteRemoveFavoritesByIdsRequest(
                app.applicationContext,
                userInfo?.id,
                id,
                userInfo?.authToken
            )
        val client = NetworkClient()
        client.executeAsynchronously(
            request,
            object : NetworkListener<ByteArray> {
                override fun onResponse(response: ByteArray) {
                    if (response.isEmpty()) {
                        onFailure(
                            ViaException(
                                "21",
                                "005",
                                "Remove favorite for $id failed: response length is 0"
                            )
                        )
                    } else {
                        try {
                            val responseString = String(response)
                            val finalResponse = JSONObject(responseString)
                            // A missing "result" counts as false, as in the add path, so any body
                            // without an explicit true becomes error 911.
                            if (finalResponse.optBoolean("result", false) == false) {
                                onFailure(
                                    ViaException(
                                        "21",
                                        "911",
                                        "Remove favorite for $id failed: response returned is FALSE"
                                    )
                                )
                            } else {
                                removeItemFromFavorite.setValue(Resource.success(true))
                                callback?.onSuccess()
                            }
                        } catch (e: JSONException) {
                            onFailure(
                                ViaException(
                                    "21",
                                    "005",
                                    e.message
                                )
                            )
                        }
                    }
                }

                // Posts an error Resource with the translated remove-failure text and false data,
                // then passes the same exception to the callback.
                override fun onFailure(exception: ViaException) {
                    removeItemFromFavorite.setValue(
                        Resource.error(
                            ViaError(exception, Translations.getFavoriteRemoveFailure()),
                            false
                        )
                    )
                    callback?.onError(exception)
                }
            })
    }

    /**
     * loadingEvent tells the caller when the check is done. isFavorite holds the answer. In local
     * mode both are set before this method returns.
     */
    fun checkFavoriteStatus(
        id: String,
        loadingEvent: SingleLiveEvent<LoadingEvent>
    ): LiveData<Resource<Boolean>> {
        val isFavorite = MutableLiveData<Resource<Boolean>>()
        if (ConfigManager.getInstance().isRemoteFavoritesEnabled) {
            checkRemoteFavoriteStatus(id, loadingEvent, isFavorite)
        } else {
            checkLocalFavoriteStatus(id, loadingEvent, isFavorite)
        }
        return isFavorite
    }

    fun checkLocalFavoriteStatus(
        id: String,
        loadingEvent: SingleLiveEvent<LoadingEvent>,
        isFavorite: MutableLiveData<Resource<Boolean>>
    ) {
        val favorites = getLocalFavorites()
        isFavorite.setValue(Resource.success(favorites.containsKey(id)))
        // Posts the same LoadingEvent(false, true) as the remote path's end, so callers get one
        // completion signal in both modes. The local path never posts a start event, though.
        loadingEvent.setValue(LoadingEvent(false, true))
    }

    fun checkRemoteFavoriteStatus(
        id: String,
        loadingEvent: SingleLiveEvent<LoadingEvent>,
        isFavorite: MutableLiveData<Resource<Boolean>>
    ) {
        // The start event is posted before the request. Every later branch (success, empty body,
        // JSON error, network failure) ends by posting LoadingEvent(false, true), so the loading
        // state is always closed.
        loadingEvent.setValue(LoadingEvent(true))
        val userInfo = UserUtils.getUserInfo()
        val request =
            MiddlewareService.createGetFavoritesByIdsRequest(
                app.applicationContext,
                userInfo?.id,
                id,
                userInfo?.authToken
            )
        val client = NetworkClient()
        client.executeAsynchronously(
            request,
            object : NetworkListener<ByteArray> {
                override fun onResponse(response: ByteArray) {
                    if (response.isEmpty()) {
                        onFailure(
                            ViaException(
                                "21",
                                "005",
                                "Get favorite status for $id failed: response length is 0"
                            )
                        )
                    } else {
                        try {
                            val responseString = String(response)
                            // The body must be a JSON array. If the first element is not an
                            // object, getJSONObject throws, and the JSON error is routed to
                            // onFailure.
                            val favorites = JSONArray(responseString)
                            // Only the first element is looked at, and its id is compared without
                            // regard to case. For example, id "abc" with [{"id":"ABC"}] gives
                            // true, while [] gives false. An element with no id reads as the empty
                            // default.
                            if (favorites.length() > 0) {
                                val favorite = favorites.getJSONObject(0)
                                isFavorite.setValue(
                                    Resource.success((id.equals(favorite.optString("id", ""), ignoreCase = true)))
                                )
                            } else {
                                isFavorite.setValue(Resource.success(false))
                            }
                            loadingEvent.setValue(LoadingEvent(false, true))
                        } catch (e: JSONException) {
                            onFailure(
                                ViaException(
                                    "21",
                                    "005",
                                    e.message
                                )
                            )
                        }
                    }
                }

                override fun onFailure(exception: ViaException) {
                    // Unlike the add and remove failures, this error Resource carries no
                    // translated message, only the exception.
                    isFavorite.setValue(Resource.error(ViaError(exception), false))
                    loadingEvent.setValue(LoadingEvent(false, true))
                }
            })
    }

    /**
     * Used by the remove operations. onError gets the same exception that was also reported
     * through LiveData or the message dispatcher.
     */
    interface RemoveFavoriteCallback {
        fun onSuccess()

        fun onError(exception: ViaException)
    }

    /**
     * Delivers a page of favorites as a SearchResult for both local and remote modes.
     */
    interface GetFavoritesCallback {
        fun onSuccess(items: SearchResult)

        fun onError(exception: ViaException)
    }

    /**
     * Local mode ignores nextPageUrl and returns every stored item as a single page. Item order
     * follows the stored map's iteration order, not the order in which items were added.
     */
    fun getFavorites(callback: GetFavoritesCallback, nextPageUrl: String?) {
        if (ConfigManager.getInstance().isRemoteFavoritesEnabled) {
            getRemoteFavorites(callback, nextPageUrl)
        } else {
            val localFavoriteMap = getLocalFavorites()
            val localFavoriteList = localFavoriteMap.values.toList()
            val searchResult = SearchResult.getSinglePageResult(localFavoriteList)
            callback.onSuccess(searchResult)
        }
    }

    /**
     * Needs a signed-in user: a null user info, user id or token throws a NullPointerException
     * here, before any request is sent. The first page asks for 25 items. When nextPageUrl is
     * given, a request built from that URL replaces the first-page one.
     */
    fun getRemoteFavorites(callback: GetFavoritesCallback, nextPageUrl: String?) {
        var request: NetworkRequest
        val userInfo = UserUtils.getUserInfo()
        request =
            MiddlewareService.createNewGetAllFavoritesRequest(
                app,
                userInfo!!.id!!,
                true,
                25,
                userInfo.authToken!!
            )
        if (nextPageUrl != null) {
            request =
                MiddlewareService.createNextGetAllFavoritesRequest(
                    app,
                    nextPageUrl,
                    true,
                    userInfo.authToken!!
                )
        }
        val client = NetworkClient()
        client.executeAsynchronously(
            request,
            object : NetworkListener<ByteArray> {
                override fun onResponse(result: ByteArray?) {
                    // Parses the raw body with SearchResultProtoParser. Any exception it throws
                    // becomes error 15/005, and the message includes the URL of the request that
                    // was actually sent.
                    val parser: Parser<SearchResult> = SearchResultProtoParser(result)
                    try {
                        parser.parseData()
                    } catch (ex: Exception) {
                        callback.onError(
                            ViaException(
                                "15",
                                "005",
                                "Failed to create search model from middleware for url: [" + request.url + "]",
                                ex
                            )
                        )
                        // The return stops onSuccess from also running after a parse failure, so
                        // the callback fires exactly once.
                        return
                    }
                    callback.onSuccess(parser.parsedData)
                }

                // Network failures go straight to the caller without extra messages or
                // dispatching.
                override fun onFailure(exception: ViaException?) {
                    callback.onError(exception!!)
                }
            })
    }

    /**
     * Reads and deserializes the whole map on every call; nothing is cached. When the key is
     * absent, the empty default leads to a new empty HashMap. So callers always get a map they can
     * change, never null.
     */
    fun getLocalFavorites(): Map<String, Item> {
        val preferences: SharedPreferences =
            app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
        val gson = Gson()
        val json =
            preferences.getString("local_favorites", "") ?: throw NullPointerException()
        val type = object : TypeToken<Map<String, Item>>() {

        }.type
        var favs: Map<String, Item> = HashMap()
        if (json.isNotEmpty()) {
            // Gson throws JsonSyntaxException if the stored text is not valid JSON. Nothing here
            // catches it, so it reaches every caller that reads local favorites.
            favs = gson.fromJson(json, type) as Map<String, Item>
        }

        return favs
    }

    /**
     * Replaces the stored string with the full serialized map. apply updates the in-memory
     * preferences at once and writes to disk later, so a getLocalFavorites call straight after
     * already sees the new map.
     */
    fun saveLocalFavorites(fav: Map<String, Item>) {
        val preferences: SharedPreferences =
            app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        val json = Gson().toJson(fav)
        editor.putString("local_favorites", json)
        editor.apply()
    }
}
