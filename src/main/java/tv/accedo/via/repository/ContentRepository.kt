/*
 * Requests single items, related items and container recommendations from the middleware, turning
 * protobuf response bytes into model objects that are delivered as Resource values inside
 * LiveData. Each public method creates its LiveData, starts an asynchronous NetworkClient request
 * with an anonymous NetworkListener, and returns the LiveData at once; the listener later posts
 * either a success Resource or an error Resource carrying a ViaError. The listeners clear the
 * shared loadingEvent with LoadingEvent(false, true) once a result or error is posted, and getItem
 * and getRelatedContent also raise it with LoadingEvent(true) before the request. Parse and
 * transport failures become ViaExceptions tagged with facility and code strings, so callers see
 * one error shape.
 */
package tv.accedo.via.repository

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.protobuf.InvalidProtocolBufferException
import javax.inject.Inject
import javax.inject.Singleton
import tv.accedo.via.base.LoadingEvent
import tv.accedo.via.configuration.translation.Translations
import tv.accedo.via.exceptions.ViaException
import tv.accedo.via.model.Container
import tv.accedo.via.model.Item
import tv.accedo.via.model.search.SearchResult
import tv.accedo.via.network.client.NetworkClient
import tv.accedo.via.network.client.NetworkListener
import tv.accedo.via.network.request.NetworkRequest
import tv.accedo.via.proto.Adapter
import tv.accedo.via.service.middleware.MiddlewareService
import tv.accedo.via.service.parser.implementations.RecommendationProtoParser
import tv.accedo.via.service.parser.implementations.SearchResultProtoParser
import tv.accedo.via.service.proto.ProtoBufferParser
import tv.accedo.via.util.SingleLiveEvent

/**
 * Repository which provides via-server request to mobile app.
 */
@Singleton
class ContentRepository @Inject constructor(private val app: Application) : BaseRepository(app) {

    fun getItem(item: Item, loadingEvent: SingleLiveEvent<LoadingEvent>): LiveData<Resource<Item>> {
        loadingEvent.value = LoadingEvent(true)
        // The lazy wrapper yields one MutableLiveData instance whether it is first touched by the
        // listener or by the return below, so the caller always observes the object the callback
        // writes to.
        val itemToCheck: Lazy<MutableLiveData<Resource<Item>>> = lazy { MutableLiveData<Resource<Item>>() }
        NetworkClient().executeAsynchronously(MiddlewareService.createItemByIdRequest(app.applicationContext, item.id),
                object : NetworkListener<ByteArray> {
                    override fun onResponse(response: ByteArray) {
                        try {
                            val parser = ProtoBufferParser()
                            // The bytes are parsed as an Adapter.Content.Item message, then
                            // ProtoBufferParser maps it into the app's Item; only
                            // InvalidProtocolBufferException from parseFrom is caught here.
                            itemToCheck.value.value = Resource.success(parser.parseItem(Adapter.Content.Item.parseFrom(response)))
                        } catch (e: InvalidProtocolBufferException) {
                            // A malformed payload is routed through onFailure, so it produces the
                            // same error Resource, with the translated network error message, as a
                            // failed request; onFailure also clears the loading event.
                            this.onFailure(ViaException("21", "005", e.message))
                        }
                        loadingEvent.value = LoadingEvent(false, true)
                    }

                    override fun onFailure(exception: ViaException) {
                        itemToCheck.value.value = Resource.error(
                            ViaError(exception, Translations.getErrorMessageNetwork()), null)
                        loadingEvent.value = LoadingEvent(false, true)
                    }
                })
        return itemToCheck.value
    }

