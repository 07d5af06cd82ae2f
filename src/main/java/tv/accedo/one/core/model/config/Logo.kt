package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

/**
 * Logo image URLs of the theme, read as "theme.logo.primary" and "theme.logo.secondary".
 */
@Serializable
data class Logo(
    val primary: String = "",
    val secondary: String = "",
)
