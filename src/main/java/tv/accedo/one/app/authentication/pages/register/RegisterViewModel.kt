/*
 * Runs a registration screen. Actions sent through dispatch are stored in one LiveData, and
 * getUiState maps each action to a coroutine on the IO dispatcher that emits an idle result and
 * then either loads the register page or submits the registration. The constructor dispatches
 * Idle, so the page loads once the state is observed. createRegistrationEvent reads the latest
 * action to build a binding element from today's date and the submitted values.
 */
package tv.accedo.one.app.authentication.pages.register

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.binding.BindingElement
import app.binding.BindingFactory
import app.result.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.JsonPrimitive
import app.api.service.ApiResult.Error
import app.api.service.ApiResult.Success
import repositories.AuthRepository
import repositories.AuthUiRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class RegisterViewModel(
    private val authRepository: AuthRepository,
    private val authUiRepository: AuthUiRepository
) : ViewModel() {

    sealed class RegisterAction {
        object Idle : RegisterAction()
        data class RequestRegister(val registerValues: Map<String, JsonPrimitive>) : RegisterAction()
    }

    /**
     * Holds only the latest action; switchMap in getUiState stops observing the previous action's
     * LiveData when a new one is set.
     */
    private val actions = MutableLiveData<RegisterAction>()

    init {
        dispatch(RegisterAction.Idle)
    }

    fun createRegistrationEvent(): BindingElement {
        val properties =
            mutableMapOf<String, String?>(
                "date" to
                    SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
                        .format(Calendar.getInstance().time)
            )
        // Only a RequestRegister action adds fields; under Idle the element carries just the date.
        // For example, values {email, password, name} give date, email and name.
        when (val action = actions.value) {
            is RegisterAction.RequestRegister ->
                action.registerValues.forEach {
                    // Password fields are left out of the event
                    if (!it.key.contains("password", true)) properties[it.key] = it.value.content
                }
            else -> {}
        }
        return BindingFactory.createElement("registration", properties)
    }

    fun dispatch(action: RegisterAction) {
        // LiveData.setValue must run on the main thread.
        actions.value = action
    }

    fun getUiState(): LiveData<ApiResult> {
        // Each call creates a new mapped LiveData, which replays the current action and runs its
        // request again once observed.
        return actions.switchMap { action ->
            liveData(viewModelScope.coroutineContext + Dispatchers.IO) {
                // Idle goes out first so observers reset before the result arrives.
                emit(ApiResult.Idle.INSTANCE)
                emit(
                    when (action) {
                        RegisterAction.Idle -> {
                            when (val registerPage = authUiRepository.getRegisterPage()) {
                                is Success -> ApiResult.Success(registerPage.data)
                                is Error -> ApiResult.Failure(registerPage)
                            }
                        }
                        is RegisterAction.RequestRegister -> {
                            when (val registerRequest = authRepository.register(action.registerValues)) {
                                is Success -> {
                                    // Registration succeeds only if the content sync also
                                    // succeeds. A sync error reports the sync failure, while
                                    // success returns the registration data, not the sync data.
                                    when (val syncRes = authRepository.syncUserContent(true)) {
                                        is Success -> ApiResult.Success(registerRequest.data)
                                        is Error -> ApiResult.Failure(syncRes)
                                    }
                                }
                                is Error -> ApiResult.Failure(registerRequest)
                            }
                        }
                    }
                )
            }
        }
    }
}
