/*
 * Drives the forgot-password screen by turning dispatched actions into a stream of UI states. Each
 * action set on actions is mapped through switchMap to a fresh liveData block on the IO
 * dispatcher. That block emits Idle, then either loads the page or sends a reset link, and wraps
 * the result as Failure or Success.
 */
package tv.accedo.one.app.authentication.pages.forgotpassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.JsonPrimitive
import repositories.AuthRepository
import repositories.AuthUiRepository
import app.api.service.ApiResult
import app.result.ApiResult as UiState
import tv.accedo.one.core.model.components.AuthenticationComponent

class ForgotPasswordViewModel(
    private val authRepository: AuthRepository,
    private val authUiRepository: AuthUiRepository
) : ViewModel() {

    sealed class Action {
        object Idle : Action()
        data class RequestResetPassword(val resetPasswordValues: Map<String, JsonPrimitive>) : Action()
    }

    private val actions = MutableLiveData<Action>()

    init {
        // Dispatching Idle at construction makes the first observer of uiState load the page.
        dispatch(Action.Idle)
    }

    fun dispatch(action: Action) {
        actions.value = action
    }

    val uiState: LiveData<UiState>
        get() = actions.switchMap { action ->
        liveData (
            viewModelScope.coroutineContext + Dispatchers.IO,

            ) {

            // Emitting Idle first lets the screen show a pending state while the request runs.
            emit(UiState.Idle.INSTANCE)

            val result = when (action) {
                Action.Idle -> authUiRepository.getForgotPasswordPage()
                is Action.RequestResetPassword -> {
                    authRepository.sendResetLink(values = action.resetPasswordValues)
                }
            }

            emit(

              when(result) {
                   is ApiResult.Error -> {
                       UiState.Failure(result)
                   }
                   is ApiResult.Success -> {
                       // Success data is cast to AuthenticationComponent for both actions.
                       UiState.Success(result.data as AuthenticationComponent)
                   }
               }
            )

        }

    }
}
