/*
 * Wraps three asynchronous middleware calls about user consent, each turning a network callback
 * into a LiveData value. Every method sets the shared loading event to loading before sending,
 * builds a fresh NetworkClient and request, and returns its LiveData at once; that value stays
 * empty until the listener fires. Both outcomes clear the loading event before posting a Resource.
 * Parse errors are routed into the listener's own onFailure, so they share one error path.
 */
package tv.accedo.via.repository

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import javax.inject.Inject
import javax.inject.Singleton

import org.json.JSONException
import org.json.JSONObject

import tv.accedo.via.base.LoadingEvent
import tv.accedo.via.dispatcher.DefaultMessageDispatcher
import tv.accedo.via.dispatcher.message.MessageFactory
import tv.accedo.via.exceptions.ViaException
import tv.accedo.via.model.log.LogLevelFactory
import tv.accedo.via.model.terms.UserTerm
import tv.accedo.via.network.client.NetworkClient
import tv.accedo.via.network.client.NetworkListener
import tv.accedo.via.service.middleware.MiddlewareService
import tv.accedo.via.util.BaseTermsHelper
import tv.accedo.via.util.SingleLiveEvent
import tv.accedo.via.util.UserUtils

@Singleton
class ConsentRepository @Inject constructor(
    private val app: Application
) : BaseRepository(app) {

    /**
     * Posts consent data with the current user's auth token, which is passed as null when no user
     * info exists. Success carries true; failure carries an error with false as its data.
     */
    fun setConsent(consentData: String, loadingEvent: SingleLiveEvent<LoadingEvent>): MutableLiveData<Resource<Boolean>> {
        loadingEvent.value = LoadingEvent(true)
        val data = MutableLiveData<Resource<Boolean>>()
        val userInfo = UserUtils.getUserInfo()

        val request =
            MiddlewareService.createPostSetConsentRequest(
                app.applicationContext,
                userInfo?.authToken,
                consentData
            )

        val networkClient = NetworkClient()
        networkClient.executeAsynchronously(
            request,
            object : NetworkListener<ByteArray> {
                // The response body is not read, so any response counts as success.
                override fun onResponse(result: ByteArray) {
                    loadingEvent.value = LoadingEvent(false, true)
                    data.value = Resource.success(true)
                }

                override fun onFailure(exception: ViaException) {
                    loadingEvent.value = LoadingEvent(false, true)
                    data.value = Resource.error(ViaError(exception, exception.message), false)
                }
            }
        )

        return data
    }

    /**
     * Fetches consent terms without passing an auth token, and accepts the reply only when its
     * data array holds at least two entries.
     */
    fun getConsent(loadingEvent: SingleLiveEvent<LoadingEvent>): LiveData<Resource<Array<UserTerm>>> {
        loadingEvent.value = LoadingEvent(true)
        val data = MutableLiveData<Resource<Array<UserTerm>>>()

        val request =
            MiddlewareService.createCheckConsentRequest(
                app.applicationContext
            )

        val networkClient = NetworkClient()
        networkClient.executeAsynchronously(
            request,
            object : NetworkListener<ByteArray> {
                override fun onResponse(result: ByteArray) {
                    // An empty body is reported as a failure with code 005 rather than parsed.
                    if (result.isEmpty()) {
                        onFailure(ViaException("00", "005", "Get Consent failed: response length is 0"))
                    } else {
                        try {
                            val resultString = String(result, Charsets.UTF_8)
                            val resultJsonData = JSONObject(resultString)
                            val consentArrayJson = resultJsonData.getJSONArray("data")

                            // For example, a data array with one term fails here, while two or
                            // more are parsed into UserTerm objects.
                            if (consentArrayJson.length() < 2) {
                                onFailure(ViaException("00", "005", "Get Consent failed: data length < 2"))
                            } else {
                                loadingEvent.value = LoadingEvent(false, true)
                                val userTerms =
                                    BaseTermsHelper.parseUserTerms(consentArrayJson)
                                data.value = Resource.success(userTerms)
                            }
                        } catch (e: JSONException) {
                            // Calling onFailure directly keeps the loading event and error posting
                            // in one place, and the error's data is null.
                            onFailure(ViaException("00", "005", "Get Consent failed:  " + e.message))
                        }
                    }
                }

                override fun onFailure(exception: ViaException) {
                    loadingEvent.value = LoadingEvent(false, true)
                    data.value = Resource.error(ViaError(exception, exception.message), null)
                }
            }
        )

        return data
    }

    /**
     * Decides whether the user must be shown consent terms, using the auth token when user info
     * exists.
     */
    fun checkUserConsent(loadingEvent: SingleLiveEvent<LoadingEvent>): LiveData<Resource<UserConsent>> {
        val data = MutableLiveData<Resource<UserConsent>>()
        loadingEvent.value = LoadingEvent(true)

        val userInfo = UserUtils.getUserInfo()
        val request =
            MiddlewareService.createCheckConsentRequest(
                app.applicationContext,
                userInfo?.authToken
            )

        val networkClient = NetworkClient()
        networkClient.executeAsynchronously(
            request,
            object : NetworkListener<ByteArray> {
                override fun onResponse(result: ByteArray) {
                    try {
                        // An empty body gives an empty string, which JSONObject rejects with a
                        // JSONException, so that case also ends in onFailure.
                        val resultString = String(result, Charsets.UTF_8)
                        val resultJsonData = JSONObject(resultString)
                        val consentArrayJson = resultJsonData.getJSONArray("data")
                        val userTerms = BaseTermsHelper.parseUserTerms(consentArrayJson)

                        // Without mandatory terms the result is UserConsent(terms, false) and no
                        // term is checked.
                        if (BaseTermsHelper.isMandatoryTermsAvailable(userTerms)) {
                            // Consent is needed when a term changed or a mandatory one isn't accepted yet
                            for (term in userTerms) {
                                // Terms are checked in order and the first match decides. For
                                // example, if the first term is mandatory with empty text and the
                                // second is updated, the call fails on the first before the second
                                // is seen.
                                if (term.isUpdated || (term.isMandatory && !term.isAccepted)) {
                                    loadingEvent.value = LoadingEvent(false, true)
                                    data.value = Resource.success(
                                        UserConsent(userTerms, true)
                                    )
                                    // Returns from onResponse so that no later result is posted.
                                    return
                                } else if (term.isMandatory && TextUtils.isEmpty(term.text)) {
                                    onFailure(ViaException("00", "005", "Empty text for ${term.name}"))
                                    return
                                }
                            }
                            // Reached only when every term passed both checks; the third argument
                            // sets this case apart from the no-mandatory-terms case.
                            loadingEvent.value = LoadingEvent(false, true)
                            data.value = Resource.success(
                                UserConsent(userTerms, false, true)
                            )
                        } else {
                            loadingEvent.value = LoadingEvent(false, true)
                            data.value = Resource.success(
                                UserConsent(userTerms, false)
                            )
                        }
                    } catch (e: JSONException) {
                        onFailure(ViaException("00", "005", e.message))
                    }
                }

                override fun onFailure(exception: ViaException) {
                    loadingEvent.value = LoadingEvent(false, true)
                    // The error carries a default UserConsent as its data, so observers still
                    // receive a non-null value.
                    data.value = Resource.error(ViaError(exception), UserConsent())
                    // Besides posting the error, the failure is logged as an error-level message
                    // tagged with the exception's code and correlation id and the labels
                    // service-mw and login-page.
                    val message = MessageFactory.createAppGridMessage(exception.code, exception.message, LogLevelFactory.createLogLevel("error"), exception, exception.correlationId, "service-mw", "login-page")
                    DefaultMessageDispatcher.getInstance().dispatch(message)
                }
            }
        )

        return data
    }
}
