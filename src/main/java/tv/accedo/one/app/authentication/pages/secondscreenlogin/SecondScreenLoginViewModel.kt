/*
 * Runs a TV-side login where a code is shown and another device finishes the sign-in. Construction
 * immediately requests a code config; on success it is stored, published as EntryCodeArrived, and
 * a polling loop checks the flow status until it completes, fails or the code runs out. Expired,
 * canceled or locally outdated codes send control back to the code request, which spends a shared
 * retry budget that restart refills. Every state change goes through the one LiveData, written
 * from viewModelScope coroutines, with network calls moved to the IO dispatcher.
 */
package tv.accedo.one.app.authentication.pages.secondscreenlogin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.service.ApiResult
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.Logger
import javax.inject.Provider
import repositories.AuthRepository
import tv.accedo.one.core.model.secondscreenlogin.CodeEntry
import tv.accedo.one.core.model.secondscreenlogin.SecondScreenConfig
import tv.accedo.one.core.model.secondscreenlogin.SecondScreenStatusResponse.SecondScreenAuthStatus

class SecondScreenLoginViewModel(
    private val authRepository: AuthRepository,
    private val networkTimeProvider: Provider<Long>,
) : ViewModel() {

    companion object {
        /**
         * Lower bound, in seconds, for the wait between status checks; a configured interval below
         * it is raised to it.
         */
        private const val MIN_POLLING_INTERVAL = 3
        /**
         * Number of code requests allowed before the state turns Expired; each start of the flow
         * uses one, whether or not its request succeeds.
         */
        private const val MAX_RETRY_COUNT = 5
    }

    sealed class LoginState {
        object Loading : LoginState()
        object Success : LoginState()
        data class EntryCodeArrived(val data: SecondScreenConfig) : LoginState()
        object Expired : LoginState()
        data class Error(val error: ApiResult.Error<*>? = null) : LoginState()
    }

    /**
     * Current status loop, kept so that a new loop can cancel the old one and stopPolling can end
     * it.
     */
    private var pollingJob: Job? = null
    private val mutableState = MutableLiveData<LoginState>(LoginState.Loading)
    val state: LiveData<LoginState> get() = mutableState
    /**
     * Latest config from a successful code request; while it is null, startSecondScreenPolling
     * returns without doing anything.
     */
    private var config: SecondScreenConfig? = null
    private var retriesLeft = MAX_RETRY_COUNT

    init {
        startSecondScreenFlow()
    }

    /**
     * A code whose expiry equals the network time already counts as invalid.
     */
    private fun isCodeValid(entry: CodeEntry): Boolean {
        return entry.expiresAtTimestamp > networkTimeProvider.get()
    }

    /**
     * Refills the retry budget, so the user can leave the Expired state with MAX_RETRY_COUNT fresh
     * code requests.
     */
    fun restart() {
        retriesLeft = MAX_RETRY_COUNT
        startSecondScreenFlow()
    }

    private fun startSecondScreenFlow() = viewModelScope.launch {
        // Example: after five starts without restart, retriesLeft is 0, so the sixth start
        // publishes Expired without a network call.
        if (retriesLeft <= 0) {
            Logger.d("No more auto-retry attempt. Set status to expired code.")
            mutableState.value = LoginState.Expired
            return@launch
        } else {
            retriesLeft -= 1
        }
        mutableState.value = LoginState.Loading

        // The request runs on IO, and the result is handled back on viewModelScope's main
        // dispatcher, where setting the LiveData value is allowed.
        when (val result = withContext(Dispatchers.IO) { authRepository.secondScreenLogin() }) {
            is ApiResult.Success -> {
                config = result.data
                mutableState.value = LoginState.EntryCodeArrived(result.data)
                startSecondScreenPolling()
            }
            is ApiResult.Error -> {
                mutableState.value = LoginState.Error(result)
            }
        }
    }

    fun startSecondScreenPolling() {
        val config = config ?: return
        val codeEntry = config.codeEntry
        val flowConfig = config.validation

        Logger.d(
            "Start second screen polling, configured to every ${flowConfig.pollingIntervalSeconds}s," +
                " code = ${codeEntry.code}, expire at = ${codeEntry.expiresAt}."
        )

        // Cancelling first keeps only one loop alive when polling is started again for a new code.
        pollingJob?.cancel()
        pollingJob = viewModelScope.launch {
            while (isActive) {
                // Checked before each request, so an outdated code leads to a new code without
                // asking the server.
                if (isCodeValid(codeEntry)) {
                    Logger.d("Code ${codeEntry.code} is still valid. Checking flow status.")
                    when (val result = withContext(Dispatchers.IO) {
                        authRepository.getSecondScreenStatusResponse(
                            flowConfig,
                            codeEntry.code
                        )
                    }) {
                        is ApiResult.Success -> {
                            when (result.data.status) {
                                // Pending falls through to the delay below, and the loop polls
                                // again.
                                SecondScreenAuthStatus.PENDING_SECOND_SCREEN_ACTION ->
                                    Logger.d("Pending second screen authentication. Wait and let's check it again.")
                                SecondScreenAuthStatus.FLOW_COMPLETED -> {
                                    Logger.d("Second screen flow completed. Synchronize user contents: profile, watchlist, purchases, etc...")
                                    // Off the main thread, as the other calls here: the sync asks the billing
                                    // plugin for purchases, which blocks until its client connects, and the
                                    // client connects through the main thread.
                                    when (val syncUserContentResult = withContext(Dispatchers.IO) { authRepository.syncUserContent() }) {
                                        is ApiResult.Success -> {
                                            Logger.d("Second screen login successfully finished.")
                                            // stopPolling cancels this very coroutine, but
                                            // cancellation only takes effect at the next
                                            // suspension point, so the state update and break
                                            // still run.
                                            stopPolling()
                                            mutableState.value = LoginState.Success
                                            break
                                        }
                                        is ApiResult.Error -> {
                                            Logger.w("Failure when synchronize user contents during second screen login.")
                                            stopPolling()
                                            mutableState.value = LoginState.Error(syncUserContentResult)
                                            break
                                        }
                                    }
                                }
                                // Canceled and expired both fetch a fresh code;
                                // startSecondScreenFlow launches its own coroutine, so cancelling
                                // this loop does not stop it, and each such restart spends one
                                // retry.
                                SecondScreenAuthStatus.CANCELED -> {
                                    Logger.d("Canceled second screen authentication.")
                                    stopPolling()
                                    startSecondScreenFlow()
                                    break
                                }
                                SecondScreenAuthStatus.EXPIRED -> {
                                    Logger.w("Entry code expired.")
                                    stopPolling()
                                    startSecondScreenFlow()
                                    break
                                }
                            }
                        }
                        is ApiResult.Error -> {
                            // A failed status request ends polling and publishes the error; it is
                            // not retried automatically.
                            Logger.w("Unexpected error when getting second screen result.")
                            stopPolling()
                            mutableState.value = LoginState.Error(result)
                            break
                        }
                    }
                } else {
                    Logger.d("Expired code: ${codeEntry.code}. Get a new code.")
                    stopPolling()
                    startSecondScreenFlow()
                    break
                }
                // Never poll more often than every MIN_POLLING_INTERVAL seconds.
                delay(max(flowConfig.pollingIntervalSeconds, MIN_POLLING_INTERVAL) * 1000L)
            }
        }
    }

    /**
     * When no loop is running, this only clears the field.
     */
    fun stopPolling() {
        pollingJob?.cancel()
        pollingJob = null
    }

}
