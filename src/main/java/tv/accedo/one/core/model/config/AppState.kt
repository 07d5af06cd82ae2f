/*
 * Holds serializable app status config; any field missing from decoded data falls back to an
 * ACTIVE status and a default message key.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class AppState(
    val status: Status = Status.ACTIVE,
    val keyStatusMessage: String = KEY_STATUS_MESSAGE
) {

    enum class Status {
        ACTIVE,
        MAINTENANCE
    }

    companion object {
        private const val KEY_STATUS_MESSAGE = "app.maintenance.message"
    }
}
