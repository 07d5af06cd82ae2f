/*
 * Wraps catalog service calls so that each response becomes an ApiResult through the response
 * handler, and each exception is logged and then turned into an error result. Feed, list and
 * collection requests send a bearer token, which is read from the auth repository on every call.
 * Channel schedules are fetched in full once per channel and kept in a map until
 * clearScheduleCache empties it. Each call then narrows the cached schedule to one day through
 * ScheduleUtils.
 */
package repositories

import app.api.service.ApiResult
import app.api.service.CatalogService
import app.api.service.ResponseHandler
import app.device.ScheduleUtils
import app.logging.Logger
import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.model.content.PaginatedResponse

class ContentRepository(
    private val contentService: CatalogService,
    private val authRepository: AuthRepository,
    private val responseHandler: ResponseHandler
) {
    // Schedules already fetched, keyed by channel id
    private val scheduleCache = mutableMapOf<String, List<ContentItem>>()

    suspend fun getChannels(): ApiResult<List<ContentItem>> = try {
        // Gathers the pages through fetchAll and returns only the combined data list.
        responseHandler.onSuccess(fetchAll { page, pageSize -> contentService.getChannels(page, pageSize) }.data)
    } catch (e: Exception) {
        Logger.logException(e)
        responseHandler.onError(e)
    }


    suspend fun getItem(idOrUrl: String): ApiResult<ContentItem> = try {
        // The literal is lowercased, so the prefix tested is "catalog/collection". Such paths use
        // getCatalogByUrl and read its collection field; any other value uses getItemByUrl and
        // reads data.
        val data = if (idOrUrl.startsWith("catalog/${"COLLECTION".lowercase()}")) {
            contentService.getCatalogByUrl(idOrUrl).collection
        } else {
            contentService.getItemByUrl(idOrUrl).data
        }
        responseHandler.onSuccess(data)
    } catch (e: Exception) {
        Logger.logException(e)
        responseHandler.onError(e)
    }

    /**
     * The type matches in any case, so "collection" or "Collection" both choose getCollection. Any
     * other type, including an empty one, reads a plain item.
     */
    suspend fun getContentItem(id: String, type: String): ApiResult<ContentItem> = try {
        responseHandler.onSuccess(
            if ("COLLECTION".equals(type, ignoreCase = true))
                contentService.getCollection(id).collection
            else
                contentService.getItem(id).data
        )
    } catch (e: Exception) {
        Logger.logException(e)
        responseHandler.onError(e)
    }


    suspend fun getEntireFeed(feedId: String): ApiResult<PaginatedResponse> = try {
        // Each page goes through getFeedOrCollection, so every page request reads the token again.
        responseHandler.onSuccess(fetchAll { page, pageSize -> getFeedOrCollection(feedId, page, pageSize) })
    } catch (e: Exception) {
        Logger.logException(e)
        responseHandler.onError(e)
    }

    suspend fun getFeedPage(feedId: String, page: Int, pageSize: Int): ApiResult<PaginatedResponse> = try {
        responseHandler.onSuccess(getFeedOrCollection(feedId, page, pageSize))
    } catch (e: Exception) {
        Logger.logException(e)
        responseHandler.onError(e)
    }

    suspend fun getAuthorizedList(feedId: String): ApiResult<List<ContentItem>> = try {
        val token = authRepository.getCurrentToken()
        // Asks only for page 1 with 20 items, so items past the first 20 are not returned.
        responseHandler.onSuccess(contentService.getNextVideoCollection(feedId, "Bearer $token", 1, 20).data)
    } catch (e: Exception) {
        Logger.logException(e)
        responseHandler.onError(e)
    }

    suspend fun getAuthorizedFeed(url: String): ApiResult<PaginatedResponse> = try {
        val token = authRepository.getCurrentToken()
        responseHandler.onSuccess(contentService.getCollectionByUrl("Bearer $token", url))
    } catch (e: Exception) {
        Logger.logException(e)
        responseHandler.onError(e)
    }
    suspend fun getFeedOrCollection(feedIdOrUrl: String, page: Int, pageSize: Int): PaginatedResponse {
        val token = authRepository.getCurrentToken()
        return if (!feedIdOrUrl.startsWith("http"))
            contentService.getCollectionWithAuth(feedIdOrUrl, "Bearer $token", page, pageSize)
        else
            contentService.getCollectionPageByUrl(feedIdOrUrl, "Bearer $token", page, pageSize)
    }

    suspend fun getSchedule(channelId: String, dayNumber: Int): ApiResult<List<ContentItem>> {
        return try {
            // Only a null lookup counts as a miss, so an empty list is cached as well. On a miss
            // the whole schedule is stored before it is cut to a day, so other days of the same
            // channel skip the fetch; a failed fetch stores nothing.
            val contentItems = scheduleCache[channelId] ?: fetchAll { page, pageSize ->
                contentService.getChannelSchedule(channelId, page, pageSize)
            }.data.also { items ->
                scheduleCache[channelId] = items
            }
            responseHandler.onSuccess(ScheduleUtils.createSchedule(contentItems, dayNumber))
        } catch (e: Exception) {
            Logger.logException(e)
            responseHandler.onError(e)
        }
    }

    suspend fun getFirstPage(query: String): ApiResult<PaginatedResponse> = try {
        // Returns only page 1, with 40 results.
        responseHandler.onSuccess(contentService.search(query, 1, 40))
    } catch (e: Exception) {
        Logger.logException(e)
        responseHandler.onError(e)
    }

    /**
     * Cached schedules never expire on their own, so this is the only way to refetch them.
     */
    fun clearScheduleCache() {
        scheduleCache.clear()
    }

}
