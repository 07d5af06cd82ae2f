/*
 * Serializable button style whose shape falls back to PILL when the decoded data omits it.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class Button(
    val shape: ButtonShape = ButtonShape.PILL
) {
    enum class ButtonShape {
        PILL,
        ROUNDED,
        SQUARED
    }
}
