/*
 * Defines the Meta variant that the serial name "redirect" selects during polymorphic decoding.
 */
package tv.accedo.one.core.model.tve

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("redirect")
data class MetaRedirect(
    val redirect: Redirect
) : Meta() {
    /**
     * Neither field has a default value, so decoding fails if either one is missing.
     */
    @Serializable
    data class Redirect(
        val targetUrl: String,
        val authorizationCode: String
    )
}
