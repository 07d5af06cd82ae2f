/*
 * Wraps backend outcomes in ApiResult. Every success alias returns ApiResult.Success, and every
 * error alias goes through onError, which picks a NetworkErrorCodes value with codeOf and keeps
 * the throwable.
 */
package app.api.service

import android.app.Application
import java.io.IOException
import java.net.SocketTimeoutException
import javax.inject.Provider
import repositories.AuthRepository
import repositories.UserRepository
import retrofit2.HttpException
import tv.accedo.one.core.network.NetworkErrorCodes

/**
 * Turns backend responses and failures into [ApiResult]s, with the failure's category as its code.
 */
class ResponseHandler(
    private val application: Application,
    private val userRepository: Provider<UserRepository>,
    private val authRepository: Provider<AuthRepository>,
) {
    fun <T> onSuccess(data: T): ApiResult<T> = ApiResult.Success(data)

    fun <T> handleSuccess(data: T): ApiResult<T> = onSuccess(data)

    fun <T> success(data: T): ApiResult<T> = onSuccess(data)

    fun <T> toResult(data: T): ApiResult<T> = onSuccess(data)

    /**
     * The throwable is kept in the result next to its code, so callers can read both.
     */
    fun <T> onError(throwable: Throwable): ApiResult<T> = ApiResult.Error(codeOf(throwable), throwable)

    fun <T> handleError(throwable: Throwable): ApiResult<T> = onError(throwable)

    fun <T> handleException(throwable: Throwable): ApiResult<T> = onError(throwable)

    fun <T> error(throwable: Throwable): ApiResult<T> = onError(throwable)

    /** A failure the backend described in the response's metadata, which the result carries. */
    fun <T> handleMetadata(metadata: Any): ApiResult<T> = ApiResult.Error(NetworkErrorCodes.NO_CODE, metadata as? Throwable, metadata)

    /**
     * Order matters here. NetworkException keeps its own code, and SocketTimeoutException is
     * tested before IOException because it is one, so a timeout yields TIMEOUT rather than
     * NO_CONNECTION. For an HttpException, 503 gives SERVER_ERROR and 418 gives OTHER; any other
     * kind of throwable gives NO_CODE.
     */
    private fun codeOf(throwable: Throwable): NetworkErrorCodes = when (throwable) {
        is NetworkException -> throwable.errorCode
        is HttpException -> when (throwable.code()) {
            401 -> NetworkErrorCodes.AUTHENTICATION_REQUIRED
            403 -> NetworkErrorCodes.ENTITLEMENT_REQUIRED
            404 -> NetworkErrorCodes.NOT_FOUND
            429 -> NetworkErrorCodes.DEVICE_CONCURRENCY
            451 -> NetworkErrorCodes.GEO_BLOCKED
            in 500..599 -> NetworkErrorCodes.SERVER_ERROR
            else -> NetworkErrorCodes.OTHER
        }
        is SocketTimeoutException -> NetworkErrorCodes.TIMEOUT
        is IOException -> NetworkErrorCodes.NO_CONNECTION
        else -> NetworkErrorCodes.NO_CODE
    }
}
