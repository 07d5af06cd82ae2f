/*
 * Runs the account-related network calls: token extension, password, social and OpenID login and
 * registration, the Google authorization-code exchange, password reset, playback info, offers and
 * receipt validation. Each call builds its own request and NetworkClient and returns a new
 * LiveData at once, which the async callback fills later. Most calls set a LoadingEvent(true,
 * false) on the caller's SingleLiveEvent before sending and LoadingEvent(false, true) when the
 * result is known. Every login and register variant goes through doAuthenticate, then
 * doProcessAuthenticationResponse or doProcessLoginFailure. A successful login stores the parsed
 * UserInfo through UserUtils, and later calls read their auth token from it.
 */
package tv.accedo.via.repository

import android.app.Application
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.protobuf.InvalidProtocolBufferException
import com.squareup.okhttp.FormEncodingBuilder
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.RequestBody
import com.squareup.okhttp.Response

import java.io.IOException

import javax.inject.Inject
import javax.inject.Singleton

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import tv.accedo.via.base.LoadingEvent
import tv.accedo.via.configuration.translation.Translations
import tv.accedo.via.exceptions.ViaException
import tv.accedo.via.logger.Logger
import tv.accedo.via.model.PlaybackInfo
import tv.accedo.via.model.account.UserInfo
import tv.accedo.via.model.account.UserOffer
import tv.accedo.via.network.client.NetworkClient
import tv.accedo.via.network.client.NetworkListener
import tv.accedo.via.network.request.NetworkRequest
import tv.accedo.via.proto.Account
import tv.accedo.via.service.middleware.MiddlewareService
import tv.accedo.via.service.proto.ProtoBufferParser
import tv.accedo.via.util.AnalyticsManager
import tv.accedo.via.util.OffersHelper
import tv.accedo.via.util.PlaybackInfoHelper
import tv.accedo.via.util.SingleLiveEvent
import tv.accedo.via.util.UserUtils

/**
 * A single injected instance is shared, but it holds no per-call state: every method makes its own
 * result LiveData and NetworkClient, so calls running at the same time do not interfere.
 */
@Singleton
class AccountRepository @Inject constructor(private val app: Application) : BaseRepository(app) {

    /**
     * Emits null when the server accepts the extension and the ViaException when it fails. The
     * response bytes are not read, so any successful reply counts as success.
     */
    fun extendCustomerToken(): LiveData<ViaException?> {
        val result = MutableLiveData<ViaException?>()

        val userInfo = UserUtils.getUserInfo()

        // When no user is stored, userInfo is null and a null token is handed to the request
        // builder.
        val request = MiddlewareService.createPostExtendCustomerTokenRequest(app, userInfo?.authToken)
        val networkClient = NetworkClient()

        networkClient.executeAsynchronously(request, object : NetworkListener<ByteArray> {
            override fun onResponse(response: ByteArray) {
                result.value = null
            }

            override fun onFailure(exception: ViaException) {
                // The stored user info is cleared before the error is emitted, so observers
                // reacting to the error already see no stored user.
                UserUtils.clearUserInfo()
                // setValue is used in these callbacks, and LiveData only allows setValue on the
                // main thread, so the listener has to be invoked there.
                result.value = exception
            }
        })

        return result
    }

    /**
     * Does not touch the loading event itself; doAuthenticate sets it before sending.
     */
    fun register(credentials: Account.Credentials, loadingEvent: SingleLiveEvent<LoadingEvent>): LiveData<Resource<UserInfo>> {
        val request = MiddlewareService.createRegisterRequest(app.applicationContext, credentials)

        return doAuthenticate(false, request, loadingEvent)
    }

    fun socialLogin(token: String, loadingEvent: SingleLiveEvent<LoadingEvent>): LiveData<Resource<UserInfo>> {
        loadingEvent.value = LoadingEvent(true, false)
        val request = MiddlewareService.createSocialLoginRequest(app, token)
        return doAuthenticate(false, request, loadingEvent)
    }

