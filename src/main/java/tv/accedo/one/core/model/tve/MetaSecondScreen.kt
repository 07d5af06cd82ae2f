/*
 * Defines the Meta variant tagged "second-screen" for polymorphic decoding, carrying a portal URL
 * and an authorization code.
 */
package tv.accedo.one.core.model.tve

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("second-screen")
data class MetaSecondScreen(
    val secondScreen: SecondScreen
) : Meta() {
    /**
     * Both fields are required because neither has a default value.
     */
    @Serializable
    data class SecondScreen(
        val portalUrl: String,
        val authorizationCode: String
    )
}
