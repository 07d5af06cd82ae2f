/*
 * Models an authentication result as serializable data made of tokens, an expiration string and a
 * nested principal.
 */
package tv.accedo.one.core.model.components

import kotlinx.serialization.Serializable
import tv.accedo.one.core.model.tve.Mvpd

@Serializable
data class AuthResponse(
    val token: String = "",
    val refreshToken: String = "",
    val expiration: String = "",
    val principal: Principal = Principal(),
) {
    /**
     * With these defaults, a payload may omit userId or mvpd, and mvpd is then null.
     */
    @Serializable
    data class Principal(
        val userId: String = "",
        val mvpd: Mvpd? = null,
    )
}
