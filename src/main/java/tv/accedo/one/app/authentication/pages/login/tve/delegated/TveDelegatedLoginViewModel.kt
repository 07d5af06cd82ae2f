/*
 * Runs a second-screen TVE login by polling an auth endpoint and publishing progress through
 * state. startSecondScreenPolling cancels any earlier job, checks for an enabled "tve" account in
 * the config, then requests repeatedly until success, a failed first call, cancellation or a
 * timeout. stopSecondScreenPolling cancels the job. State is set on viewModelScope's main
 * dispatcher, and only the network call moves to IO.
 */
package tv.accedo.one.app.authentication.pages.login.tve.delegated

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.service.ApiResult
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import repositories.AuthTveRepository
import repositories.ConfigRepository
import tv.accedo.one.core.model.tve.MetaSecondScreen
import tv.accedo.one.core.model.tve.MetaSuccess

class TveDelegatedLoginViewModel(
  configRepository: ConfigRepository,
  private val authTveRepository: AuthTveRepository,
) : ViewModel() {

  companion object {
    /**
     * 60 * 10 * 1000 = 600000 ms, so polling gives up after ten minutes.
     */
    private const val POLLING_TIMEOUT = 60 * 10 * 1000L
  }

  private var pollingJob: Job? = null

  /**
   * Resolved once at construction; null when no account is both enabled and keyed "tve".
   */
  private val account =
    configRepository.s3ConfigOrDefault.features.accounts.firstOrNull {
      it.enabled && it.key == "tve"
    }

  private val mutableState = MutableLiveData<State>(State.Idle)
  val state: LiveData<State> = mutableState

  sealed class State {
    data class SecondScreenLogin(val secondScreen: MetaSecondScreen.SecondScreen) : State()

    data class Error(val error: ApiResult.Error<*>? = null) : State()

    object Completed : State()

    object Idle : State()
  }

  // Delegated TVE login: polls until the user has authorized on a second screen
  fun startSecondScreenPolling() {
    // Cancelling first keeps a single polling loop writing to state.
    pollingJob?.cancel()
    pollingJob =
      viewModelScope.launch {
        if (account == null || !account.enabled) {
          // This Error carries no API error, as does the timeout case.
          mutableState.value = State.Error()
          return@launch
        }
        mutableState.value = State.Idle

        var pollingSecondScreen = true

        var authCode: String? = null

        try {
          withTimeout(POLLING_TIMEOUT) {
            do {
              if (!isActive || !pollingSecondScreen) {
                break
              }
              val tveAuthResult =
                withContext(Dispatchers.IO) {
                  // The first call passes null; each later call passes the code from the most
                  // recent second-screen response.
                  authTveRepository.getTveAuthResponse(authorizationCode = authCode)
                }

              when (tveAuthResult) {
                is ApiResult.Success -> {
                  when (val meta = tveAuthResult.data._meta) {
                    is MetaSecondScreen -> {
                      authCode = meta.secondScreen.authorizationCode
                      mutableState.value = State.SecondScreenLogin(meta.secondScreen)
                    }
                    is MetaSuccess -> {
                      pollingSecondScreen = false
                      mutableState.value = State.Completed
                    }
                  }
                }
                is ApiResult.Error -> {
                  // If it's the initial polling call
                  if (authCode == null) {
                    // Only a failure of the first call ends polling; once a code exists, errors
                    // are ignored and the loop retries after the delay.
                    pollingSecondScreen = false
                    mutableState.value = State.Error(tveAuthResult)
                  }
                }
              }
              /**
               * Poll every pollingSeconds seconds (from the account properties),
               * but never more often than every 15 seconds.
               */
              if (pollingSecondScreen) {
                // With pollingSeconds 5, the wait is 15 s; with 30, it is 30 s.
                delay(max(15, account.properties.pollingSeconds) * 1000L)
              }
            } while (isActive && pollingSecondScreen)
          }
        } catch (e: TimeoutCancellationException) {
          // A plain cancel from stopSecondScreenPolling is not a TimeoutCancellationException, so
          // it is not caught and state keeps its last value.
          mutableState.value = State.Error()
        }
      }
  }

  fun stopSecondScreenPolling() {
    // State is not reset here, so observers still see the last published state.
    pollingJob?.cancel()
    pollingJob = null
  }
}
