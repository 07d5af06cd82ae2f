/*
 * Manages the app's sign-in session: it gets anonymous and user tokens, logs users in, registers
 * them, runs the second-screen login, logs out, and syncs user content after sign-in.
 * getAnonymousToken and getFreshToken both lock one shared Mutex, so only one token request runs
 * at a time. The public methods build on these two and wrap their results or exceptions in
 * ApiResult through responseHandler. Logout always ends in clearSession, which wipes the stored
 * user and billing data.
 */
package repositories

import android.app.Application
import app.api.service.ApiResult
import app.api.service.AuthService
import app.api.service.ResponseHandler
import app.device.AmazonIntentKt.sendAmazonCapabilities
import app.device.FeatureConfigKt.hasEnabledTveAccount
import app.device.connectionJson
import app.device.deviceJson
import javax.inject.Provider
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import app.logging.Logger
import api.OneParser
import retrofit2.HttpException
import app.storage.OrderStore
import app.storage.UserDataStore
import tv.accedo.one.core.datastore.AuthState
import tv.accedo.one.core.model.components.AuthenticationComponent
import tv.accedo.one.core.model.secondscreenlogin.SecondScreenConfig
import tv.accedo.one.core.model.secondscreenlogin.SecondScreenStatusResponse
import tv.accedo.one.core.plugins.interfaces.DownloadManager

