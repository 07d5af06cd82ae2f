/*
 * Checks and polls the authentication status for the enabled account keyed "tve", on top of the
 * redirect flow this class inherits. Each method first cancels the shared fetchJob, so only one
 * request runs at a time across this class and its parent. checkAuthentication publishes to the
 * inherited LiveData state, while startPolling publishes to state2, so observers must watch the
 * stream that matches the method they call.
 */
package tv.accedo.one.app.authentication.pages.login.tve.integrated

import androidx.lifecycle.viewModelScope
import app.api.service.ApiResult
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import repositories.AuthTveRepository
import repositories.ConfigRepository
import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginViewModel.AuthState2
import tv.accedo.one.core.model.config.Account
import tv.accedo.one.core.model.tve.MetaSuccess

class TveIntegratedLoginTabsViewModel(
    authTveRepository: AuthTveRepository,
    configRepository: ConfigRepository
) : TveIntegratedLoginViewModel(authTveRepository) {

    companion object {
        /**
         * Upper bound for a whole polling session; when it expires, the loop stops without writing
         * a new state.
         */
        private const val TVE_FETCH_TIMEOUT_MS = 10 * 60 * 1000L // 10 minutes
    }

    /**
     * First account that is both enabled and keyed "tve"; null when the config has none, which
     * makes startPolling report an error at once.
     */
    private val account: Account? =
        configRepository.s3ConfigOrDefault.features.accounts.firstOrNull { it.enabled && it.key == "tve" }

    /**
     * Starts Idle and changes only when startPolling ends with a success or an ApiResult.Error.
     */
    private val mutableState2 = MutableStateFlow<AuthState2>(AuthState2.Idle)
    val state2: StateFlow<AuthState2> = mutableState2

    /**
     * Checks if user is logged in
     */
    fun checkAuthentication() {
        fetchJob?.cancel()

        fetchJob = viewModelScope.launch {
            val authResponse = withContext(Dispatchers.IO) {
                authTveRepository.getTveAuthResponse()
            }

            // Only a Success whose meta is MetaSuccess counts as logged in; a redirect meta or any
            // failure becomes Error, carrying the ApiResult.Error when there is one.
            if (authResponse is ApiResult.Success && authResponse.data._meta is MetaSuccess) {
                mutableState.value = AuthState2.Success
            } else {
                mutableState.value = AuthState2.Error(authResponse as? ApiResult.Error<*>)
            }
        }
    }

    /**
     * Polls the authentication status until it succeeds, fails or the timeout expires
     */
    fun startPolling() {
        fetchJob?.cancel()

        fetchJob = viewModelScope.launch {
            // Covers both a missing account and a disabled one, because comparing true with a null
            // result is also false.
            if (true != account?.enabled) {
                mutableState.value = AuthState2.Error()
                return@launch
            }

            withTimeout(TVE_FETCH_TIMEOUT_MS) {
                while (isActive) {
                    val result = withContext(Dispatchers.IO) {
                        authTveRepository.getTveAuthResponse()
                    }

                    if (result is ApiResult.Success && result.data._meta is MetaSuccess) {
                        mutableState2.value = AuthState2.Success
                        break
                    } else if (result is ApiResult.Error<*>) {
                        mutableState2.value = AuthState2.Error(result)
                        break
                    }

                    // Waits at least 15 seconds between requests: pollingSeconds 5 gives 15000 ms,
                    // and 30 gives 30000 ms.
                    delay(max(account!!.properties.pollingSeconds, 15) * 1000L)
                }
            }
        }
    }
}
