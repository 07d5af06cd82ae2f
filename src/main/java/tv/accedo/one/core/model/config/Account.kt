/*
 * Holds account settings decoded with kotlinx.serialization; every field has a default, so input
 * that omits any field still decodes using those values.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class Account(
    val enabled: Boolean = false,
    val key: String = "",
    val properties: Properties = Properties()
) {
    /**
     * Nested settings decoded from the properties field, which defaults to an instance with these
     * values.
     */
    @Serializable
    data class Properties(
        val registrationEnabled: Boolean = true,
        val forgotPasswordEnabled: Boolean = false,
        val pollingSeconds: Int = 20,
        val actionableMvpds: List<MvpdAction> = listOf()
    )

    @Serializable
    data class MvpdAction(
        val id: String = "",
        val url: String = ""
    )

    companion object {
        const val KEY_TVE = "tve"
    }
}
