/*
 * Serializable wrapper for a menu list that defaults to empty when the field is absent.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class MenuList(
    val menus: List<Menu> = emptyList(),
)
