/*
 * Describes an item template rule: a float weight per size, an optional condition and visibility,
 * and free-form properties. It also holds an item template that defaults to
 * defaultValues.itemTemplate.
 */
package tv.accedo.one.core.model.components.template

import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.SizeEnum
import tv.accedo.one.core.model.components.defaultValues

data class ItemTemplateRule(
    override val id: String,
    val templateWeights: HashMap<SizeEnum, Float>,
    val condition: Condition?,
    val properties: Map<String, Any> = mutableMapOf(),
    val itemTemplate: ItemTemplate = defaultValues.itemTemplate,
    override val visibility: Condition?
) : OneComponent
