/*
 * Wraps a string-keyed map of container templates and adds no logic.
 */
package tv.accedo.one.core.model.components.template

data class ContainerTemplates(
    val template: Map<String, ContainerTemplate>
)