    /**
     * Trades a Google authorization code for an access token by posting a form directly with
     * OkHttp, bypassing NetworkClient and the middleware. The result holds only the access_token
     * string.
     */
    fun getGoogleAccessToken(authCode: String, clientId: String, clientSecret: String, loadingEvent: SingleLiveEvent<LoadingEvent>): LiveData<Resource<String>> {
        loadingEvent.value = LoadingEvent(true, false)
        val result = MutableLiveData<Resource<String>>()

        val client = OkHttpClient()

        // These are the form-encoded fields of an OAuth 2.0 authorization-code grant, with the
        // client credentials sent in the body.
        val formBody: RequestBody = FormEncodingBuilder()
                .add("grant_type", "authorization_code")
                .add("client_id", clientId)
                .add("client_secret", clientSecret)
                .add("redirect_uri", "")
                .add("code", authCode)
                .build()

        // Google's token endpoint (the system property via.googleTokenUrl points it elsewhere)
        val request = Request.Builder()
                .url(System.getProperty("via.googleTokenUrl", "https://www.googleapis.com/oauth2/v4/token"))
                .post(formBody)
                .build()

        // The callbacks run on an OkHttp background thread, hence postValue rather than setValue.
        // If the network call fails, or the JSON lacks a parseable access_token, an error is
        // posted and loading is cleared. On success the loading event started above stays active.
        client.newCall(request).enqueue(object : com.squareup.okhttp.Callback {
            // An I/O failure is logged under the "google" tag, loading is cleared and an error
            // with facility "00" and code "005" is posted, carrying the exception message.
            override fun onFailure(request: Request, e: IOException) {
                Log.e("google", e.toString())
                loadingEvent.postValue(LoadingEvent(false, true))
                result.postValue(Resource.error(ViaError(ViaException("00", "005", e.message)), null))
            }

            override fun onResponse(response: Response) {
                try {
                    // A non-2xx reply with a JSON error body has no access_token, so json.get
                    // throws JSONException and an error result is posted.
                    val json = JSONObject(response.body().string())
                    // get throws JSONException when the key is absent, and toString turns whatever
                    // value is present into the token string.
                    val toke = json.get("access_token").toString()
                    result.postValue(Resource.success(toke))
                } catch (e: JSONException) {
                    e.printStackTrace()
                    loadingEvent.postValue(LoadingEvent(false, true))
                    result.postValue(Resource.error(ViaError(ViaException("00", "005", e.message)), null))
                }
            }
        })
        // Returned before the call completes; observers receive the token or the error through
        // postValue.
        return result
    }

    /**
     * Passes register = true, so empty or unparseable responses get facility "22" instead of "17".
     */
    fun socialRegister(token: String, loadingEvent: SingleLiveEvent<LoadingEvent>): LiveData<Resource<UserInfo>> {
        val request = MiddlewareService.createSocialRegisterRequest(app, token)
        return doAuthenticate(true, request, loadingEvent)
    }

    fun login(credentials: Account.Credentials, loadingEvent: SingleLiveEvent<LoadingEvent>): LiveData<Resource<UserInfo>> {
        val request = MiddlewareService.createLoginRequest(app, credentials)

        return doAuthenticate(false, request, loadingEvent)
    }

    fun openIDLogin(openIDResponse: String, loadingEvent: SingleLiveEvent<LoadingEvent>):  LiveData<Resource<UserInfo>> {
        val request = MiddlewareService.createOpenIDLoginRequest(app, openIDResponse)

        return doAuthenticate(false, request, loadingEvent)
    }

    fun openIDRegister(openIDResponse: String, loadingEvent: SingleLiveEvent<LoadingEvent>):  LiveData<Resource<UserInfo>> {
        val request = MiddlewareService.createOpenIDRegisterRequest(app.applicationContext, openIDResponse)

        return doAuthenticate(true, request, loadingEvent)
    }

    /**
     * The common path for every login and register call. It marks loading, sends the request and
     * routes the outcome. A reply goes to doProcessAuthenticationResponse, and a network failure
     * goes to doProcessLoginFailure. Both write into the same userInfo LiveData that is returned
     * here.
     */
    fun doAuthenticate(register: Boolean, request: NetworkRequest, loadingEvent: SingleLiveEvent<LoadingEvent>): LiveData<Resource<UserInfo>> {
        loadingEvent.value = LoadingEvent(true, false)
        val userInfo = MutableLiveData<Resource<UserInfo>>()

        val networkClient = NetworkClient()

        networkClient.executeAsynchronously(request, object : NetworkListener<ByteArray> {
            override fun onResponse(response: ByteArray) {
                doProcessAuthenticationResponse(register, response, loadingEvent, userInfo)
            }

            override fun onFailure(exception: ViaException) {
                doProcessLoginFailure(exception, loadingEvent, userInfo)
            }
        })

        return userInfo
    }

