/*
 * Requests an authentication response for a chosen provider and turns its meta into an AuthState2
 * published through LiveData. fetchJob and mutableState are protected so that subclasses share
 * them, and each new request cancels the job before it.
 */
package tv.accedo.one.app.authentication.pages.login.tve.integrated

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.service.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repositories.AuthTveRepository
import tv.accedo.one.core.model.tve.MetaRedirect
import tv.accedo.one.core.model.tve.MetaSuccess

open class TveIntegratedLoginViewModel(
    protected val authTveRepository: AuthTveRepository
) : ViewModel() {

    /**
     * Provider of the latest fetchRedirect call, used to skip repeated requests.
     */
    protected var providerId: String? = null
    protected var fetchJob: Job? = null

    protected val mutableState = MutableLiveData<AuthState2>(AuthState2.Idle)
    val state: LiveData<AuthState2> = mutableState

    /**
     * Login through the authentication redirect
     */
    fun fetchRedirect(providerId: String) {
        // Returns early when the same provider already has a redirect ready; any other state,
        // including Error, starts a new request.
        if (this.providerId == providerId && state.value is AuthState2.RedirectReady) {
            return
        } else {
            this.providerId = providerId
        }

        fetchJob?.cancel()

        fetchJob = viewModelScope.launch {
            // Resets to Idle before the request so that observers stop acting on an earlier
            // redirect or result.
            mutableState.value = AuthState2.Idle

            val authResponse = withContext(Dispatchers.IO) {
                authTveRepository.getTveAuthResponse(providerId)
            }

            if (authResponse is ApiResult.Success) {
                val result = authResponse.data
                val meta = result._meta
                if (meta is MetaRedirect) {
                    mutableState.value = AuthState2.RedirectReady(meta.redirect)
                } else if (meta is MetaSuccess) {
                    mutableState.value = AuthState2.Success
                } else {
                    // A Success whose meta is neither a redirect nor a success is reported as an
                    // Error with no payload.
                    mutableState.value = AuthState2.Error()
                }
            } else {
                // A failure that is not an ApiResult.Error yields an Error whose error is null.
                mutableState.value = AuthState2.Error(authResponse as? ApiResult.Error<*>)
            }
        }
    }

    /**
     * States shared by this class and its subclass: Idle before or during a request, RedirectReady
     * with the redirect to open, Success, or Error with an optional cause.
     */
    sealed class AuthState2 {
        data class RedirectReady(val redirect: MetaRedirect.Redirect) : AuthState2()
        object Success : AuthState2()
        data class Error(val error: ApiResult.Error<*>? = null) : AuthState2()
        object Idle : AuthState2()
    }
}
