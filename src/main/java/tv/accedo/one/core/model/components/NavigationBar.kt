/*
 * Holds the ordered templates that make up a navigation bar.
 */
package tv.accedo.one.core.model.components

data class NavigationBar(val templates: List<NavigationBarTemplate>)
