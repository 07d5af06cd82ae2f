package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

/**
 * One menu of a device's menu list; the first is the primary menu, the second the secondary one.
 */
@Serializable
data class Menu(
    val id: String = "",
    val items: List<MenuItem> = emptyList(),
)
