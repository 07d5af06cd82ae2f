/*
 * Holds one container template: an id, a component, item template rules and free-form properties.
 * Each field falls back to a default when it is not given.
 */
package tv.accedo.one.core.model.components.template

import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.defaultValues

data class ContainerTemplate(
    override val id: String = defaultValues.emptyStringValue,
    override val component: OneComponent = defaultValues.unimplementedComponent,
    val itemTemplateRules: List<ItemTemplateRule> = emptyList(),
    val properties: Map<String, Any> = mutableMapOf()
) : GenericTemplate
