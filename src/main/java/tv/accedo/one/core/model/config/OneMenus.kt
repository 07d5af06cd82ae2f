/*
 * Serializable menu groups and their Style; omitted fields default to an empty list and Style().
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class OneMenus(
    val groups: List<Menu> = listOf(),
    val style: Style = Style(),
)
