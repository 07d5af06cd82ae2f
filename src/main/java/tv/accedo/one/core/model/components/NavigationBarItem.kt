/*
 * A serializable navigation bar entry; fields missing from input decode as a TEXT item with an
 * empty value.
 */
package tv.accedo.one.core.model.components

import kotlinx.serialization.Serializable

@Serializable
data class NavigationBarItem(
    val type: NavigationBarItemType = NavigationBarItemType.TEXT,
    val value: String = "",
) {
    enum class NavigationBarItemType {
        TEXT,
        IMAGE,
    }
}
