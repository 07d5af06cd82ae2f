/*
 * Describes a component that wraps one inner OneComponent with a feed string, a view title,
 * paddings and item template rules, and also exposes the Positionable sizing, margin and weight
 * fields.
 */
package tv.accedo.one.core.model.components.data

import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.Margins
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.Positionable
import tv.accedo.one.core.model.components.RelativeSizes
import tv.accedo.one.core.model.components.defaultValues
import tv.accedo.one.core.model.components.template.ItemTemplateRule

/**
 * paddings reuses the Margins type and its default margins value. component defaults to
 * defaultValues.unimplementedComponent, and feed and viewTitle default to
 * defaultValues.emptyStringValue. Only id and visibility are required.
 */
data class MultiViewComponent(
    override val id: String,
    override val relativeSizes: RelativeSizes = defaultValues.relativeSizes,
    override val margins: tv.accedo.one.core.model.components.Margins = defaultValues.margins,
    override val weight: Float = defaultValues.weight,
    val itemTemplates: List<ItemTemplateRule>  = emptyList(),
    val paddings:tv.accedo.one.core.model.components.Margins = defaultValues.margins,
    val component: OneComponent = defaultValues.unimplementedComponent,
    val feed: String = defaultValues.emptyStringValue,
    val viewTitle: String = defaultValues.emptyStringValue,
    override val visibility: Condition?
): OneComponent, Positionable
