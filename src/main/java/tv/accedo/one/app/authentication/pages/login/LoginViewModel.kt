/*
 * Loads the login page and performs logins, driven by the last action stored in state. getUiState
 * maps each new action through switchMap to a coroutine block on the IO dispatcher, so observers
 * follow the block for the newest action. Idle fetches the login page UI, and RequestLogin logs in
 * and then refreshes the token. The init dispatch of Idle means the page loads as soon as the UI
 * state is first observed.
 */
package tv.accedo.one.app.authentication.pages.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.api.service.ApiResult
import app.binding.BindingElement
import app.binding.BindingFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.JsonPrimitive
import repositories.AuthRepository
import repositories.AuthUiRepository
import tv.accedo.one.core.model.components.AuthenticationComponent
import app.result.ApiResult as UiState

class LoginViewModel(
  private val authRepository: AuthRepository,
  private val authUiRepository: AuthUiRepository,
) : ViewModel() {
  sealed class Action {
    data class RequestLogin(val loginValues: Map<String, JsonPrimitive>) : Action()

    object Idle : Action()
  }

  private val state = MutableLiveData<Action>()

  init {
    // Without this initial action, state would have no value and getUiState would emit nothing
    // until the first dispatch.
    dispatch(Action.Idle)
  }

  // Login values without any password field
  fun buildLoginRequest(): BindingElement {
    val elements = mutableMapOf<String, Any>()
    (state.value as? Action.RequestLogin)?.let { action ->
      action.loginValues.filterKeys { !it.contains("password", ignoreCase = true) }.forEach {
        val value = it.value.content
        elements[it.key] = value
      }
    }
    return BindingFactory.createElement("login", elements)
  }

  fun dispatch(action: Action) {
    // MutableLiveData.value must be set on the main thread, so callers dispatch from there.
    state.value = action
  }

  fun getUiState(): LiveData<UiState> =
    state.switchMap { action ->
      liveData(viewModelScope.coroutineContext + Dispatchers.IO) {
        // Idle is emitted first, so observers see a reset state while the repository call runs.
        emit(UiState.Idle.INSTANCE)
        when (action) {
          is Action.RequestLogin -> {
            when (val loginResult = authRepository.login(action.loginValues)) {
              is ApiResult.Success -> {
                // A successful login counts only if the token refresh also succeeds; on refresh
                // failure, the refresh error is reported and the login data is dropped.
                when (val tokenResult = authRepository.refreshToken()) {
                  is ApiResult.Success -> emit(UiState.Success(loginResult.data))
                  is ApiResult.Error -> emit(UiState.Failure(tokenResult))
                }
              }
              is ApiResult.Error -> emit(UiState.Failure(loginResult))
            }
          }
          Action.Idle -> {
            emit(
              when (val loginUi = authUiRepository.getLoginPage()) {
                is ApiResult.Success -> UiState.Success(loginUi.data)
                is ApiResult.Error -> UiState.Failure(loginUi)
              }
            )
          }
        }
      }
    }
}
