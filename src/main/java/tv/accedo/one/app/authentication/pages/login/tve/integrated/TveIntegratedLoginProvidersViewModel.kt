/*
 * Loads the list of TV providers for a login screen and exposes it as LiveData, along with a
 * two-value display mode. fetchProviders makes no request when the user is logged in or a list is
 * already held. Otherwise it first asks for the TVE auth response on the IO dispatcher, and only
 * requests the provider list when that check does not give a MetaSuccess meta. The outcome is
 * published as ProviderListReady or Error, and each new fetch cancels the job still running from
 * the previous call.
 */
package tv.accedo.one.app.authentication.pages.login.tve.integrated

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.service.ApiResult
import app.storage.UserDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repositories.AuthTveRepository
import tv.accedo.one.core.datastore.AuthState
import tv.accedo.one.core.model.tve.MetaSuccess
import tv.accedo.one.core.model.tve.Mvpd

class TveIntegratedLoginProvidersViewModel(
    private val authRepository: AuthTveRepository,
    private val userDataStore: UserDataStore
) : ViewModel() {

    sealed class ViewState {
        object Loading : ViewState()
        object Idle : ViewState()
        data class ProviderListReady(val providers: List<Mvpd>) : ViewState()
        data class Error(val error: ApiResult.Error<*>? = null) : ViewState()
    }

    enum class Mode {
        PROMOTED,
        ALL
    }

    private var job: Job? = null
    private val mutableState = MutableLiveData<ViewState>(ViewState.Idle)
    private val mutableMode = MutableLiveData(Mode.PROMOTED)
    val state: LiveData<ViewState> = mutableState
    val mode: LiveData<Mode> = mutableMode

    fun fetchProviders() {
        // We only fetch provider list when the user is logged out
        // Already requested provider list
        if (userDataStore.authState == AuthState.LOGGED_IN) {
            // A logged-in user is put in Loading and no request is made.
            mutableState.value = ViewState.Loading
            return
        }

        // Only a loaded list stops a refetch, so an Idle or Error state falls through and retries.
        if (state.value is ViewState.ProviderListReady) return
        job?.cancel()
        job = viewModelScope.launch {
            mutableState.value = ViewState.Idle

            val userResourceCheck = withContext(Dispatchers.IO) {
                authRepository.getTveAuthResponse()
            }

            if (userResourceCheck is ApiResult.Success) {
                // We found the user resource for this use case
                if (userResourceCheck.data._meta is MetaSuccess) {
                    mutableState.value = ViewState.Loading
                    return@launch
                }
            }

            val result = withContext(Dispatchers.IO) {
                authRepository.getProviderList()
            }
            mutableState.value = if (result is ApiResult.Success) {
                ViewState.ProviderListReady(result.data)
            } else {
                // A result that is neither Success nor ApiResult.Error gives Error(null).
                ViewState.Error((result as? ApiResult.Error<*>))
            }
        }
    }

    fun toggleMode(mode: Mode) {
        // The new mode is the opposite of the argument, not of the current value, so callers pass
        // mode.value to flip it.
        mutableMode.value = when (mode) {
            Mode.PROMOTED -> Mode.ALL
            Mode.ALL -> Mode.PROMOTED
        }
    }
}
