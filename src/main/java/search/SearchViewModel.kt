package search

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import app.api.service.ApiResult
import app.device.isNetworkValidated
import app.device.readRawText
import com.fexy.gousatv.R
import kotlinx.coroutines.Dispatchers
import api.OneParser
import repositories.ConfigRepository
import repositories.DynamicUiRepository
import tv.accedo.one.core.model.components.complex.PageResponse
import tv.accedo.one.core.network.NetworkErrorCodes

/** A [ViewModel] in charge of handling queries and results of the search page. */
class SearchViewModel(
  application: Application,
  private val configRepository: ConfigRepository,
  private val dynamicUiRepository: DynamicUiRepository,
  private val oneParser: OneParser
) : AndroidViewModel(application) {

  /**
   * A [LiveData] emitting the content of the search page, extracted from the configuration
   * provided by the backend if present, if not it will fallback to a default hardcoded search
   * page. The query passed by the user in the [submitQuery] method is paired with this page
   * in [results].
   */
  private val page = liveData(context = Dispatchers.IO) {
    // Check network availability before fetching the content
    if (!application.isNetworkValidated()) {
      // With no validated network nothing is fetched, and this error is the only value the page
      // ever emits for this view model.
      emit(ApiResult.Error(NetworkErrorCodes.NO_CONNECTION))
      return@liveData
    }

    // Get search page from the configuration file or fallback to the pre-defined search page
    val searchPageConfiguration = configRepository.configOrDefault.pages["SEARCH"]
    if (searchPageConfiguration == null) {
      try {
        emit(
          ApiResult.Success(
            oneParser.fetchPage(
              application.readRawText(
                R.raw.fallback_search
              )
            )
          )
        )
      } catch (e: Exception) {
        // A fallback that cannot be read or parsed becomes an error result instead of crashing the
        // coroutine.
        emit(ApiResult.Error(NetworkErrorCodes.NO_CODE, e))
      }
    } else {
      emit(dynamicUiRepository.getPage(searchPageConfiguration))
    }
  }

  /** A [MutableLiveData] holding the term to search for. */
  private val query = MutableLiveData("")

  /**
   * A [MediatorLiveData] holding the results of the search data and its search term.
   */
  private val _resultMediator = MediatorLiveData<Pair<ApiResult<PageResponse>?, String>>()
  val results: LiveData<Pair<ApiResult<PageResponse>?, String>> = _resultMediator

  init {
    // Both sources feed one pair, so the latest page is always paired with the current term. A new
    // page keeps the current query, and a new query reuses the last page, whose value is null
    // until the page loads.
    _resultMediator.addSource(page) { _resultMediator.value = it to query.value.orEmpty() }
    // Setting the initial empty query also emits, so subscribers may first see a null page with an
    // empty term.
    _resultMediator.addSource(query) { _resultMediator.value = page.value to it }
  }


  fun submitQuery(query: String) {
    // This sets the value directly, so it must be called on the main thread.
    this.query.value = query
  }


}