    /**
     * Clears loading first, then either reports an error or parses and stores the user. It returns
     * the userInfo it was given, and the doAuthenticate listener ignores that return value.
     */
    fun doProcessAuthenticationResponse(register: Boolean, response: ByteArray, loadingEvent: SingleLiveEvent<LoadingEvent>,
                                        userInfo: MutableLiveData<Resource<UserInfo>>): LiveData<Resource<UserInfo>> {
        loadingEvent.value = LoadingEvent(false, true)

        val exception: ViaException

        try {
            // An empty body is a failure. The error codes are built by concatenating chars: with
            // register true, '2' + '2' gives facility "22", otherwise '1' + '7' gives "17", and
            // the code is "005" in both cases.
            if (response.isEmpty()) {
                exception = when (register) {
                    true -> ViaException('2'.toString() + '2'.toString(), '0'.toString() + '0'.toString() + '5'.toString(), "Empty response - Connect error")
                    false -> ViaException('1'.toString() + '7'.toString(), '0'.toString() + '0'.toString() + '5'.toString(), "Empty response - Connect error")
                }
                doProcessLoginFailure(exception, loadingEvent, userInfo)
            } else {
                val parser = ProtoBufferParser()

                val userInfoReceived = parser.getUserInfo(response)

                // The user is stored and given to analytics before success is emitted, so
                // observers that read UserUtils or analytics find the new user.
                UserUtils.storeUserInfo(userInfoReceived)

                AnalyticsManager.setUserInfo(userInfoReceived)

                userInfo.value = Resource.success(userInfoReceived)
            }

        } catch (e: InvalidProtocolBufferException) {
            val exception = when (register) {
                true -> ViaException('2'.toString() + '2'.toString(), '0'.toString() + '0'.toString() + '5'.toString(), Translations.getRegistrationFailureMessage())
                false -> ViaException('1'.toString() + '7'.toString(), '0'.toString() + '0'.toString() + '5'.toString(), Translations.getRegistrationFailureMessage())
            }
            doProcessLoginFailure(exception, loadingEvent, userInfo)
        }

        return userInfo
    }

    /**
     * Logs the exception to Crashlytics, clears loading and emits an error with no data. The
     * response path may already have cleared loading, so in that case the clear happens twice.
     */
    fun doProcessLoginFailure(exception: ViaException, loadingEvent: SingleLiveEvent<LoadingEvent>, userInfo: MutableLiveData<Resource<UserInfo>>) {
        Logger.logToCrashlytics(exception)

        loadingEvent.value = LoadingEvent(false, true)
        userInfo.value = Resource.error(ViaError(exception), null)
    }

    /**
     * Sets no loading event. The result holds the boolean parsed from the protobuf reply, or false
     * with an error.
     */
    fun requestPasswordReset(email: String): LiveData<Resource<Boolean>> {
        val result = MutableLiveData<Resource<Boolean>>()
        val request = MiddlewareService.createResetPasswordRequest(app.applicationContext, email)
        val networkClient = NetworkClient()

        networkClient.executeAsynchronously(request, object : NetworkListener<ByteArray> {
            override fun onResponse(response: ByteArray) {
                val parser = ProtoBufferParser()

                try {
                    // Any exception from parsing is sent to onFailure as facility "19" with code
                    // "005".
                    result.value = Resource.success(parser.getBooleanResult(response))
                } catch (e: Exception) {
                    onFailure(ViaException('1'.toString() + '9'.toString(), '0'.toString() + '0'.toString() + '5'.toString(), e.message))
                }
            }

            override fun onFailure(exception: ViaException) {

                // Errors whose code is already "005", such as the parse failures above, keep their
                // facility and code. Every other failure is rewritten in place to facility "19"
                // and code "002".
                if (exception.errorCode != '0'.toString() + '0'.toString() + '5'.toString()) {
                    exception.facility = '1'.toString() + '9'.toString()
                    exception.errorCode = '0'.toString() + '0'.toString() + '2'.toString()
                }

                result.value = Resource.error(ViaError(exception), false)
            }
        })

        return result
    }

    /**
     * Loads the playback JSON for itemId. An auth token is added only when UserUtils reports a
     * logged-in user.
     */
    fun getPlaybackInfo(loadingEvent: SingleLiveEvent<LoadingEvent>, itemId: String): LiveData<Resource<PlaybackInfo>> {
        loadingEvent.value = LoadingEvent(true, false)

        val result = MutableLiveData<Resource<PlaybackInfo>>()

        var authToken: String? = ""

        if (UserUtils.isLoggedIn()) {
            val userInfo: UserInfo? = UserUtils.getUserInfo()
            // If no UserInfo is stored even though the user counts as logged in, the token becomes
            // null.
            authToken = userInfo?.authToken
        }

        // The endpoint can be overridden with the system property via.playbackEndpoint; without
        // it, the default URL is used.
        val request = MiddlewareService.createPlaybackInfoRequest(app.applicationContext,
                System.getProperty("via.playbackEndpoint", "https://middleware-api.example/v1/"),
                itemId, authToken)
        val networkClient = NetworkClient()

        networkClient.executeAsynchronously(request, object : NetworkListener<ByteArray> {
            override fun onResponse(response: ByteArray) {

                // Empty and unparseable replies both go through onFailure with facility "00" and
                // code "005", so loading is cleared in one place.
                if (response.isEmpty()) {
                    onFailure(ViaException('0'.toString() + '0'.toString(), '0'.toString() + '0'.toString() + '5'.toString(),
                            "Get PlaybackInfo failed: response length is 0"))
                } else {
                    try {
                        // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
                        val jsonStringReceived: String = String(response)

                        val jsonObject = JSONObject(jsonStringReceived)
                        // Loading is cleared before parsePlaybackInfo runs. If that parse throws
                        // JSONException, onFailure clears it again and emits the error instead.
                        // Other exception types propagate.
                        loadingEvent.value = LoadingEvent(false, true)
                        result.value = Resource.success(PlaybackInfoHelper.parsePlaybackInfo(jsonObject))
                    } catch (exception: JSONException) {
                        onFailure(ViaException('0'.toString() + '0'.toString(), '0'.toString() + '0'.toString() + '5'.toString(),
                                "Get PlaybackInfo failed:  ${exception.message}"))
                    }

                }
            }

            override fun onFailure(exception: ViaException) {
                loadingEvent.value = LoadingEvent(false, true)
                // The exception message is also passed to ViaError separately.
                result.value = Resource.error(ViaError(exception, exception.message), null)
            }
        })

        return result
    }

