/*
 * Wraps a string-keyed map of page templates and adds no logic.
 */
package tv.accedo.one.core.model.components.template

data class PageTemplates(
    val template: Map<String, PageTemplate>
)
