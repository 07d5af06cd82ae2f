package repositories

import app.api.service.ApiResult
import app.api.service.NetworkException
import app.api.service.ResultKt.getOrThrow
import app.device.hasSeasonOrEpisode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.logging.Logger
import tv.accedo.one.core.model.ItemSearchParams
import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.model.content.PaginatedResponse
import tv.accedo.one.core.network.NetworkErrorCodes

/**
 * Extracts the entire feed from an endpoint and accumulates it into a single feed.
 *
 * Pages are requested starting from page 1, with 50 items per page, until the response reports
 * that there are no more pages.
 *
 * @param fetcher Lambda that fetches contents based on the page accessed.
 *
 * @return [PaginatedResponse] containing all items from every fetched page, together with the
 *         collection and page info of the last page.
 */
suspend fun fetchAll(
    fetcher: suspend (page: Int, maxSize: Int) -> PaginatedResponse,
): PaginatedResponse {
    val allData = mutableListOf<ContentItem>()
    var currentPage = 1

    while (true) {
        // The counter advances even if the fetch throws, and the loop only ends when a page
        // reports hasMore false; a server that always reports more pages keeps this fetching
        // forever. Pages are 1-based, so the third request asks for page 3 with 50 items, covering
        // items 101 to 150.
        val paginatedData = fetcher(currentPage++, 50)
        val retainedCollection = paginatedData.collection
        val retainedPageInfo = paginatedData.pageInfo
        allData.addAll(paginatedData.data)

        // Collection and page info come from the last page only, while data holds every page; for
        // three pages of 50, 50 and 12 items the result carries 112 items and the third page's
        // info.
        if (paginatedData.pageInfo.hasMore.not()) {
            return PaginatedResponse(
                retainedCollection,
                allData,
                retainedPageInfo,
            )
        }
    }
}

/**
 * Utility for obtaining metadata based on the provided parameters.
 *
 * @param id The content's id (not collectionId) of the entire series - ex. Friends, Game of Thrones
 * @param params The season and episode information.
 *
 * @return [ApiResult.Success] if the an episode was found based in the provided params, otherwise an
 *         [ApiResult.Error] with the cause:
 *          - [InitializationException] if the requested episode wasn't found.
 *          - [CollectionNotFound] if the requested season wasn't found.
 */
suspend fun ContentRepository.findContentItemByParams(
    id: String,
    params: tv.accedo.one.core.model.ItemSearchParams,
): ApiResult<ContentItem> {
    // This doesn't account for duplicate items.
    val season = try {
        // Any failure in fetching the series feed, including a missing season, is reported as
        // CollectionNotFound so callers can tell season problems from episode problems.
        getOrThrow(getEntireFeed(id))
            .data
            .filter { it.subtype == "TV_SHOW_SEASON" }
            .firstOrNull { it.seasonNumber == params.season }
    } catch (e: NetworkException) {
        Logger.logWithThrowable(e, "Season S${params.season} wasn't found due to network response.")
        // The network error code is kept, but the wrapped cause is the network exception's own
        // cause rather than the exception itself.
        return ApiResult.Error(e.errorCode, CollectionNotFound(e.cause))
    } catch (e: Exception) {
        Logger.logWithThrowable(e, "Season S${params.season} wasn't found due to ${e.message}.")
        return ApiResult.Error(NetworkErrorCodes.NO_CODE, CollectionNotFound(e))
    }

    if (season == null) {
        Logger.log("Season S${params.season} wasn't found.")
        return ApiResult.Error(NetworkErrorCodes.NO_CODE, CollectionNotFound())
    }

    // This doesn't account for duplicate items.
    val episode = try {
        // Episodes are looked up in the season's own feed, so the season id, not the series id, is
        // required here.
        getOrThrow(getEntireFeed(season.id))
            .data
            .filter { it.subtype == "TV_SHOW_EPISODE" }
            .firstOrNull { it.episodeNumber == params.episode }
    } catch (e: NetworkException) {
        Logger.logWithThrowable(e, "Episode E${params.episode} wasn't found in S{${season.seasonNumber}} (${season.id}) due to network response.")
        // Episode failures use InitializationException to keep them distinct from the season-level
        // CollectionNotFound above.
        return ApiResult.Error(e.errorCode, InitializationException(e.cause))
    } catch (e: Exception) {
        Logger.logWithThrowable(e, "Episode E${params.episode} wasn't found in S{${season.seasonNumber}} (${season.id}) due to ${e.message}.")
        return ApiResult.Error(NetworkErrorCodes.NO_CODE, InitializationException(e))
    }

    if (episode == null) {
        Logger.log("Episode E${params.episode} wasn't found in S{${season.seasonNumber}} (${season.id}).")
        return ApiResult.Error(NetworkErrorCodes.NO_CODE, InitializationException(null))
    }

    return ApiResult.Success(episode)
}

