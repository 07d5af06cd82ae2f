/*
 * Loads the page for a user asset list on the IO dispatcher and reports the outcome through two
 * LiveData streams: pageResults for success and errors for failure. getPage first checks that the
 * network is validated. It then turns the type into a key and looks that key up in the config's
 * page map. If the config names no page, a bundled raw fallback is parsed; otherwise
 * dynamicUiRepository fetches the named page. A call posts to one stream, never both, so observers
 * need to watch both.
 */
package app.userassets

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.service.ApiResult
import app.device.isNetworkValidated
import app.device.readRawText
import app.focus.ApplicationExtensions.applicationOf
import com.fexy.gousatv.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import api.OneParser
import repositories.ConfigRepository
import repositories.DynamicUiRepository
import tv.accedo.one.app.user.UserAssetsType
import tv.accedo.one.core.model.components.complex.PageResponse
import tv.accedo.one.core.network.NetworkErrorCodes

class UserAssetsViewModel(
    private val app: Application,
    private val configRepository: ConfigRepository,
    private val dynamicUiRepository: DynamicUiRepository,
    private val oneParser: OneParser
) : AndroidViewModel(app) {

    /**
     * Nullable because null is posted when the repository returns a result that is neither Success
     * nor Error.
     */
    private val mutableErrors = MutableLiveData<ApiResult.Error<*>?>()
    val errors: LiveData<ApiResult.Error<*>?> = mutableErrors

    private val mutablePageResults = MutableLiveData<ApiResult.Success<PageResponse>>()
    val pageResults: LiveData<ApiResult.Success<PageResponse>> = mutablePageResults

    /**
     * Returns the Job so callers can cancel or join it. The values are set with postValue because
     * this code runs off the main thread.
     */
    fun getPage(type: UserAssetsType): Job = viewModelScope.launch(Dispatchers.IO) {
        // When offline, a NO_CONNECTION error is posted and the fallback resources are not tried
        // either.
        if (!(applicationOf(this@UserAssetsViewModel)).isNetworkValidated()) {
            mutableErrors.postValue(
                ApiResult.Error<PageResponse>(
                    NetworkErrorCodes.NO_CONNECTION, null, null
                )
            )
        } else {
            // For example, WATCH_HISTORY looks up config.pages["WATCH_HISTORY"]; a missing entry
            // selects the raw fallback below.
            val pageKey = when (type) {
                UserAssetsType.FAVORITES -> "FAVORITES"
                UserAssetsType.WATCH_HISTORY -> "WATCH_HISTORY"
            }
            val config = configRepository.configOrDefault
            val pageName = config.pages[pageKey]
            if (pageName == null) {
                // Load fallback assets
                try {
                    val fallbackResId = when (type) {
                        UserAssetsType.FAVORITES -> R.raw.fallback_favorites
                        UserAssetsType.WATCH_HISTORY -> R.raw.fallback_watch_history
                    }
                    // If the parsed result is not a PageResponse, the cast throws. That exception,
                    // like any failure to read the raw text, is caught below and posted as a
                    // NO_CODE error that carries it.
                    val pageResponse =
                        oneParser.fetchPage(app.readRawText(fallbackResId)) as PageResponse
                    mutablePageResults.postValue(ApiResult.Success(pageResponse))
                } catch (e: Exception) {
                    mutableErrors.postValue(
                        ApiResult.Error<PageResponse>(
                            NetworkErrorCodes.NO_CODE, e, null
                        )
                    )
                }
            } else {
                // Load asset from One
                val result = dynamicUiRepository.getPage(pageName)
                // Repository errors are passed on unchanged, so their own codes reach observers.
                when (result) {
                    is ApiResult.Success -> mutablePageResults.postValue(result)
                    is ApiResult.Error -> mutableErrors.postValue(result)
                    else -> mutableErrors.postValue(null)
                }
            }
        }

    }
}
