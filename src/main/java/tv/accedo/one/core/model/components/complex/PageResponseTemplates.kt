/*
 * Groups page, container and item templates into one immutable value, with each kind kept in its
 * own map keyed by string.
 */
package tv.accedo.one.core.model.components.complex

import tv.accedo.one.core.model.components.template.ContainerTemplate
import tv.accedo.one.core.model.components.template.ItemTemplate
import tv.accedo.one.core.model.components.template.PageTemplate

data class PageResponseTemplates(
    val pageTemplates: Map<String, PageTemplate>,
    val containerTemplates: Map<String, ContainerTemplate>,
    val itemTemplates: Map<String, ItemTemplate>
)
