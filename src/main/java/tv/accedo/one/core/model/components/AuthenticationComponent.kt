/*
 * Every field has a default, so a response missing display, _meta or any inner key still decodes.
 */
package tv.accedo.one.core.model.components

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A page of the authentication flow (login, registration, forgot password) as the server sends it:
 * the items to display and, under "_meta", what the answer means ("input" asks for the form,
 * "success" carries the session, "notification" and "error" carry a message).
 */
@Serializable
data class AuthenticationComponent(
    val display: List<AuthDisplayComponent> = emptyList(),
    @SerialName("_meta")
    val metadata: Metadata = Metadata(),
) {
    /**
     * type and message default to empty strings; authResponse stays null when "auth" is absent.
     */
    @Serializable
    data class Metadata(
        val type: String = "",
        val message: String = "",
        val error: Error = Error(),
        @SerialName("auth")
        val authResponse: AuthResponse? = null,
    )

    /**
     * The field errors of a refused form, one per input key.
     */
    @Serializable
    data class Error(
        val validation: List<ValidationError> = emptyList(),
    )

    /**
     * key names the input field the message belongs to; both default to empty strings.
     */
    @Serializable
    data class ValidationError(
        val key: String = "",
        val message: String = "",
    )
}
