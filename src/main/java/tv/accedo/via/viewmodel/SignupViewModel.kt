/*
 * Exposes registration, social sign-up, Google token exchange, consent and offer calls by
 * delegating each one to a repository from the injected holder and passing it the inherited
 * loadingEvent. handleSignupError turns a failed registration into a message for the user. It tags
 * the exception, picks a translated text by error code, and records an analytics status event. It
 * then shows that text and logs the exception.
 */
package tv.accedo.via.viewmodel

import android.app.Application
import android.widget.Toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import javax.inject.Inject

import tv.accedo.via.R
import tv.accedo.via.base.BaseViewModel
import tv.accedo.via.configuration.translation.Translations
import tv.accedo.via.exceptions.ViaException
import tv.accedo.via.model.account.UserInfo
import tv.accedo.via.model.account.UserOffer
import tv.accedo.via.model.terms.UserTerm
import tv.accedo.via.proto.Account
import tv.accedo.via.repository.RepositoryHolder
import tv.accedo.via.repository.Resource
import tv.accedo.via.util.AnalyticsManager
import tv.accedo.via.util.isTV
import tv.accedo.via.util.ToastHelper

class SignupViewModel @Inject constructor(private val app: Application,
                                          private val repositoryHolder: RepositoryHolder):
        BaseViewModel(app){

    fun register(credentials: Account.Credentials): LiveData<Resource<UserInfo>> =
            repositoryHolder.accountRepo.register(credentials, loadingEvent)

    fun socialRegister(token: String): LiveData<Resource<UserInfo>> =
            repositoryHolder.accountRepo.socialRegister(token, loadingEvent)

    fun getGoogleAccessToken(authToken: String, clientId: String, clientSecret: String): LiveData<Resource<String>> =
            repositoryHolder.accountRepo.getGoogleAccessToken(authToken, clientId,
                    clientSecret, loadingEvent)

    fun getConsent(): LiveData<Resource<Array<UserTerm>>> =
            repositoryHolder.consentRepo.getConsent(loadingEvent)

    fun setConsent(consentData: String): MutableLiveData<Resource<Boolean>> =
            repositoryHolder.consentRepo.setConsent(consentData, loadingEvent)

    fun getUserOffers(): LiveData<Resource<List<UserOffer>>> =
            repositoryHolder.accountRepo.getOffers(loadingEvent)

    fun handleSignupError(exception: ViaException) {
        // Set before the exception is logged at the end of this method, so logErrorToConnect sees
        // the updated facility.
        exception.facility = "22"
        val error = exception.errorCode

        // Only "409" and "014" get their own text; any other code falls to the generic
        // registration failure message.
        val registrationErrorMessage = when (error) {
            "409" -> Translations.getAccountAlreadyExistsErrorMessage()
            "014" -> Translations.getDeviceLimitTitle()
            else -> Translations.getRegistrationFailureMessage()
        }

        AnalyticsManager.trackStatusEvent(app.applicationContext.resources
                .getString(R.string.ga_signup_signup_failure), registrationErrorMessage)
        // On TV the message appears as a long toast; on other devices it goes through userMessage
        // under code "22005".
        if (isTV(app.applicationContext)) {
            ToastHelper.showToast(app.applicationContext, registrationErrorMessage, Toast.LENGTH_LONG)
        } else {
            userMessage("22005", registrationErrorMessage, getErrorLogLevel())
        }
        // Logs with the generic failure text, not the code-specific message chosen above.
        logErrorToConnect(exception, Translations.getRegistrationFailureMessage(), "service-mw", "signup-page")
    }
}