class AuthRepository constructor(
    private val application: Application,
    private val responseHandler: ResponseHandler,
    private val networkTimeProvider: Provider<Long>,
    private val deeplinkReceiver: String,
    private val authService: AuthService,
    private val configRepository: ConfigRepository,
    private val userDataStore: UserDataStore,
    private val userRepository: Provider<UserRepository>,
    private val billingDataStore: OrderStore,
    private val billingRepository: Provider<BillingRepository>,
    private val downloadManager: Provider<DownloadManager?>,
    private val oneParser: OneParser,
) {
    /**
     * Guards both token fetches. kotlinx Mutex is not reentrant, so code that holds it must not
     * call getAnonymousToken or getFreshToken again, or it would suspend forever.
     */
    private val mutex = Mutex()

    /**
     * Reports capabilities with the first flag false, then wipes billing data for the current user
     * and the user store.
     */
    private suspend fun clearSession() {
        sendAmazonCapabilities(application, false, true, deeplinkReceiver)

        // The id must be read before userDataStore.clear(), so billing data is cleared for the
        // user who is leaving.
        val previousUserId = userDataStore.userState.userId
        billingDataStore.clearUser(previousUserId)

        userDataStore.clear()
    }

    /**
     * Callers queue on the mutex. A caller that waited behind a request finds the token that
     * request stored and skips its own call, unless forced.
     */
    internal suspend fun getAnonymousToken(forced: Boolean): String {
        mutex.lock()
        try {
            // forced=false with a stored token returns it with no network call. forced=true or an
            // empty token calls sayHello. If sayHello fails, the exception propagates and finally
            // still unlocks.
            if (forced || userDataStore.userState.token.isEmpty()) {
                val tokenRequest = buildJsonObject {
                    put("deviceInfo", application.deviceJson)
                    put("networkInfo", application.connectionJson)
                }

                val response = authService.sayHello(tokenRequest)
                val anonymousToken = response.token
                userDataStore.setAnonymousUser(anonymousToken)
                return anonymousToken
            }

            return userDataStore.userState.token
        } finally {
            mutex.unlock()
        }
    }

    /**
     * Refreshes only when forced or when the stored token is expired. A rejected response throws
     * IllegalStateException. The caller gets the new token or the stored one.
     */
    suspend fun getFreshToken(forced: Boolean = false): String {
        mutex.lock()
        try {
            // Expiry is checked against networkTimeProvider, not the device clock. Because it is
            // checked again under the lock, callers that queue behind a refresh see the new token
            // and skip their own refresh.
            if (forced || userDataStore.userState.isExpiredAt(networkTimeProvider.get())) {
                try {
                    val tokenRequest = buildJsonObject {
                        put("deviceInfo", application.deviceJson)
                        put("networkInfo", application.connectionJson)
                        put("refreshToken", userDataStore.userState.refreshToken)
                    }

                    // AuthenticationComponent
                    val response = authService.refreshToken(tokenRequest)

                    val authenticationComponent = response.metadata.authResponse
                    // Both must hold: type exactly "success" and a non-null authResponse.
                    // Otherwise nothing is stored and the server message goes into the exception.
                    if (response.metadata.type != "success" || authenticationComponent == null) {
                        throw IllegalStateException(
                            "Auth response didn't contain a user. Message: ${response.metadata.message}"
                        )
                    }

                    userDataStore.setUser(authenticationComponent)
                    return authenticationComponent.token
                } catch (e: HttpException) {
                    val code = e.code()
                    // A 401 or 403 logs the user out locally before rethrowing; a 500 keeps the
                    // session. logout(false) skips the server call and so never reaches
                    // getCurrentToken, which could need this mutex, already held here.
                    if (code in 400..499) {
                        logout(false)
                    }
                    throw e
                }
            }

            return userDataStore.userState.token
        } finally {
            mutex.unlock()
        }
    }

    /**
     * Returns the last response fetched. On FLOW_COMPLETED it makes a second call to the status
     * URL and stores the user only if that reply is also completed and has a result.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun getSecondScreenStatusResponse(
        validation: SecondScreenConfig.Validation,
        statusInput: String
    ): ApiResult<SecondScreenStatusResponse> {
        return try {
            val anonymousToken = getAnonymousToken(false)
            var response = authService.getSecondScreenStatus("Bearer $anonymousToken", statusInput)
            if (response.status == SecondScreenStatusResponse.SecondScreenAuthStatus.FLOW_COMPLETED) {
                Logger.debug("Second screen status seems completed. Let's get the completed credentials via status URL.")
                // This call sends no Bearer header, unlike the first status call.
                response = authService.getSecondScreenStatusByUrl(validation.statusUrl)
                val result = response.result
                if (
                    response.status == SecondScreenStatusResponse.SecondScreenAuthStatus.FLOW_COMPLETED &&
                    result != null
                ) {
                    userDataStore.setUser(result.authDetails)

                    Logger.debug("Completed second screen flow credentials have been successfully set.")
                } else {
                    Logger.warn("Missing results or the final status isn't marked as completed in second screen login.")
                }
            }
            // The cast is needed because onSuccess is not typed to the response. Whichever
            // response was fetched last is what gets returned.
            responseHandler.onSuccess(response) as ApiResult<SecondScreenStatusResponse>
        } catch (exception: Exception) {
            Logger.error(exception)
            responseHandler.onError(exception)
        }
    }

    /**
     * Chooses by auth state: a logged-out user gets the stored token or a new anonymous one, and a
     * logged-in user gets a refresh only when expired. Runs without the lock, so the locked
     * methods check the condition again.
     */
    suspend fun getCurrentToken(): String {
        val authState = userDataStore.authState
        val authData = userDataStore.userState
        return when (authState) {
            AuthState.LOGGED_OUT -> {
                if (authData.token.isEmpty()) {
                    getAnonymousToken(false)
                } else {
                    authData.token
                }
            }

            AuthState.LOGGED_IN -> {
                if (authData.isExpiredAt(networkTimeProvider.get())) {
                    getFreshToken()
                } else {
                    authData.token
                }
            }
        }
    }

    /**
     * Reads the server's error body as an AuthenticationComponent so its metadata reaches the
     * caller. If the body is missing (the !! throws) or fails to parse, it reports the original
     * HttpException, not the parse error.
     */
    private suspend fun handleHttpException(
        exception: HttpException,
    ): ApiResult<AuthenticationComponent> {
        return try {
            @Suppress("BlockingMethodInNonBlockingContext")
            val errorJson = exception.response()!!.errorBody()!!.string()
            val authenticationComponent =
                oneParser.json.decodeFromString(AuthenticationComponent.serializer(), errorJson)

            responseHandler.handleMetadata(
                MetadataWrapper(authenticationComponent.metadata)
            )
        } catch (e: Exception) {
            responseHandler.onError(exception)
        }
    }

    /**
     * The form values go nested under "values", next to device and network info. The response goes
     * back through onSuccess even when login failed, so callers must check its metadata. HTTP
     * errors go through handleHttpException to keep the server's message.
     */
    suspend fun login(values: Map<String, JsonPrimitive>): ApiResult<AuthenticationComponent> {
        return try {
            val request = buildJsonObject {
                put("deviceInfo", application.deviceJson)
                put("networkInfo", application.connectionJson)
                put("values", buildJsonObject {
                    values.entries.forEach { entry ->
                        put(entry.key, entry.value)
                    }
                })
            }

            val response = authService.login(request)

            val authenticationComponent = response.metadata.authResponse
            // The user is stored only when the response is a success and carries an authResponse.
            if (response.metadata.type == "success" && authenticationComponent != null) {
                userDataStore.setUser(authenticationComponent)
            }

            responseHandler.onSuccess(response)
        } catch (exception: HttpException) {
            Logger.error(exception)
            handleHttpException(exception)
        } catch (exception: Exception) {
            Logger.error(exception)
            responseHandler.onError(exception)
        }
    }

    /**
     * The server is told only when notifyServer is true and a TVE account is enabled.
     * getCurrentToken may refresh the token before the server call. clearSession runs in finally,
     * so local data is cleared even when the server call fails.
     */
    suspend fun logout(notifyServer: Boolean = true): ApiResult<Boolean> {
        return try {
            if (notifyServer) {
                val config = configRepository.s3ConfigOrDefault
                if (hasEnabledTveAccount(config)) {
                    val currentToken = getCurrentToken()
                    authService.logout("Bearer $currentToken")
                }
            }

            ApiResult.Success(true)
        } catch (exception: Exception) {
            Logger.error(exception)
            responseHandler.onError(exception)
        } finally {
            clearSession()
        }
    }

    /**
     * Always requests a new anonymous token, ignoring any stored one.
     */
    suspend fun refreshAnonymousToken(): ApiResult<String> {
        return try {
            responseHandler.onSuccess(
                getAnonymousToken(true)
            )
        } catch (exception: Exception) {
            responseHandler.onError(exception)
        }
    }

    /**
     * Chooses which refresh to run from the current auth state.
     */
    suspend fun refreshToken(): ApiResult<String> {
        return when (userDataStore.authState) {
            AuthState.LOGGED_OUT -> refreshAnonymousToken()
            AuthState.LOGGED_IN -> refreshUserToken()
        }
    }

    /**
     * Forces a refresh even when the token is still valid.
     */
    suspend fun refreshUserToken(): ApiResult<String> {
        return try {
            responseHandler.onSuccess(
                getFreshToken(true)
            )
        } catch (exception: Exception) {
            responseHandler.onError(exception)
        }
    }

    /**
     * Same flow as login, but posts to the register endpoint. The user is stored only on a success
     * response that carries an authResponse.
     */
    suspend fun register(values: Map<String, JsonPrimitive>): ApiResult<AuthenticationComponent> {
        return try {
            val request = buildJsonObject {
                put("deviceInfo", application.deviceJson)
                put("networkInfo", application.connectionJson)
                put("values", buildJsonObject {
                    values.entries.forEach { entry ->
                        put(entry.key, entry.value)
                    }
                })
            }

            val response = authService.postRegister(request)

            val authenticationComponent = response.metadata.authResponse
            if (response.metadata.type == "success" && authenticationComponent != null) {
                userDataStore.setUser(authenticationComponent)
            }

            responseHandler.onSuccess(response)
        } catch (exception: HttpException) {
            Logger.error(exception)
            handleHttpException(exception)
        } catch (exception: Exception) {
            Logger.error(exception)
            responseHandler.onError(exception)
        }
    }

    /**
     * Values are sent flat at the top level, with no device info and no token. The response stores
     * no user.
     */
    suspend fun sendResetLink(values: Map<String, JsonPrimitive>): ApiResult<AuthenticationComponent> {
        return try {
            val request = buildJsonObject {
                values.entries.forEach { entry ->
                    put(entry.key, entry.value)
                }
            }

            responseHandler.onSuccess(
                authService.postForgotPassword(request)
            )
        } catch (exception: Exception) {
            Logger.error(exception)
            responseHandler.onError(exception)
        }
    }

    /**
     * Asks for a second-screen code, authorized with the anonymous token. The code is later polled
     * through getSecondScreenStatusResponse.
     */
    suspend fun secondScreenLogin(): ApiResult<SecondScreenConfig> {
        return try {
            val request = buildJsonObject {
                put("deviceInfo", application.deviceJson)
                put("networkInfo", application.connectionJson)
                put("requestType", "AUTHENTICATION")
            }

            val anonymousToken = getAnonymousToken(false)
            responseHandler.onSuccess(
                authService.requestSecondScreenCode("Bearer $anonymousToken", request)
            )
        } catch (exception: Exception) {
            Logger.error(exception)
            responseHandler.onError(exception)
        }
    }

    /**
     * Capabilities are sent with the first flag true on every return path, including a failed
     * profile fetch, which is returned as is.
     */
    suspend fun syncUserContent(forced: Boolean = false): ApiResult<*> {
        val repository = userRepository.get()
        val profileResponse = repository.getProfile()
        if (profileResponse !is ApiResult.Success) {
            sendAmazonCapabilities(application, true, true, deeplinkReceiver)
            return profileResponse
        }

        val identity = profileResponse.data

        val previousUserId = userDataStore.previousUserId
        // A different user than the last one means cached downloads belong to someone else, so
        // they are cleared before anything else syncs.
        if (previousUserId != identity.userId) {
            downloadManager.get()?.clear()
        }

        // forced returns right after the profile step. It skips favorites, playback progress and
        // purchase checks.
        if (forced) {
            sendAmazonCapabilities(application, true, true, deeplinkReceiver)
            return profileResponse
        }

        repository.refreshFavorites()
        repository.refreshPlaybackProgress()

        // Only subscribers have past purchases checked.
        if (identity.isSubscriber) {
            billingRepository.get().validatePastPurchases()
        }

        sendAmazonCapabilities(application, true, true, deeplinkReceiver)
        return profileResponse
    }
}
