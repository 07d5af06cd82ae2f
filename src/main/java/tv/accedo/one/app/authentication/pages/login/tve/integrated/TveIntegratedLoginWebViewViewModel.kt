/*
 * Watches the login web view's loaded URLs. When the success redirect arrives while a redirect is
 * ready, it exchanges that redirect's authorization code for a TVE auth response on the IO
 * dispatcher, then publishes Success or Error to the shared state.
 */
package tv.accedo.one.app.authentication.pages.login.tve.integrated

import androidx.lifecycle.viewModelScope
import app.api.service.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repositories.AuthTveRepository
import tv.accedo.one.core.model.tve.MetaSuccess

class TveIntegratedLoginWebViewViewModel(
    authTveRepository: AuthTveRepository,
) : TveIntegratedLoginViewModel(authTveRepository = authTveRepository) {
    fun urlLoaded(url: String) {
        val currentState = mutableState.value
        if (currentState !is AuthState2.RedirectReady) return
        val providerId = providerId ?: return
        // Only the success redirect of the login page triggers the token exchange.
        if (!url.contains("one_status=success")) return
        // Cancels any earlier exchange so only one request writes the state.
        fetchJob?.cancel()
        fetchJob =
            viewModelScope.launch {
                // Leaving RedirectReady first makes any later page load return at the state check.
                mutableState.value = AuthState2.Idle
                val result =
                    withContext(Dispatchers.IO) {
                        authTveRepository.getTveAuthResponse(providerId, currentState.redirect.authorizationCode)
                    }

                // Success needs both a successful call and MetaSuccess meta. Any other result
                // becomes Error, with null when the result is not an ApiResult.Error.
                if (result is ApiResult.Success && result.data._meta is MetaSuccess) {
                    mutableState.value = AuthState2.Success
                } else {
                    mutableState.value = AuthState2.Error(result as? ApiResult.Error<*>)
                }
            }
    }
}
