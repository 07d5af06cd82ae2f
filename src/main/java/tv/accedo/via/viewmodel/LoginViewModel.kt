/*
 * Drives the login screen. Its methods forward credential, social, Google token, OpenID, consent,
 * offer and password-reset requests to the account and consent repositories and return their
 * LiveData. handleLoginError turns a failed login into a user-facing message and shows it as a
 * toast on TV or through userMessage otherwise. It then reports the failure to analytics and to
 * logErrorToConnect.
 */
package tv.accedo.via.viewmodel

import android.app.Application
import android.widget.Toast

import androidx.lifecycle.LiveData

import javax.inject.Inject

import tv.accedo.via.R
import tv.accedo.via.base.BaseViewModel
import tv.accedo.via.configuration.translation.Translations
import tv.accedo.via.exceptions.ViaException
import tv.accedo.via.model.account.UserInfo
import tv.accedo.via.model.account.UserOffer
import tv.accedo.via.proto.Account
import tv.accedo.via.repository.RepositoryHolder
import tv.accedo.via.repository.Resource
import tv.accedo.via.repository.UserConsent
import tv.accedo.via.util.AnalyticsManager
import tv.accedo.via.util.isTV
import tv.accedo.via.util.ToastHelper

class LoginViewModel @Inject constructor(private val app: Application, private val repositoryHolder: RepositoryHolder) :
    BaseViewModel(app) {
    fun login(credentials: Account.Credentials): LiveData<Resource<UserInfo>> =
        repositoryHolder.accountRepo.login(credentials, loadingEvent)

    fun socialLogin(token: String): LiveData<Resource<UserInfo>> =
        repositoryHolder.accountRepo.socialLogin(token, loadingEvent)

    fun getGoogleAccessToken(authToken: String, clientId: String, clientSecret: String)
            : LiveData<Resource<String>> =
        repositoryHolder.accountRepo.getGoogleAccessToken(
            authToken, clientId,
            clientSecret, loadingEvent
        )

    fun openIdLogin(openIDResponse: String): LiveData<Resource<UserInfo>> =
        repositoryHolder.accountRepo.openIDLogin(openIDResponse, loadingEvent)

    fun openIdRegister(openIDResponse: String): LiveData<Resource<UserInfo>> =
        repositoryHolder.accountRepo.openIDRegister(openIDResponse, loadingEvent)

    fun checkUserConsent(): LiveData<Resource<UserConsent>> =
        repositoryHolder.consentRepo.checkUserConsent(loadingEvent)

    fun getUserOffers(): LiveData<Resource<List<UserOffer>>> {
        return repositoryHolder.accountRepo.getOffers(loadingEvent)
    }

    /**
     * Unlike the other requests here, no loadingEvent is passed.
     */
    fun requestPasswordReset(email: String): LiveData<Resource<Boolean>> =
        repositoryHolder.accountRepo.requestPasswordReset(email)

    /**
     * Mutates the given exception before logging, so logErrorToConnect receives the rewritten
     * facility and error code.
     */
    fun handleLoginError(exception: ViaException) {
        exception.facility = "17"
        val message: String = when (exception.errorCode) {
            "004" -> Translations.getInvalidCredentialsMessage()
            "014" -> Translations.getDeviceLimitMessage()
            else -> {
                exception.errorCode = "002"
                Translations.getAuthenticationError()
            }
        }
        if (isTV(app.applicationContext)) {
            ToastHelper.showToast(app.applicationContext, message, Toast.LENGTH_LONG)
        } else {
            userMessage("17004", message, getErrorLogLevel())
        }
        trackErrorStatusEvent(message)
        logErrorToConnect(exception, "service-mw", "login-page")
    }

    /**
     * Sends a status event whose action is the login-failure string resource and whose label is
     * the message text shown to the user.
     */
    fun trackErrorStatusEvent(label: String) {
        AnalyticsManager.trackStatusEvent(
            app.applicationContext.resources.getString(R.string.ga_login_login_failure),
            label
        )
    }
}