    fun getRelatedContent(assetId: String, loadingEvent: SingleLiveEvent<LoadingEvent>): MutableLiveData<Resource<List<Item>>> {

        val relatedItems: Lazy<MutableLiveData<Resource<List<Item>>>> = lazy { MutableLiveData<Resource<List<Item>>>() }
        loadingEvent.value = LoadingEvent(true)
        // The request is kept in a value so its URL can be quoted in the error message if the
        // response cannot be parsed; RELATED_RESULTS_SIZE, which is 12, is passed as the result
        // size.
        val request = MiddlewareService.createRelatedContentRequest(app.applicationContext, assetId, RELATED_RESULTS_SIZE)
        NetworkClient().executeAsynchronously(request,
                object : NetworkListener<ByteArray> {
                    override fun onResponse(bytes: ByteArray) {

                        try {
                            // handleRelatedResponse turns any parsing exception into a
                            // ViaException, so this single catch covers every parse failure.
                            val result = handleRelatedResponse(request, bytes)
                            relatedItems.value.value = Resource.success(result.items)
                        } catch (e: ViaException) {
                            relatedItems.value.value = Resource.error(ViaError(e), null)
                        }

                        loadingEvent.value = LoadingEvent(false, true)
                    }

                    override fun onFailure(exception: ViaException) {

                        loadingEvent.value = LoadingEvent(false, true)
                        // The incoming exception is changed in place, replacing whatever facility
                        // and code the network layer set with "20" and "002" before it is wrapped
                        // in a ViaError.
                        exception.facility = "20"
                        exception.errorCode = "002"
                        relatedItems.value.value = Resource.error(ViaError(exception), null)
                    }
                })
        return relatedItems.value
    }

    /**
     * Wraps every exception from parsing, keeping it as the cause, into a ViaException with
     * facility "20", code "005" and the request URL, so callers only need to catch ViaException.
     */
    @Throws(ViaException::class)
    private fun handleRelatedResponse(request: NetworkRequest, data: ByteArray?): SearchResult {
        try {
            return parseSearchResult(data)
        } catch (e: Exception) {
            throw ViaException("20", "005",
                "Failed to create related content model from middleware for url: [${request.url}]", e)
        }
    }

    /**
     * Runs parseData on a fresh SearchResultProtoParser and then reads getParsedData from that
     * same instance; any exception propagates to handleRelatedResponse.
     */
    @Throws(Exception::class)
    private fun parseSearchResult(data: ByteArray?): SearchResult {
        val parser = SearchResultProtoParser(data)
        parser.parseData()
        return parser.getParsedData()
    }

    /**
     * Unlike the other two fetches, this one does not raise the loading event before the request;
     * its listener only clears it.
     */
    fun getRelatedContentByContainerId(containerId: String, loadingEvent: SingleLiveEvent<LoadingEvent>)
        : MutableLiveData<Resource<List<Item>>> {
        val relatedItems: Lazy<MutableLiveData<Resource<List<Item>>>> = lazy { MutableLiveData<Resource<List<Item>>>() }
        NetworkClient().executeAsynchronously(MiddlewareService.createContainerRequest(app.applicationContext, containerId),
                object : NetworkListener<ByteArray> {
                    override fun onResponse(result: ByteArray) {

                        try {
                            // Any exception that is not a ViaException is wrapped in one, so an
                            // error Resource is posted and the loading event is still cleared.
                            val container: Container = parseRecommendationResult(result)
                            relatedItems.value.value = Resource.success(container.items)

                        } catch (e: ViaException) {
                            // A ViaException from parsing is posted as it is, keeping its own
                            // facility and code; only other exceptions get the generic wrapper
                            // below.
                            relatedItems.value.value = Resource.error(ViaError(e), null)
                        } catch (e: Exception) {
                            relatedItems.value.value = Resource.error(ViaError(ViaException("20", "005",
                                "Failed to create related content model from middleware for container: [$containerId]", e)), null)
                        }

                        loadingEvent.value = LoadingEvent(false, true)
                    }

                    override fun onFailure(exception: ViaException) {

                        loadingEvent.value = LoadingEvent(false, true)
                        // As in getRelatedContent, a transport failure is relabelled with facility
                        // "20" and code "002" on the passed exception itself.
                        exception.facility = "20"
                        exception.errorCode = "002"
                        relatedItems.value.value = Resource.error(ViaError(exception), null)
                    }
                })
        return relatedItems.value
    }

    /**
     * Same two-step parse as parseSearchResult, but RecommendationProtoParser yields a Container
     * whose items become the related list.
     */
    @Throws(Exception::class)
    private fun parseRecommendationResult(data: ByteArray?): Container {
        val parser = RecommendationProtoParser(data)
        parser.parseData()
        return parser.getParsedData()
    }
}
