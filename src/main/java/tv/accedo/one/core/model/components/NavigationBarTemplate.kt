/*
 * A serializable navigation bar layout with a style, a scroll behavior and three item lists;
 * fields absent from input fall back to defaults.
 */
package tv.accedo.one.core.model.components

import kotlinx.serialization.Serializable

@Serializable
data class NavigationBarTemplate(
    val id: String = defaultValues.emptyStringValue,
    val style: NavigationBarStyle = defaultValues.navigationBarStyle,
    val scrollBehavior: NavigationBarScrollBehavior = defaultValues.navigationBarScrollBehavior,
    val start: List<NavigationBarItem> = emptyList(),
    val center: List<NavigationBarItem> = emptyList(),
    val end: List<NavigationBarItem> = emptyList(),
) {
    enum class NavigationBarScrollBehavior {
        HIDE,
        FIXED,
    }

    enum class NavigationBarStyle {
        OPAQUE,
        GRADIENT,
        TRANSLUCENT,
        NONE,
    }
}
