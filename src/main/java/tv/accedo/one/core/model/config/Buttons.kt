/*
 * Serializable set of primary, secondary and promo button styles, each defaulting to Button() and
 * therefore PILL.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class Buttons(
    val primary: Button = Button(),
    val secondary: Button = Button(),
    val promo: Button = Button()
)
