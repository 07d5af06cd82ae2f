/*
 * Wraps playback service calls and adds a bearer token from the auth repository to each request.
 * The descriptor fetches and the resume and batch calls return an ApiResult built by the response
 * handler. The interrupt and progress calls return nothing. Every method catches any Exception and
 * logs it, and the methods that return a result also turn the exception into a result through
 * handleException.
 */
package repositories

import app.api.service.ApiResult
import app.api.service.PlaybackService
import app.api.service.ResponseHandler
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import app.logging.Logger
import tv.accedo.one.core.model.content.BeaconEvent
import tv.accedo.one.core.model.content.DownloadDescriptor
import tv.accedo.one.core.model.content.PlaybackDescriptor

class PlaybackRepository(
    private val responseHandler: ResponseHandler,
    private val playbackService: PlaybackService,
    private val authRepository: AuthRepository,
) {
    suspend fun getDownloadDescriptor(contentId: String): ApiResult<DownloadDescriptor> {
        return try {
            // The token is read when the request is built, so each call uses whatever token the
            // auth repository holds at that moment.
            responseHandler.handleSuccess(
                playbackService.getDownloadDescriptor(
                    contentId,
                    "Bearer ${authRepository.getCurrentToken()}",
                ),
            )
        } catch (e: Exception) {
            Logger.exception(e)
            responseHandler.handleException(e)
        }
    }

    suspend fun getPlaybackDescriptor(contentId: String): ApiResult<PlaybackDescriptor> {
        return try {
            responseHandler.handleSuccess(
                playbackService.getPlaybackDescriptor(
                    contentId,
                    "Bearer ${authRepository.getCurrentToken()}",
                ),
            )
        } catch (e: Exception) {
            Logger.exception(e)
            responseHandler.handleException(e)
        }
    }

    /**
     * A failure is only logged, so the caller cannot tell whether the interrupt reached the
     * service.
     */
    suspend fun sendPlaybackInterrupt(id: String, pos: Int) {
        try {
            playbackService.postPlaybackEvent(
                id,
                "Bearer ${authRepository.getCurrentToken()}",
                buildJsonObject {
                    // A pos of 120 is sent as the body {"progress": 120}.
                    put("progress", pos)
                },
            )
        } catch (e: Exception) {
            Logger.exception(e)
        }
    }

    suspend fun sendPlaybackResume(id: String): ApiResult<Any> = try {
        playbackService.postEvent(id, "Bearer ${authRepository.getCurrentToken()}")
        // The response of postEvent is ignored, and success is reported as Unit once the call
        // returns without throwing.
        responseHandler.handleSuccess(Unit)
    } catch (e: Exception) {
        Logger.exception(e)
        responseHandler.handleException(e)
    }

    suspend fun updatePlaybackProgress(id: String, pos: Int) {
        try {
            // Sends the same progress body as the interrupt call, but through postJsonEvent.
            playbackService.postJsonEvent(
                id,
                "Bearer ${authRepository.getCurrentToken()}",
                buildJsonObject {
                    put("progress", pos)
                },
            )
        } catch (e: Exception) {
            Logger.exception(e)
        }
    }

    suspend fun updatePlaybackProgressBatch(
        id: String,
        events: List<BeaconEvent>,
    ): ApiResult<Unit> = try {
        // The whole event list goes out in one request, and an empty list is passed on unchanged.
        playbackService.postBeacons(id, "Bearer ${authRepository.getCurrentToken()}", events)
        responseHandler.handleSuccess(Unit)
    } catch (e: Exception) {
        Logger.exception(e)
        responseHandler.handleException(e)
    }
}