/**
 * Combined use case for obtaining both the content item and the playback descriptor of an item.
 *
 * The calls run sequentially on the IO dispatcher:
 *
 * [ContentRepository.getContentItem] or [findContentItemByParams]:
 * - Necessary for details pertaining to the requested item. For a collection with season or
 *   episode params, the matching episode is looked up instead.
 *
 * [PlaybackRepository.getPlaybackDescriptor]:
 * - Requested with the video playback reference of the content item.
 *
 * [ContentRepository.getItem]:
 * - Only for collections; resolves the item referenced by the playback descriptor.
 *
 * @param id The content id of the item.
 * @param type The type of the content.
 * @param params Optional params to specify an episode or season.
 *
 * @return [ApiResult.Success] with [ContentItemHolder] if both the content item and the playback
 *         descriptor were obtained, otherwise [ApiResult.Error]. If only the content item was
 *         obtained, it is passed along with the error.
 */
suspend fun getPlaybackDescriptorWithContentItem(
    contentRepository: ContentRepository,
    playbackRepository: PlaybackRepository,
    id: String,
    type: String,
    params: tv.accedo.one.core.model.ItemSearchParams?,
): ApiResult<ContentItemHolder> = withContext(Dispatchers.IO) {
    // The search by season or episode applies only to collections that carry such params; any
    // other type, or a collection without them, is fetched directly by id.
    val scheduleResult = if ("COLLECTION".equals(type, true) &&
        params != null && params.hasSeasonOrEpisode()
    ) {
        contentRepository.findContentItemByParams(id, params)
    } else {
        contentRepository.getContentItem(id, type)
    }

    // Without a content item there is nothing to attach, so the error carries no data.
    if (scheduleResult !is ApiResult.Success) {
        return@withContext if (scheduleResult is ApiResult.Error) {
            ApiResult.Error(scheduleResult.code, scheduleResult.cause)
        } else {
            ApiResult.Error()
        }
    }
    val schedule = scheduleResult.data

    // A missing playback reference becomes an empty string, so the repository decides the outcome
    // instead of this function failing early.
    val result = playbackRepository.getPlaybackDescriptor(schedule.videoPlayback ?: "")
    if (result !is ApiResult.Success) {
        return@withContext if (result is ApiResult.Error) {
            // The content item is passed along with the error so callers can still show details
            // when playback can't be resolved.
            ApiResult.Error(result.code, result.cause, schedule)
        } else {
            ApiResult.Error(null, null, schedule)
        }
    }

    var occurrence: ContentItem? = null
    // A failed lookup of the referenced item is not an error; occurrence simply stays null and the
    // result still succeeds.
    if (schedule.type.equals("COLLECTION", true)) {
        val occurrenceResult = contentRepository.getItem(result.data.refs.self)
        if (occurrenceResult is ApiResult.Success) {
            occurrence = occurrenceResult.data
        }
    }

    ApiResult.Success(
        ContentItemHolder(
            playbackInfo = result.data.playbackInfo,
            markers = result.data.markers,
            watched = result.data.watched,
            refs = result.data.refs,
            events = result.data.events,
            fallbackItem = schedule,
            contentItem = occurrence,
        ),
    )
}
