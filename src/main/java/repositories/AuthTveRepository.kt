/*
 * Fetches the Tve provider list and runs the Tve sign-in call, and each outcome is returned as an
 * ApiResult through the response handler. Sign-in sends device and network details plus any
 * provider id or authorization code. Only when the response's _meta is a MetaSuccess does it store
 * the returned auth, refresh the user's profile, favorites and playback progress, and then send
 * Amazon capabilities. Any exception in these steps is logged and returned as an error result.
 */
package repositories

import android.app.Application
import app.api.service.ApiResult
import app.api.service.AuthService
import app.api.service.ResponseHandler
import app.device.connectionJson
import app.device.deviceJson
import app.device.AmazonIntentKt.sendAmazonCapabilities
import app.storage.UserDataStore
import javax.inject.Provider
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import app.logging.Logger
import tv.accedo.one.core.model.components.AuthResponse
import tv.accedo.one.core.model.tve.MetaSuccess
import tv.accedo.one.core.model.tve.Mvpd
import tv.accedo.one.core.model.tve.TveAuthResponse

class AuthTveRepository constructor(
    private val application: Application,
    private val deeplinkReceiver: String,
    private val authService: AuthService,
    private val userDataStore: UserDataStore,
    private val userRepository: Provider<UserRepository>,
    private val responseHandler: ResponseHandler
) {
    suspend fun getProviderList(): ApiResult<List<Mvpd>> = try {
        responseHandler.onSuccess(authService.getMvpds().mvpds)
    } catch (exception: Exception) {
        Logger.error(exception)
        responseHandler.onError(exception)
    }

    /**
     * Either argument may be null, and a null argument is left out of the payload rather than sent
     * as null. For example, mvpdId "x" with no code gives deviceInfo, networkInfo and mvpdId only.
     */
    suspend fun getTveAuthResponse(mvpdId: String? = null, authorizationCode: String? = null): ApiResult<TveAuthResponse> =
        try {
            val payload = buildJsonObject {
                put("deviceInfo", application.deviceJson)
                put("networkInfo", application.connectionJson)
                mvpdId?.let { put("mvpdId", it) }
                authorizationCode?.let { put("authorizationCode", it) }
            }
            // A response whose _meta is not a MetaSuccess is still returned as a success result,
            // but no user is stored and no capabilities are sent.
            val authResponse = authService.authenticateTve(payload)
            (authResponse._meta as? MetaSuccess)?.let { metaSuccess ->
                processAuthResponse(metaSuccess.auth)
                sendAmazonCapabilities(application, true, true, deeplinkReceiver)
            }

            responseHandler.onSuccess(authResponse)
        } catch (exception: Exception) {
            Logger.error(exception)
            responseHandler.onError(exception)
        }

    /**
     * The user is stored first, so the profile, favorites and progress calls run after it is set.
     * The repository is taken from the Provider only here, at call time.
     */
    private suspend fun processAuthResponse(auth: AuthResponse) {
        userDataStore.setUser(auth)
        val repository = userRepository.get()
        repository.getProfile()
        repository.refreshFavorites()
        repository.refreshPlaybackProgress()
    }
}
