/*
 * Models a second-screen login status reply in which every outer field has a default, so missing
 * keys decode as a pending, empty state.
 */
package tv.accedo.one.core.model.secondscreenlogin

import kotlinx.serialization.Serializable
import tv.accedo.one.core.model.components.AuthResponse

@Serializable
data class SecondScreenStatusResponse(
    val codeEntry: CodeEntry = CodeEntry(),
    val primaryDeviceInfo: PrimaryDeviceInfo = PrimaryDeviceInfo(),
    val status: SecondScreenAuthStatus = SecondScreenAuthStatus.PENDING_SECOND_SCREEN_ACTION,
    val result: SecondScreenResult? = null,
) {
    /**
     * Decoded by constant name, so incoming status strings must match these names exactly.
     */
    enum class SecondScreenAuthStatus {
        PENDING_SECOND_SCREEN_ACTION,
        CANCELED,
        EXPIRED,
        FLOW_COMPLETED
    }

    /**
     * authDetails has no default, so a result object without it fails to decode.
     */
    @Serializable
    data class SecondScreenResult(
        val authDetails: AuthResponse
    )
}
