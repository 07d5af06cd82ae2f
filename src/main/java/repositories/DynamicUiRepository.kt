/*
 * Fetches a page for the device's type from PageService and turns the raw response into an
 * ApiResult through ResponseHandler. One overload retries only on socket timeouts after a fixed
 * wait and returns an error result otherwise. The other makes a single attempt and maps any
 * exception to an error result.
 */
package repositories

import android.app.Application
import app.api.service.ApiResult
import app.api.service.PageService
import app.api.service.ResponseHandler
import app.device.deviceType
import app.logging.Logger
import java.net.SocketTimeoutException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen
import tv.accedo.one.core.model.components.complex.PageResponse

class DynamicUiRepository(
    private val application: Application,
    private val responseHandler: ResponseHandler,
    private val dynamicUiService: PageService
) {

    suspend fun getPage(
        id: String,
        attempts: Int,
        delay: Long = 1000L
    ): ApiResult<PageResponse> = flow {
        emit(
            responseHandler.toResult(
                dynamicUiService.getPage(
                    id,
                    application.deviceType
                )
            )
        )
    }.retryWhen { cause, attempt ->
        val exception: Exception = cause as? Exception ?: Exception(cause)
        // attempt starts at 0, so attempts = 2 allows three calls before giving up.
        return@retryWhen if (cause is SocketTimeoutException && attempt < attempts) {
            Logger.debug("Page loading (id=$id) has failed on attempt #$attempt due socket timeout, waiting and retry.")
            delay(delay)
            true
        } else {
            // first() takes this emitted error as the result and cancels the flow.
            emit(responseHandler.handleError<PageResponse>(exception))
            false
        }
    }.first()

    suspend fun getPage(id: String): ApiResult<PageResponse> {
        return try {
            responseHandler.toResult(
                dynamicUiService.getPage(
                    id,
                    application.deviceType
                )
            )
        } catch (e: Exception) {
            Logger.error(e)
            responseHandler.handleError(e)
        }
    }
}
