/*
 * Serializable menu lists for mobile, tablet and TV; any missing field falls back to MenuList().
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class OneMenu(
    val mobile: MenuList = MenuList(),
    val tablet: MenuList = MenuList(),
    val tv: MenuList = MenuList(),
)
