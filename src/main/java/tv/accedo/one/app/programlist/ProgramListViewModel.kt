/*
 * Drives a two-step channel-then-schedule screen: fetchChannels loads the channel list and, if it
 * has entries, immediately requests the schedule for the selected channel and day. Changing either
 * index through its setter triggers a new schedule fetch. Both fetches share one Job, so starting
 * either cancels whichever request is still running. Progress and outcome are published as a
 * single State value, and the loaded lists are exposed read-only through channels and schedule.
 */
package tv.accedo.one.app.programlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.service.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repositories.ContentRepository
import tv.accedo.one.core.model.content.ContentItem

class ProgramListViewModel(private val contentRepository: ContentRepository) : ViewModel() {
    
    private var _selectedChannelIndex: Int = 0
    private var _selectedDayIndex: Int = 0
    
    /**
     * Setting the same value again is a no-op, so reassigning the current index does not
     * re-request the schedule.
     */
    var selectedChannelIndex: Int
        get() = _selectedChannelIndex
        set(value) {
            if (_selectedChannelIndex != value) {
                _selectedChannelIndex = value
                fetchSchedule()
            }
        }
    
    var selectedDayIndex: Int
        get() = _selectedDayIndex
        set(value) {
            if (_selectedDayIndex != value) {
                _selectedDayIndex = value
                fetchSchedule()
            }
        }
    
    /**
     * Starts in CHANNELS_LOADING, so observers see a loading state before fetchChannels is called.
     */
    private val _stateMutable = MutableLiveData<State>(State.CHANNELS_LOADING)
    val state: LiveData<State> = _stateMutable
    
    private val _channels = mutableListOf<ContentItem>()
    private val _schedule = mutableListOf<ContentItem>()
    
    val channels: List<ContentItem> get() = _channels
    val schedule: List<ContentItem> get() = _schedule
    
    /**
     * Null when the list is empty or the index is out of range; for example, index 3 with two
     * channels gives null.
     */
    val selectedChannel: ContentItem?
        get() = if (_channels.isNotEmpty() && _selectedChannelIndex in _channels.indices) {
            _channels[_selectedChannelIndex]
        } else {
            null
        }
    
    /**
     * Shared by both fetches, so a schedule request started mid-load cancels the pending channel
     * request, and the reverse.
     */
    private var fetchJob: Job? = null
    
    /**
     * Only clears the repository's schedule cache and starts no fetch; callers must call
     * fetchSchedule or fetchChannels to reload.
     */
    fun refresh() {
        contentRepository.clearScheduleCache()
    }
    
    fun fetchChannels() {
        _stateMutable.value = State.CHANNELS_LOADING
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                contentRepository.getChannels()
            }
            when (result) {
                is ApiResult.Success -> {
                    val channels = result.data
                    // An empty success is reported like a failure, as CHANNELS_EMPTY, and leaves
                    // the previous channel list in place.
                    if (channels.isNotEmpty()) {
                        _channels.clear()
                        _channels.addAll(channels)
                        _stateMutable.value = State.CHANNELS_LOADED
                        // Chains the schedule load, so one fetchChannels call ends in a SCHEDULE_*
                        // state when there is a channel at the current index.
                        fetchSchedule()
                    } else {
                        _stateMutable.value = State.CHANNELS_EMPTY
                    }
                }
                else -> {
                    _stateMutable.value = State.CHANNELS_EMPTY
                }
            }
        }
    }
    
    fun fetchSchedule() {
        // With no valid channel this returns before touching state or fetchJob, so the state stays
        // as it was.
        val channel = selectedChannel ?: return
        _stateMutable.value = State.SCHEDULE_LOADING
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                // Both values are read when the job starts on the main thread, so later index
                // changes start a new job instead of altering this one.
                contentRepository.getSchedule(channel.id, _selectedDayIndex)
            }
            when (result) {
                is ApiResult.Success -> {
                    val schedule = result.data
                    if (schedule.isNotEmpty()) {
                        _schedule.clear()
                        _schedule.addAll(schedule)
                        _stateMutable.value = State.SCHEDULE_LOADED
                    } else {
                        _stateMutable.value = State.SCHEDULE_EMPTY
                    }
                }
                else -> {
                    _stateMutable.value = State.SCHEDULE_EMPTY
                }
            }
        }
    }
    
    enum class State {
        CHANNELS_LOADING, CHANNELS_LOADED, SCHEDULE_LOADING, SCHEDULE_LOADED, CHANNELS_EMPTY, SCHEDULE_EMPTY
    }
}