    /**
     * Fetches the user's offers from the "data" array of the JSON reply. The success value may be
     * null when OffersHelper returns no list.
     */
    fun getOffers(loadingEvent: SingleLiveEvent<LoadingEvent>): LiveData<Resource<List<UserOffer>>> {
        loadingEvent.value = LoadingEvent(true, false)

        val result = MutableLiveData<Resource<List<UserOffer>>>()

        val userInfo = UserUtils.getUserInfo()

        val request = MiddlewareService.createGetOffersRequest(app.applicationContext, userInfo?.authToken)
        val networkClient = NetworkClient()

        networkClient.executeAsynchronously(request, object : NetworkListener<ByteArray> {
            override fun onResponse(response: ByteArray) {

                if (response.isEmpty()) {
                    onFailure(ViaException('0'.toString() + '0'.toString(), '0'.toString() + '0'.toString() + '5'.toString(),
                            "Get Offers failed: response length is 0"))
                } else {
                    try {
                        val jsonStringReceived: String = String(response)

                        val jsonObject = JSONObject(jsonStringReceived)

                        // getJSONArray throws JSONException when "data" is missing or is not an
                        // array, and that lands in the catch below.
                        val jsonArray: JSONArray = jsonObject.getJSONArray("data")

                        val userOfferList = OffersHelper.parseUserOffers(jsonArray)

                        // Runs only when a user is stored. Analytics receives the stored user
                        // before its offers are replaced, and the replacement is skipped when the
                        // parsed list is null.
                        UserUtils.getUserInfo()?.let {
                            AnalyticsManager.setUserInfo(it)
                            userOfferList?.let { returnedList -> UserUtils.updateUserOffers(returnedList) }
                        }

                        loadingEvent.value = LoadingEvent(false, true)
                        result.value = Resource.success(userOfferList)
                    } catch (exception: JSONException) {
                        onFailure(ViaException('0'.toString() + '0'.toString(), '0'.toString() + '0'.toString() + '5'.toString(),
                                "Get Offers failed:  ${exception.message}"))
                    }

                }
            }

            override fun onFailure(exception: ViaException) {
                loadingEvent.value = LoadingEvent(false, true)
                result.value = Resource.error(ViaError(exception, exception.message), null)
            }
        })

        return result
    }

    /**
     * Sends the Android purchase receipt together with the stored user's token, if there is one.
     * The result is the server's boolean verdict, or false with an error.
     */
    fun validateReceipt(loadingEvent: SingleLiveEvent<LoadingEvent>, receipt: Account.AndroidReceipt):
            LiveData<Resource<Boolean>> {
        loadingEvent.value = LoadingEvent(true, false)

        val result = MutableLiveData<Resource<Boolean>>()

        val userInfo = UserUtils.getUserInfo()

        val request = MiddlewareService.createValidateReceiptRequest(app.applicationContext, userInfo?.authToken, receipt)

        val networkClient = NetworkClient()

        networkClient.executeAsynchronously(request, object : NetworkListener<ByteArray> {
            override fun onResponse(response: ByteArray) {
                val parser = ProtoBufferParser()

                try {
                    // The result is emitted before loading is cleared, so observers of the result
                    // may still see loading active. Only protobuf parse errors are caught; they
                    // are reported as facility "23" with code "005".
                    result.value = Resource.success(parser.getBooleanResult(response))
                    loadingEvent.value = LoadingEvent(false, true)
                } catch (e: InvalidProtocolBufferException) {
                    onFailure(ViaException('2'.toString() + '3'.toString(), '0'.toString() + '0'.toString() + '5'.toString(),
                            e.message))
                }
            }

            override fun onFailure(exception: ViaException) {
                loadingEvent.value = LoadingEvent(false, true)
                result.value = Resource.error(ViaError(exception), false)
            }
        })

        return result
    }
}
