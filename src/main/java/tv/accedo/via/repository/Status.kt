package tv.accedo.via.repository

/**
 * Status of a resource that is provided to the UI.
 *
 * These are usually created by the Repository classes where they return
 * `LiveData<Resource<T>>` to pass back the latest data to the UI with its fetch status.
 */
enum class Status {
    SUCCESS,
    ERROR,
    /**
     * Never produced by this repository, because loading progress is reported through LoadingEvent
     * instead.
     */
    LOADING
}
