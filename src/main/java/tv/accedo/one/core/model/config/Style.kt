/*
 * Serializable config holding background and focus mode strings, which default to opaque and box.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class Style (
        val background: String = OPAQUE,
        val focus: String = BOX // List of values specified below
) {
    /**
     * The fields are plain strings and are not checked against these constants, so any value
     * passes through.
     */
    companion object {
        const val OPAQUE = "OPAQUE"
        const val GRADIENT = "GRADIENT"

        const val BOX = "BOX"
        const val LINE = "LINE"
    }
}
